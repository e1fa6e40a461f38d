/*
 * Splash screen that either waits 3 seconds and opens MainActivityGroup or, on the first launch,
 * shows a four-page guide that advances itself. The preference flag "sp_splash_guide", true by
 * default, selects the guide and is cleared as soon as the guide is set up. delayHandler drives
 * both cases: the same message either advances the guide or opens the main screen. goToMain and
 * onDestroy clear pending messages so nothing fires after leaving.
 */
package com.fendelia.meiqiao.ui.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.util.PreferenceUtil;
import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ui.MainActivityGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * splash page
 * 只有第一次开启App才会显示引导页
 */
public class SplashActivity extends BaseActivity {
    FrameLayout splashLayout;

    //page
    private AdsBanner adsBanner;
    ViewPager viewPager;

    //delay
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Guide mode: each message advances one page and schedules the next one 3000 ms later,
            // and a message arriving on the last page opens the main screen. With four pages and
            // no swiping, pages change at about 3, 6 and 9 seconds, and the main screen opens
            // about 3 seconds after the last page appears.
            if (guideShown) {
                if (viewPager.getCurrentItem() != viewPager.getAdapter().getCount()-1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
                    // Clearing after setCurrentItem also drops the message the page listener
                    // posted for the new page, so auto-advance keeps its 3000 ms step.
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.sendEmptyMessageDelayed(1, 3000);
                } else {
                    goToMain();
                }
            } else {
                // Without the guide, the first message opens the main screen unless
                // pendingNavigation is set.
                if (!pendingNavigation) {
                    goToMain();
                }
            }
        }
    };

    boolean guideShown;
    boolean pendingNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        initPageStatistics(true, "SplashPage");

        initViews();
        initData();
        viewPager = adsBanner.getViewPager();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the last page, including by swiping, restarts the countdown at 2500 ms
                // so a message scheduled for an earlier page cannot end it early.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    delayHandler.removeCallbacksAndMessages(null);
                    delayHandler.sendEmptyMessageDelayed(0, 2500L);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // First tick for both modes: it opens the main screen when there is no guide, or advances
        // from the first guide page.
        delayHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    @Override
    protected void initViews() {
        //加载splash底图
        splashLayout = (FrameLayout)findView(R.id.flSplash);
        adsBanner = (AdsBanner) findView(R.id.adsBanner);
    }

    @Override
    protected void initData() {
        // Defaults to true, so a missing preference counts as a first launch.
        boolean isFirstInstall = PreferenceUtil.getBoolean(getApplicationContext(), "sp_splash_guide", true);
        if (isFirstInstall) {
            //加载引导页
            List<View> pages = new ArrayList<>();
            ImageView page1 = new ImageView(getApplicationContext());
            page1.setImageResource(R.mipmap.guide1);
            ImageView page2 = new ImageView(getApplicationContext());
            page2.setImageResource(R.mipmap.guide2);
            ImageView page3 = new ImageView(getApplicationContext());
            page3.setImageResource(R.mipmap.guide3);
            ImageView page4 = new ImageView(getApplicationContext());
            page4.setImageResource(R.mipmap.guide4);

            pages.add(page1);
            pages.add(page2);
            pages.add(page3);
            pages.add(page4);
            // Tapping the last guide page leaves at once instead of waiting for the timer.
            page4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToMain();
                }
            });

            adsBanner.setViews(pages);
            adsBanner.setCurrentItem(0);

            guideShown = true;
            // Cleared right after the guide is built, so even a launch that quits midway will not
            // show the guide again.
            PreferenceUtil.put(getApplicationContext(), "sp_splash_guide", false);
        }
    }

    final void goToMain() {
        // Clears pending messages first so the handler cannot call goToMain a second time and
        // start the main screen twice.
        delayHandler.removeCallbacksAndMessages(null);
        startActivity(new Intent(getApplicationContext(), MainActivityGroup.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending messages so none run against a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
