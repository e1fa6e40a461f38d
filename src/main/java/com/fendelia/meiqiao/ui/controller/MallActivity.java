/*
 * Hosts a MallFragment product list under a title bar whose action opens search. onCreate sets the
 * layout and title, creates the fragment, attaches it and loads page data. It starts with listId
 * -1 and cursor 0. loadData sends the activity's listId and a cursor in a ProductListRequest, and
 * ProductListCallback handles the reply.
 */
package com.fendelia.meiqiao.ui.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.ProductListRequest;
import com.fendelia.meiqiao.ui.controller.search.SearchActivity;

public class MallActivity extends BaseActivity {
    private LinearLayout stateLayout;


    int currentTab = 0;

    protected MallFragment mallFragment;

    private void attachFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContent, mallFragment);
        ft.commit();
    }

    @Override
    protected void onActionClick(View v) {
        startActivity(new Intent(getApplicationContext(), SearchActivity.class));
    }

    @Override
    public void loadData(int cursor) {
        // The list id comes from the field, and only the cursor comes from the argument.
        ProductListRequest request = new ProductListRequest(new ProductListCallback(this), listId, cursor);
        request.execute();
    }

    @Override
    protected void initViews() {
        stateLayout = (LinearLayout) findView(R.id.llState);
        mallFragment = new MallFragment();
    }

    private int listId;

    @Override
    protected void initData() {
        // Set before the first load, so the first request carries -1.
        listId = -1;
        loadData(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        initViews();
        attachFragment();
        initData();
    }

    protected void configureWindow() {
        setContentView(R.layout.activity_mall);
        setupTitleBar(false,0);
        setTitle(R.string.title_activity_mall);
        setPageTracking(true, "MallPage");
    }


    /**
     * GONE removes the state layout from the layout entirely; the fragment calls this after each
     * bind.
     */
    public void hideStateLayout() {
        stateLayout.setVisibility(View.GONE);
    }
}
