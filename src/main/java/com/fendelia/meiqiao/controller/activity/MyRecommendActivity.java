/*
 * Single-fragment screen that shows MyRecommendFragment and sets the toolbar title to "我的推荐" once
 * the base class has finished initialising.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fendelia.meiqiao.base.activity.BaseSingleActivity;
import com.fendelia.meiqiao.controller.fragment.MyRecommendFragment;

public class MyRecommendActivity extends BaseSingleActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, MyRecommendActivity.class);
    }


    @Override
    protected Fragment getContentFragment() {
        return MyRecommendFragment.newInstance();
    }

    @Override
    protected void initData() {
        // The title is set after the base initialisation so that it takes effect on a toolbar the
        // base class has already prepared.
        super.initData();
        setToolbarTitle("我的推荐");
    }
}
