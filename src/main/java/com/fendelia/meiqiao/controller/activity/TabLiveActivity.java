/*
 * Hosts a two-page live screen: a sliding tab strip bound to a ViewPager whose first page is a
 * LiveFragment and second a PlaybackFragment, plus a search button that opens SearchActivity.
 * onCreate builds the views, wires the listeners and fills the pager before it starts the
 * wish-info request, whose result goes to the page at index 0. The page listeners and the network
 * callbacks share currentFragment and wishCountBiz, so a wish count fetched by setWishLive is
 * applied again whenever the live page becomes current. ForecastDialog sends share clicks back
 * here to fetch share parameters and open the share sheet.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import cn.jpush.android.api.JPushInterface;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.lib.dialog.InteractionCallback;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.lib.utils.ScreenUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.GetLiveWishApi;
import com.fendelia.meiqiao.bean.api.Async.PrepareShareParamApi;
import com.fendelia.meiqiao.bean.api.Async.SetWishLiveApi;
import com.fendelia.meiqiao.bean.business.LiveWishBiz;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.bean.business.WishCountBiz;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.controller.fragment.PlaybackFragment;
import com.fendelia.meiqiao.controller.search.SearchActivity;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;
import com.fendelia.meiqiao.ui.controller.LiveFragment;

import java.util.ArrayList;

public class TabLiveActivity extends BaseActivity implements InteractionCallback {
    SlidingTabLayout tabLayout;

    ImageButton ibSearch;

    ViewPager viewPager;

    SectionPagerAdapter pagerAdapter;

    Fragment currentFragment;

    public LiveWishBiz liveWishBiz;

    public WishCountBiz wishCountBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        ScreenUtils.getDensity(this.getApplicationContext());

        ScreenUtils.getScreenHeight(this.getApplicationContext());
        ScreenUtils.getScreenWidth(this.getApplicationContext());

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = manager.getMemoryClass();

        // The layout is set only after the superclass onCreate has run, and initView must come
        // before initEvent and setupTabAndPager because both use the view fields.
        super.onCreate(savedInstanceState);
        setContent();
        initView();
        initEvent();
        setupTabAndPager();
        initData();

        //极光
        JPushInterface.getRegistrationID(this);
    }

    /**
     * 设置事件
     */
    private void initEvent() {
        // Swipes and tab taps both go to resetCurrentFragment, so currentFragment follows
        // whichever page is showing.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                resetCurrentFragment();
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                resetCurrentFragment();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the visible page from the adapter at the pager's current index. If a wish count has
     * already arrived and that page is the LiveFragment, its count_desc text is applied again;
     * with no count yet, only currentFragment changes.
     */
    final void resetCurrentFragment(){
        currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());

        //updateLable
        if(wishCountBiz!=null && currentFragment instanceof LiveFragment) {
            LiveFragment fragment = (LiveFragment) currentFragment;
            fragment.updateWishCount(wishCountBiz.count_desc);
        }
    }

    /**
     * Tab titles and fragments are added in the same order, so position 0 is the LiveFragment and
     * position 1 the PlaybackFragment; loadAsyncData relies on index 0 being the live page.
     */
    private void setupTabAndPager() {
        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        //get tabs
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add("直播");
        tabList.add("往期");

        pagerAdapter.setTabs((String[]) tabList.toArray(new String[tabList.size()]));



        //get Fragments
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

        LiveFragment liveFragment = LiveFragment.getInstance(0);

        PlaybackFragment playbackFragment = PlaybackFragment.getInstance(4);

        fragmentList.add(liveFragment);
        fragmentList.add(playbackFragment);

        pagerAdapter.setFragments(fragmentList);

        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }



    protected void setContent() {

        setContentView(R.layout.activity_tab_live);
        setPageName(true,"LivePage");

    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = fv(R.id.tab_live_tabLayout);
        ibSearch = fv(R.id.tab_live_iv_search);
        viewPager = fv(R.id.tab_live_viewpager);
    }

    @Override
    protected void initData() {
        loadAsyncData(0);
    }




    @Override
    public void loadAsyncData(int page) {
        new GetLiveWishApi(new BaseApiResult<LiveWishBiz>(this){
            @Override
            public void onSuccess(LiveWishBiz biz) {
                liveWishBiz = biz;
                //async , may be the fragments is not inited ?
                if(currentFragment==null){
                    currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                }
                //init: index 0 is the live fragment
                Fragment liveItem = pagerAdapter.getItem(0);
                if(liveItem instanceof LiveFragment) {
                    LiveFragment fragment = (LiveFragment) liveItem;
                    fragment.updateBody(liveWishBiz);
                }
            }
        }).execute();
    }

    /**
     * 预约
     */
    public void setWishLive(){
         // The result is stored in wishCountBiz before any UI update. If currentFragment is null
         // or is not the live page, the count is still shown later through resetCurrentFragment.
         new SetWishLiveApi(
            new BaseApiResult<WishCountBiz>(this){
                @Override
                public void onSuccess(WishCountBiz biz) {
                    wishCountBiz = biz;

                    //updateLable
                    if(currentFragment instanceof LiveFragment) {
                        LiveFragment fragment = (LiveFragment) currentFragment;
                        fragment.updateWishCount(biz.count_desc);
                    }
                }
            }
        ).execute();
    }

    public void getShareParam(int type){

        // On success the share sheet is shown with the returned title, detail, share URL and
        // picture URL; the share URL is passed in two argument positions.
        new PrepareShareParamApi(new BaseApiResult<ShareInfoBiz>(this){
            @Override
            public void onSuccess(ShareInfoBiz biz) {
                ShareUtils.showShare(TabLiveActivity.this,biz.getTitle(),biz.getDetail(),biz.getShareUrl(),biz.getPicUrl(),biz.getShareUrl());
            }
        },0,type).execute();
    }

    /*显示预告*/
    public void onForecast(LiveRoom mqVideoInfo){
        ForecastDialog dialog = new ForecastDialog();
        dialog.updateData(mqVideoInfo );
        dialog.show(getSupportFragmentManager(), "liveForecast");
    }

    /**
     * Binds both type parameters of the base dialog to TabLiveActivity and forwards each share
     * click, with its type, to getShareParam on the activity returned by getBaseActivity().
     */
    public static class ForecastDialog extends com.fendelia.meiqiao.controller.fragment.ForecastDialog<TabLiveActivity,TabLiveActivity> {

        @Override
        public void onShareClick(int type) {
            getBaseActivity().getShareParam(type);
        }
    }

}
