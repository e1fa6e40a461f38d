/*
 * Shows the user's favourites as two swipeable pages, videos and products, under a sliding tab
 * strip. onCreate inflates the layout, sets up the toolbar and title, binds the pager and tab
 * views, then builds a fragment list and a title list matched by index. It hands both lists to the
 * inner adapter and attaches the tab strip to the pager.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.controller.fragment.CollectFragment;
import com.fendelia.meiqiao.controller.fragment.CollectProductFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFavorActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    public static Intent createIntent(Context context) {
        return new Intent(context, MyFavorActivity.class);
    }

    @Override
    protected void initData() {
        // Fragments and titles are paired by position; both lists must stay the same length, since
        // the page count comes from the fragment list while titles are looked up by the same
        // index.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(CollectFragment.newInstance());
        fragmentList.add(CollectProductFragment.newInstance());

        List<String> tabTitles = new ArrayList<>();
        // The surrounding spaces become part of the tab text.
        tabTitles.add("   视频   ");
        tabTitles.add("   商品   ");

        mViewPager.setAdapter(new SimpleFragmentPagerAdapter(MyFavorActivity.this, getSupportFragmentManager(), fragmentList, tabTitles));
        // The tab strip reads the page count and titles from the pager's adapter, so it must be
        // attached after setAdapter.
        mTabLayout.setViewPager(mViewPager);

    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.my_favor_viewpager);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.my_favor_tab_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favor);

        setupToolbar(true, -1);

        setTitle(getResources().getString(R.string.title_activity_my_favor));

        initView();
        initData();
    }

    /**
     * Serves the given fragments and titles by index. FragmentPagerAdapter keeps created fragments
     * in the FragmentManager and only calls getItem for a position it has not yet created.
     */
    class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        private Context mContext;
        private List<Fragment> mFragmentList;
        private List<String> mPageTitleList;

        public SimpleFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList, List<String> pageTitleList) {
            super(fm);
            this.mContext = context;
            this.mFragmentList = fragmentList;
            this.mPageTitleList = pageTitleList;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position beyond the title list throws IndexOutOfBoundsException.
            return mPageTitleList.get(position);
        }
    }
}
