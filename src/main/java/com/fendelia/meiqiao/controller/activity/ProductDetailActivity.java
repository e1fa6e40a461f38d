/*
 * Shows one product-detail fragment for the category id passed in the intent, with the passed
 * title in the toolbar. The extras are read before super.onCreate so both fields are set while the
 * base activity creates itself.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fendelia.meiqiao.base.activity.BaseSingleActivity;
import com.fendelia.meiqiao.controller.fragment.ProductDetailFragment;

public class ProductDetailActivity extends BaseSingleActivity {

    public static final String TITLE = "title";

    private String title;

    public static Intent createIntent(Context context, int categoryId, String title) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra("category_id", categoryId);
        return intent;
    }

    private int categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(TITLE);
            // A missing id falls back to 0, and that value is passed to the fragment.
            categoryId = intent.getIntExtra("category_id",0);
        }
        super.onCreate(savedInstanceState);
        setToolbarTitle(title);
    }

    @Override
    protected Fragment getContentFragment() {
        return ProductDetailFragment.newInstance(categoryId);
    }
}
