/*
 * Runs the launch screen: a two-second fade-in of the splash layout plays while the splash ad info
 * is requested and its image loaded, and whichever of the two finishes last decides what comes
 * next. The flags isShowSplashEnd and isLoadAdsEnd let either callback call showAds, and isShowAds
 * keeps it from acting twice. When the stored guide code is below the current one, the guide pager
 * is shown instead. Otherwise the ad is shown with a per-second skip countdown driven by
 * SplashHandler, or the main screen opens at once when no bitmap is available. Every path ends in
 * startMainContent, which clears pending messages and finishes this activity.
 */
package com.fendelia.meiqiao.entrance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fendelia.lib.utils.SharePrefUtil;
import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.SplashBean;
import com.fendelia.meiqiao.bean.entity.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by SplashHandler; MSG_WHAT_COUNT is one countdown tick, re-posted
     * every MSG_COUNT_DELAY milliseconds.
     */
    private static final int MSG_WHAT_COUNT = 1;
    private static final int MSG_COUNT_DELAY = 1000;
    private static final int MSG_WHAT_GUDIE = 2;
    /**
     * Starts the ad countdown; the handler falls through from it into the tick case after taking
     * the duration from the banner.
     */
    private static final int MSG_WHAT_DURATION = 3;

    private FrameLayout mSplash;
    private AdsBanner mGuide;
    private View mAdsLayout;
    private ImageView mAdsImage;
    private TextView mAdsCount;

    /**
     * The handler holds the activity only through a weak reference, so queued delayed messages do
     * not keep it reachable; this constructor sets a default countdown of 3.
     */
    private SplashHandler mSplashHandler = new SplashHandler(this);

    /**
     * Stays null when the ad image fails or is never loaded; showAds then opens the main screen
     * directly.
     */
    private Bitmap mAdsBitmap;
    /**
     * Seconds the ad stays up, from the banner; only values above zero replace the handler's
     * default of 3.
     */
    private int adsCount;
    private Banner banner;

    /**
     * Each flag is set by its own async path, and the path that finishes second sees the other
     * flag already true and calls showAds.
     */
    private boolean isLoadAdsEnd;
    private boolean isShowSplashEnd;

    /**
     * Guards showAds so the ad or main screen starts once; it is also set when the guide is
     * chosen, so a late image load cannot put the ad over the guide.
     */
    private boolean isShowAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        initView();
        // initView must run first, because initData starts the animation on mSplash and its
        // callbacks use the other views.
        initData();
    }

    @Override
    protected void initView() {
        mSplash = (FrameLayout) findViewById(R.id.splash);
        mGuide = (AdsBanner) findViewById(R.id.splash_guide);
        mAdsCount = (TextView) findViewById(R.id.splash_ads_count);
        mAdsImage = (ImageView) findViewById(R.id.splash_ads);
        mAdsLayout = findViewById(R.id.splash_ads_layout);

        mAdsCount.setOnClickListener(this);
        mAdsImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //开启splash的动画
        showSplash();

        //请求接口广告信息
        requestData(ClientApi.getSplash(new Response.Listener<SplashBean>() {
            @Override
            public void onResponse(SplashBean splashBean) {
                // A status of 0 is treated as success; any other status leaves banner null, so
                // downloadAdsImage receives null.
                if (splashBean.status == 0) {
                    banner = splashBean.getData();
                    if (banner != null) {
                        adsCount = banner.getDuration();
                    }
                }
                // Called with or without a banner so the loader callbacks still set isLoadAdsEnd
                // and the flow moves on.
                downloadAdsImage(banner);
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String msg) {
                // A failed request still goes through the image loader with no banner, reusing the
                // same completion path.
                downloadAdsImage(null);
            }
        }));

    }

    /**
     * Loads the ad image through Universal Image Loader without a target view; with no banner or
     * an empty picture URL it passes an empty string.
     */
    private void downloadAdsImage(Banner banner) {
        String picUrl = "";
        if (banner != null && !TextUtils.isEmpty(banner.getPicUrl())) {
            picUrl = banner.getPicUrl();
        }

        ImageLoader.getInstance().loadImage(picUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

                // A failed load leaves mAdsBitmap null, so if the splash has already ended showAds
                // goes straight to the main screen; otherwise onAnimationEnd calls showAds later.
                isLoadAdsEnd = true;
                if (isShowSplashEnd) {
                    showAds();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                isLoadAdsEnd = true;
                // Stored before showAds runs, since showAds decides between ad and main screen by
                // whether this is null.
                mAdsBitmap = bitmap;
                if (isShowSplashEnd) {
                    showAds();
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                // Only the flag is set here; showAds is reached afterwards only if the animation
                // has not ended yet, through onAnimationEnd.
                isLoadAdsEnd = true;
            }
        });
    }


    /**
     * 判断是否显示引导页
     */
    private boolean isCanShowGuide() {

        //获取SharePreferecs中保存的版本号的code
        int mVersionCode = SharePrefUtil.getInt(getApplicationContext(), "sp_splash_guide_code", 0);

        // The stored code defaults to 0, so on first launch 42 > 0 and the guide shows; showGuide
        // writes 42 back, so later launches skip it until this constant exceeds the stored value.
        int currentVersionCode = 42;
        //对比版本号大小
        if (currentVersionCode > mVersionCode) {
            return true;
        }

        return false;
    }

    /**
     * 显示引导页
     */
    private void showGuide() {
        // Hides the splash and shows a three-page guide that is left either by tapping the last
        // page or by a drag on the last page that never settles.
        mSplash.setVisibility(View.GONE);
        mGuide.setVisibility(View.VISIBLE);

        List<View> views = new ArrayList<>();
        ImageView image1 = new ImageView(getApplicationContext());
        image1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image1.setLayoutParams(new ViewPager.LayoutParams());
        image1.setImageResource(R.drawable.guide1);

        ImageView image2 = new ImageView(getApplicationContext());
        image2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image2.setLayoutParams(new ViewPager.LayoutParams());
        image2.setImageResource(R.drawable.guide2);

        ImageView image3 = new ImageView(getApplicationContext());
        image3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image3.setLayoutParams(new ViewPager.LayoutParams());
        image3.setImageResource(R.drawable.guide3);

        views.add(image1);
        views.add(image2);
        views.add(image3);

        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startMainContent(false);
            }
        });
        mGuide.setViews(views);
        mGuide.setCurrentItem(0);

        // Kept in a field because the page-change listener reads the current item and adapter
        // count from it.
        mViewPager = mGuide.getViewPager();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag clears misScrolled and a settle sets it, so reaching idle with it still
                // false means the user dragged on the last page without moving to another page,
                // e.g. pulling past the end.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        misScrolled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        misScrolled = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !misScrolled) {
                            startMainContent(false);
                        }
                        // Reset to true so an idle state not preceded by a new drag cannot trigger
                        // the exit.
                        misScrolled = true;
                        break;
                }
            }
        });


        //存储新的code版本到SharePrefences中
        int code = 42;
        // Saved when the guide is shown rather than when it is finished, so leaving mid-guide
        // still hides it on the next launch.
        SharePrefUtil.put(getApplicationContext(), "sp_splash_guide_code", code);
    }

    private ViewPager mViewPager;
    private boolean misScrolled;

    /**
     * 显示splash的动画
     */
    private void showSplash() {
        // Fades the splash from 30% to full opacity over 2000 ms; its end marks that the minimum
        // splash time has passed.
        AlphaAnimation splashAnima = new AlphaAnimation(0.3f, 1.0f);
        splashAnima.setDuration(2000);
        mSplash.setAnimation(splashAnima);
        splashAnima.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                isShowSplashEnd = true;
                // The guide takes priority over the ad, and isShowAds is set first so a later
                // image load cannot call showAds over it.
                if (isCanShowGuide()) {
                    isShowAds = true;
                    Message msg = mSplashHandler.obtainMessage();
                    msg.what = MSG_WHAT_GUDIE;
                    mSplashHandler.sendMessage(msg);

                } else {
                    // If the image is still loading, the loader callback calls showAds once it
                    // finishes.
                    if (isLoadAdsEnd) {
                        showAds();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        splashAnima.start();

    }

    /**
     * splash的动画结束之前或者之后
     * 若之前已经获得广告的图片, 直接显示
     */
    private void showAds() {
        // Acts at most once, whichever of the animation end or the image load calls it last.
        if (!isShowAds) {
            isShowAds = true;
            if (mAdsBitmap != null) {

                mSplash.setVisibility(View.GONE);
                mAdsLayout.setVisibility(View.VISIBLE);
                mAdsImage.setImageBitmap(mAdsBitmap);

                // Starts the countdown at once; the handler uses the banner duration when it is
                // positive.
                Message msg = mSplashHandler.obtainMessage();
                msg.what = MSG_WHAT_DURATION;
                mSplashHandler.sendMessage(msg);
            } else {
                startMainContent(false);
            }
        }
    }

    /**
     * @param isReceived true代表用户点击图片后
     */
    private void startMainContent(boolean isReceived) {
        // Clears pending ticks and the guide message so none can call startMainContent again while
        // this activity is finishing.
        if (mSplashHandler != null) {
            mSplashHandler.removeCallbacksAndMessages(null);
        }

        Intent intent = new Intent(SplashActivity.this, MainActivityGroup.class);

        // The banner and the "splash" event name are attached only when the ad image itself was
        // tapped.
        if (isReceived && banner != null) {
            intent.putExtra("banner", banner);
            intent.putExtra("eventName", "splash");
        }

        startActivity(intent);

        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        finish();
    }

    /**
     * Drives the guide switch and the ad countdown on the main thread; count holds the seconds
     * still to show.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> mActivityReference;
        private int count;

        public SplashHandler(SplashActivity activity) {
            this(activity, 3);
        }

        public SplashHandler(SplashActivity activity, int count) {
            mActivityReference = new WeakReference<>(activity);
            this.count = count;
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped and the countdown stops.
            SplashActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_WHAT_DURATION:
                        // Example: with a duration of 5 the label shows 5, 4, 3, 2, 1 and 0 one
                        // second apart, and right after showing 0 the count drops to -1 and the
                        // main screen opens.
                        if (activity.adsCount > 0) {
                            count = activity.adsCount;
                        }
                    // No break above, so the duration case falls through here to show its first
                    // value at once.
                    case MSG_WHAT_COUNT:
                        activity.setAdsDuration(count);

                        count--;

                        if (count < 0) {
                            activity.startMainContent(false);
                        } else {
                            Message countMsg = obtainMessage();
                            countMsg.what = MSG_WHAT_COUNT;
                            sendMessageDelayed(countMsg, MSG_COUNT_DELAY);
                        }
                        break;

                    case MSG_WHAT_GUDIE:
                        activity.showGuide();
                        break;

                }
            }
        }
    }

    private void setAdsDuration(int duration) {


        // Shows the skip label with the remaining seconds on a second line.
        mAdsCount.setText(String.format("跳过\n" + "%d s", duration));
    }


    @Override
    public void onClick(View v) {
        // The countdown label skips the ad, while tapping the ad image opens the main screen with
        // the banner attached.
        switch (v.getId()) {
            case R.id.splash_ads_count:
                startMainContent(false);
                break;

            case R.id.splash_ads:
                startMainContent(true);
                break;
        }


    }

    @Override
    public void onBackPressed() {
        // Drops pending ticks and the guide message so nothing opens the main screen after backing
        // out.
        mSplashHandler.removeCallbacksAndMessages(null);
        super.onBackPressed();
        finish();
    }
}
