/*
 * Search result screen that puts the live, video and product result fragments behind a sliding tab
 * bar over a ViewPager. onCreate reads the keyword, and onActivityCreated binds the views and
 * builds the pager, creating all three children with that keyword. resetData later passes a new
 * keyword to each child's reloadSearch, and each child decides when to fetch.
 */
package com.fendelia.meiqiao.controller.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;
import com.fendelia.meiqiao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果界面，包含tab，viewpager及其子界面
 */
public class SearchResultFragment extends BaseFragment {
    public static final String KEY_WORD = "key_word";
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String keyWord;
    private SectionPagerAdapter pagerAdapter;
    /**
     * Kept as fields so resetData can reach the child instances; they stay null until
     * setupTabAndPager runs.
     */
    private SearchLiveFragment searchLiveFragment;
    private SearchVideoFragment searchVideoFragment;
    private SearchProductFragment searchProductFragment;

    private void initData() {
        setupTabAndPager();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.search_result_tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.search_result_viewpager);
    }

    public static SearchResultFragment newInstance(String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD,keyWord);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置Tab和Pager的切换
     */
    private void setupTabAndPager() {
        // The child fragment manager ties the three pages to this fragment's lifecycle.
        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        List<String> tabList = new ArrayList<>();
        tabList.add("直播");
        tabList.add("视频");
        tabList.add("商品");
        // Tab titles go in the same order as the fragments added below: live, video, then product.
        pagerAdapter.setTabs(tabList.toArray(new String[tabList.size()]));
        ArrayList<Fragment> fragments = new ArrayList<>();
        searchLiveFragment = SearchLiveFragment.newInstance(keyWord);
        searchVideoFragment = SearchVideoFragment.newInstance(keyWord);
        searchProductFragment = SearchProductFragment.newInstance(keyWord);
        fragments.add(searchLiveFragment);
        fragments.add(searchVideoFragment);
        fragments.add(searchProductFragment);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        // With three pages, a limit of 3 keeps every child alive, so resetData's reloadSearch
        // calls reach existing instances.
        viewPager.setOffscreenPageLimit(3);
        // The tab bar is attached last, after the adapter holds both the titles and the fragments.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            keyWord = bundle.getString(KEY_WORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result,container,false);
        return rootView;
    }

    public void resetData(String keyWord) {
        LogUtils.i("search result fragment ："+keyWord);
        // Each child is checked for null because resetData can run before onActivityCreated has
        // created them; those calls are then skipped.
        if (searchLiveFragment != null) {
            LogUtils.i("search result live fragment ："+keyWord);
            searchLiveFragment.reloadSearch(keyWord);
        }

        if (searchVideoFragment != null) {
            searchVideoFragment.reloadSearch(keyWord);
        }

        if(searchProductFragment != null){
            searchProductFragment.reloadSearch(keyWord);
        }
    }
}
