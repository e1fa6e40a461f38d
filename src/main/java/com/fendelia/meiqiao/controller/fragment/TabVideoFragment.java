/*
 * Hosts the video tab: a search bar, a cart shortcut, and a sliding tab strip over a ViewPager
 * with one VideoFragment per tab. onActivityCreated binds the views, wires the listeners and then
 * calls initData, which shows a loading layout and requests the tab list. On success it fills the
 * search hint, posts it on EventBus and builds the pager. On failure it shows an error layout
 * whose reload button repeats the request. currentFragment tracks the page on screen and also
 * marks that the pager has already been built.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.bean.entity.Tab;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.controller.search.SearchActivity;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;
import com.fendelia.meiqiao.eventbus.SearchText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播列表
 */
public class TabVideoFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    protected SlidingTabLayout tabLayout;
    protected ViewPager viewPager;
    private View mLoadingLayout;
    private View mLoadingErrorLayout;
    private Button mReload;
    protected SectionPagerAdapter pagerAdapter;
    private LinearLayout mSearch;
    private ImageView mShopCart;
    /**
     * Set after the first successful load and on every page change. A non-null value means
     * setupTabAndPager has already run.
     */
    protected VideoFragment currentFragment;
    private TextView mSearchText;

    private void initEvent() {
        mSearch.setOnClickListener(this);
        mShopCart.setOnClickListener(this);
        // Keeps currentFragment in step with the page the user swipes to.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentFragment = (VideoFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_toolbar_search:
                // An analytics event is logged before each screen is opened.
                MobclickAgent.onEvent(getActivity(), "home_search_one");
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.home_toolbar_shop_cart:
                MobclickAgent.onEvent(getActivity(), "home_show_cart_one");
                startActivity(YouzanH5Activity.createIntent(getActivity(), "https://wap.koudaitong.com/v2/trade/cart?kdt_id=YOUR_KDT_ID"));
                break;
        }
    }

    /**
     * The reload button also calls this method, so it can run again after an error or after an
     * earlier success.
     */
    public void initData() {
        showLoading();
        // Tab id 0 and page 0 are requested. Only the search text and the tab list are read from
        // the response; each VideoFragment loads its own rows.
        requestData(ClientApi.videoList(0, 0, new Response.Listener<VideoListBiz>() {
            @Override
            public void onResponse(VideoListBiz bean) {
                // showContent runs before the guard, so a repeated success still hides the loading
                // and error layouts.
                showContent();
                // Without this return, a repeat load would create a new adapter and new child
                // fragments for every tab.
                if (null != currentFragment) {
                    // 已经初始化过一次了
                    return;
                }

                String searchText = bean.getSearchText();
                if (!TextUtils.isEmpty(searchText)) {
                    mSearchText.setText(searchText);
                    // Posts the hint on the default EventBus for any subscriber, in addition to
                    // setting it on the local search bar.
                    EventBus.getDefault().post(new SearchText(searchText));
                }
                setupTabAndPager(bean);
                // Sets currentFragment right after building, so it is valid before any page-change
                // callback fires.
                currentFragment = (VideoFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String text) {
                showLoadingError();
            }
        }));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(rootView);
        initEvent();
        initData();
    }

    /**
     * The three helpers keep the loading and error layouts mutually exclusive; content means both
     * are hidden.
     */
    protected void showContent() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingErrorLayout.setVisibility(View.GONE);
    }

    protected void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingErrorLayout.setVisibility(View.GONE);
    }

    protected void showLoadingError() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingErrorLayout.setVisibility(View.VISIBLE);
    }

    protected void initView(View view) {
        tabLayout = (SlidingTabLayout) fv(R.id.tabLayout);
        viewPager = (ViewPager) fv(R.id.viewPager);
        mSearch = (LinearLayout) view.findViewById(R.id.home_toolbar_search);
        mSearchText = (TextView) view.findViewById(R.id.home_search_text);
        mShopCart = (ImageView) view.findViewById(R.id.home_toolbar_shop_cart);
        mReload = (Button) view.findViewById(R.id.loading_error_reload);
        // Retry simply reruns the full initData request.
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mLoadingErrorLayout = view.findViewById(R.id.loading_error_layout);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_video, container, false);
        return rootView;
    }

    protected void setupTabAndPager(VideoListBiz biz) {
        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so every tab's fragment stays alive once
        // created. For example, with 4 tabs the limit is 4, which covers the other 3 pages from
        // any position.
        viewPager.setOffscreenPageLimit(biz.getTabs().size());
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> list = new ArrayList<>();
        // Titles and fragments are added in the same loop, so index i in both lists refers to the
        // same tab.
        for (int i = 0; i < biz.getTabs().size(); i++) {
            // The tab list is cast element by element to Tab before reading the title and id.
            list.add(((Tab) biz.getTabs().get(i)).getTitle());
            fragments.add(VideoFragment.newInstance(((Tab) biz.getTabs().get(i)).getId()));
        }
        pagerAdapter.setTabs(list.toArray(new String[list.size()]));
        pagerAdapter.setFragments(fragments);
        // The adapter is notified before tabLayout.setViewPager so the strip is built from a
        // filled adapter.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }
}
