/*
 * Video screen with a sliding tab strip over a ViewPager; initData sets up the list callback and
 * requests the tab list, and the response builds one VideoTabFragment per tab. In onCreate the
 * layout is set before views are looked up, the page listener needs viewPager, and initData comes
 * last because its request uses the callback it assigns. currentFragment tracks the selected
 * page's fragment and stays null until a page or tab is selected. getPageName names the statistics
 * page after the current tab index.
 */
package com.fendelia.meiqiao.ui.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.base.RequestCallback;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.VideoListRequest;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.ui.adapter.TabPagerAdapter;
import com.fendelia.meiqiao.ui.controller.search.SearchActivity;

import java.util.ArrayList;

/**
 * activity - video
 */
public class VideoActivity extends BaseActivity implements OnTabSelectListener {
    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;

    //adapter
    protected TabPagerAdapter tabAdapter;
    //current page
    protected VideoTabFragment currentFragment;

    @Override
    public void onTabSelect(int position) {
        // Reads the pager's current item rather than the position argument, matching what the page
        // listener records.
        currentFragment = (VideoTabFragment) tabAdapter.getItem(viewPager.getCurrentItem());
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected String getPageName() {
        // When embedded, no page name is reported.
        if(isEmbedded())
            return null;

        String prefix = null;
        int curItem = viewPager.getCurrentItem();

        // Indexes 0 to 2 have their own names; every later index maps to "StarListPage".
        if(curItem == 0)
            prefix = "LatestPage";
        else if (curItem == 1)
            prefix = "BigNamesPage";
        else if (curItem == 2)
            prefix = "RedHotListPage";
        else
            prefix = "StarListPage";

        return prefix;
    }

    @Override
    protected void onToolbarActionClick(View toolbar) {
        startActivity(new Intent(getApplicationContext(), SearchActivity.class));
    }

    @Override
    public void requestData(final int doRefresh) {
        // Uses listCallback, which initData assigns before its first call to this method.
        new VideoListRequest(listCallback, 0, doRefresh).execute();
    }

    @Override
    public void initData() {
        //video data
        listCallback = new RequestCallback<VideoListBiz>() {
            @Override
            public void updateData(VideoListBiz data) {
                populateTabs(data);
            }

            @Override
            public void onError(VolleyError error) {

            }
        };

        requestData(0);
    }

    /* populateTabs */

    protected RequestCallback<VideoListBiz> listCallback;

    /**
     * Each call builds a new TabPagerAdapter, so a repeated response replaces all tab fragments
     * rather than merging with them. Titles and fragments are collected in the order of data.tabs,
     * so index i of each list belongs to the same tab. setViewPager runs after the adapter is
     * filled so the tab strip picks up the final titles.
     */
    protected void populateTabs(VideoListBiz data) {
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);

        ArrayList<Fragment> pages = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        for(int i=0;i<data.tabs.size();i++) {
            titles.add(data.tabs.get(i).title);
            pages.add(VideoTabFragment.newInstance(data.tabs.get(i).id));
        }

        tabAdapter.setTitles(titles.toArray(new String[titles.size()]));
        tabAdapter.setFragments(pages);
        tabAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(this);
    }

    /* populateTabs - end */


    /* Lifecycle */

    @Override
    protected void initViews() {
        //base view
        tabLayout = (SlidingTabLayout)findView(R.id.tabLayout);
        viewPager = (ViewPager)findView(R.id.viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeColor(R.color.c_f85b7c);

        setupLayout();
        initViews();
        setupPageListener();
        initData();
    }

    /**
     * Protected so a subclass can set another layout, toolbar or title; onCreate calls it before
     * initViews looks up the views.
     */
    protected void setupLayout() {
        setContentView(R.layout.activity_video);
        setupToolbar(false, 0);
        setTitle(R.string.title_activity_video);
        initPageStatistics(false, null);
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = (VideoTabFragment) tabAdapter.getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
