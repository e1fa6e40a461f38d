/*
 * Mall list screen for a single tab. initData reads the Tab passed as "ext_tab", and requestData
 * loads that tab's apps and mall items, retitles the screen from the response and builds the pages
 * through MallActivity's instancePages and populateTabsAndContents. configureWindow sets the
 * layout, statistics name, theme color and toolbar.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.fendelia.lib.base.RequestCallback;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.RecommendListRequest;
import com.fendelia.meiqiao.bean.business.RecommendListBiz;
import com.fendelia.meiqiao.bean.entity.Tab;

/**
 * 商城 - 精彩内容列表页
 */
public class RecommendListActivity extends MallActivity {
    //Data
    private Tab tab;

    int pageIndex = 0;

    @Override
    protected void initData() {
        // tab must be set before requestData runs, since the request reads tab.id.
        tab = (Tab) getIntent().getSerializableExtra("ext_tab");
        setTitle(tab.title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void configureWindow() {
        setContentView(R.layout.activity_mall_recommend);
        initPageStatistics(true, "RecommendListPage");
        setThemeColor(R.color.c_f85b7c);
        setupToolbar(true, -1);
    }

    @Override
    public void requestData(int pageIndex) {
        new RecommendListRequest(new RequestCallback<RecommendListBiz>() {
            @Override
            public void updateData(RecommendListBiz recommendListBiz) {
                // The title from the response replaces the one taken from the intent.
                setTitle(recommendListBiz.tab.title);
                instancePages(recommendListBiz.apps, recommendListBiz.mall_items);
                populateTabsAndContents();
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, tab.id, pageIndex).execute();
    }
}
