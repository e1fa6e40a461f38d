/*
 * Hosts two tabs in a ViewPager linked to a SlidingTabLayout: a LiveFragment first and a
 * ForecastFragment second. On onActivityCreated, initView looks up the two views and
 * setupTabAndPager fills a SectionPagerAdapter. The adapter is filled with titles and pages whose
 * positions must match one to one. initData runs last and currently does nothing.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.fendelia.lib.dialog.InteractionCallback;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;

import java.util.ArrayList;

public class TabLiveFragment extends BaseFragment implements InteractionCallback {


    /**
     * tab layout including tablayout and viewpager
     */
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    SectionPagerAdapter pagerAdapter;

    private void setupTabAndPager() {
        // The child fragment manager keeps the page fragments nested under this fragment and not
        // under the activity.
        pagerAdapter = new SectionPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);


        final ArrayList<String> mTitleList = new ArrayList<>();

        mTitleList.add("直播");

        mTitleList.add("预约");

        // Titles are matched to fragments by index, so "直播" labels the LiveFragment and "预约"
        // labels the ForecastFragment. Reordering one list without the other mislabels the tabs.
        pagerAdapter.setTabs(mTitleList.toArray(new String[mTitleList.size()]));

        final ArrayList<Fragment> fragments = new ArrayList<>();


        fragments.add(LiveFragment.newInstance());

        fragments.add(ForecastFragment.newInstance());

        // set data to pager adapter
        pagerAdapter.setFragments(fragments);
        pagerAdapter.notifyDataSetChanged();
        // The tab layout is linked only after the adapter holds its titles and pages, so the tabs
        // are built from the filled adapter.
        tabLayout.setViewPager(viewPager);
    }

    protected void initData() {

    }

    protected void initView() {
        tabLayout = (SlidingTabLayout) fv(R.id.tabLayout);
        viewPager = (ViewPager) fv(R.id.viewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be looked up before setupTabAndPager uses them.
        initView();

        setupTabAndPager();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_live,container,false);
        return rootView;
    }


}
