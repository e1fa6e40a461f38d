/*
 * Shows video categories as swipeable tabs whose list comes from an asynchronous API call.
 * onCreate runs setContent, initView, initEvent and initData in that order; initData builds the
 * result callback and then starts loadAsyncData. On the first success, setupTabAndPager builds one
 * VideoTabFragment per tab and links the tab strip to the pager. currentFragment tracks the
 * visible page through the page listener, and it also keeps the pager from being rebuilt on later
 * successes.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.VideoListApi;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.controller.fragment.VideoTabFragment;
import com.fendelia.meiqiao.controller.search.SearchActivity;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabVideoActivity extends BaseActivity implements OnTabSelectListener {

    /**
     * Must be set before loadAsyncData runs, because VideoListApi is built with it as its
     * callback.
     */
    protected BaseApiResult<VideoListBiz> apiResult;
    protected SlidingTabLayout tabLayout;
    protected SectionPagerAdapter pagerAdapter;
    /**
     * Null until the first successful load; onSuccess uses that null to decide whether to build
     * the pager.
     */
    protected VideoTabFragment currentFragment;
    protected ViewPager viewPager;

    //region 初始化方法
    private void initEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The cast holds because setupTabAndPager fills the adapter only with
                // VideoTabFragment instances.
                currentFragment = (VideoTabFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    protected String getPageName() {
        // Names follow the current tab index: 0 is LatestPage, 1 is BigNamesPage, 2 is
        // RedHotListPage, and 3 or higher is StarListPage. When isPage() is true, null is
        // returned.
        if (!isPage()) {
            int index = viewPager.getCurrentItem();
            if (index == 0)
                return "LatestPage";
            else if (index == 1)
                return "BigNamesPage";
            else if (index == 2)
                return "RedHotListPage";
            else
                return "StarListPage";
        }
        return null;
    }

    @Override
    public void initData() {
        apiResult = new BaseApiResult<VideoListBiz>(this) {
            @Override
            public void onFail(ApiBiz apiBiz) {
                super.onFail(apiBiz);
            }

            @Override
            public void onSuccess(VideoListBiz apiBiz) {
                // Later successful responses leave the existing tabs and fragments alone; only the
                // first one builds them.
                if (currentFragment == null) {
                    setupTabAndPager(apiBiz);
                    currentFragment = (VideoTabFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                }
            }
        };
        loadAsyncData(0);
    }

    @Override
    protected void initView() {
        tabLayout = fv(R.id.tab_layout);
        viewPager = fv(R.id.view_pager);
    }

    @Override
    public void loadAsyncData(int state) {
        // The second constructor argument is fixed at 0, and only state comes from the caller.
        VideoListApi videoListApi = new VideoListApi(apiResult, 0, state);
        videoListApi.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status style is applied before setContent inflates the layout and sets up the
        // toolbar.
        setStatusStyle(R.color.colorPrimary);
        setContent();
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onMenuClick(View view) {
        Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTabReselect(int position) {
    }

    @Override
    public void onTabSelect(int position) {
    }

    protected void setContent() {
        setContentView(R.layout.activity_tab_video);
        setupToolbar(false, 0);
        setTitle(R.string.video_tile);
        setPageName(false, null);
    }
    //endregion

    protected void setupTabAndPager(VideoListBiz apiBiz) {
        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so every tab's fragment stays alive while
        // swiping. With 4 tabs the limit is 4.
        viewPager.setOffscreenPageLimit(apiBiz.getTabs().size());
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Titles and fragments are added in the same order, so title i labels fragment i, which is
        // built from tab i's id.
        for (int task = 0; task < apiBiz.getTabs().size(); ++task) {
            titles.add(apiBiz.getTabs().get(task).title);
            fragments.add(VideoTabFragment.getInstance(apiBiz.getTabs().get(task).id));
        }
        pagerAdapter.setTabs(titles.toArray(new String[titles.size()]));
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        // Linked only after the adapter is filled and notified, so the tab strip is built from the
        // complete set of pages.
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(this);
    }
}
