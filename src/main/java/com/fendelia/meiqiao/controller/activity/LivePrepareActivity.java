/*
 * Runs the screen where a host prepares a live broadcast: it goes full screen, asks the server for
 * live guide data, and only then builds two tabs (StartForecastFragment, then StartNewFragment).
 * The fragments call back into this activity through getLiveGuideBiz, showChoosePictureDialog and
 * startLive. A picked photo is cropped and handed to the attached StartNewFragment. Starting a
 * live opens LivePublishActivity with play type 1, optionally shares the room, and closes this
 * screen.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.flyco.tablayout.SlidingTabLayout;
import com.fendelia.lib.utils.ScreenUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.LiveGuideBean;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.VideoPlayBean;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.fragment.StartForecastFragment;
import com.fendelia.meiqiao.controller.fragment.StartNewFragment;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;
import com.fendelia.meiqiao.other.utils.PhotoCropCallBack;
import com.fendelia.meiqiao.other.utils.SysPhotoCropper;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.utils.ShareUtil;
import com.fendelia.meiqiao.widget.DialogPhotoChooseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LivePrepareActivity extends BaseActivity implements View.OnClickListener {

    private StartForecastFragment forecastFragment;

    private StartNewFragment newFragment;

    private SysPhotoCropper mSysPhotoCropper;

    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private SectionPagerAdapter pagerAdapter;

    private ImageButton ibClose;

    private LiveGuideBean guideBiz;

    /**
     * Share channel chosen by the caller of startLive; 0 means no share, so gotoShare does
     * nothing.
     */
    private int shareType;

    /**
     * Starts the publisher and the share while this activity is still alive to serve as their
     * context, and only then finishes, so the prepare screen is not left on the back stack.
     */
    private void gotoLivePublish(LiveRoom liveRoom) {
        LiveConfig liveConfig = new LiveConfig();
        liveConfig.setPlayType(1);
        liveConfig.setLiveRoom(liveRoom);
        startActivity(LivePublishActivity.createIntent(LivePrepareActivity.this, liveConfig));
        gotoShare(liveRoom.getShare());
        finish();
    }
    private void gotoShare(Share share) {
        if (shareType != 0) {
            new ShareUtil(LivePrepareActivity.this).share(share, shareType);
        }
    }
    /**
     * Asks the server for play data for the room's video id. A positive status shows the server
     * message and stays on this screen. Otherwise the room returned by the server, not the one
     * passed in, is what gets published.
     */
    private void requestLiveSuccess(LiveRoom liveRoom) {
        requestData(ClientApi.livePlay(liveRoom.getVideo().getId(), new Response.Listener<VideoPlayBean>() {
            @Override
            public void onResponse(VideoPlayBean response) {
                if(response.status>0){
                    showMsg(response.msg);
                }else{
                    gotoLivePublish(response.getLiveRoom());
                }
            }
        }, initErrorListener()));
    }

    /**
     * Called only from the guide response, so the fragments are created after guideBiz is set. Tab
     * titles and fragments are added in the same order, so tab 0 is the forecast list and tab 1 is
     * the create form.
     */
    private void setupViewPager() {
        pagerAdapter = new SectionPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        ArrayList<String> tabs = new ArrayList<>();
        tabs.add("选择直播");
        tabs.add("创建直播");
        pagerAdapter.setTabs(tabs.toArray(new String[tabs.size()]));
        ArrayList<Fragment> list = new ArrayList<>();
        forecastFragment = new StartForecastFragment();
        newFragment = new StartNewFragment();
        list.add(forecastFragment);
        list.add(newFragment);
        pagerAdapter.setFragments(list);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Null until the guide response arrives; the pager and its fragments are only built after
     * that.
     */
    public LiveGuideBean getLiveGuideBiz() {
        return guideBiz;
    }

    public void getLiveList() {
        requestData(ClientApi.liveGuide(new Response.Listener<LiveGuideBean>() {
            @Override
            public void onResponse(LiveGuideBean liveListBiz) {
                guideBiz = liveListBiz;
                setupViewPager();
            }
        }, initErrorListener()));
    }

    @Override
    protected void initData() {
        getLiveList();
    }

    @Override
    protected void initView() {
        tabLayout = fv(R.id.tabLayout);
        viewPager = fv(R.id.viewPager);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the cropper, which needs onCreate to have created it before any
        // result can arrive.
        LogUtils.i("on Activity result" + requestCode + ":" + resultCode);
        mSysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the no-title feature are set before setContentView, because Android
        // rejects requestWindowFeature once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_live_prepare);
        ibClose = fv(R.id.ibClose);
        ibClose.setOnClickListener(this);

        mSysPhotoCropper = new SysPhotoCropper(this, new PhotoCropCallBack() {
            @Override
            public void onFailed(String error) {
                showMsg(error);
            }

            @Override
            public void onPhotoCropped(Uri photoUri) {
                setAvatarImage(photoUri);
            }
        });
        // Crop frame keeps an 8:15 ratio to the screen width, e.g. 1080 wide gives 1080 * 8 / 15 =
        // 576 high (integer division).
        int width = ScreenUtils.getScreenWidth(this);
        int height = width * 8 / 15;
        mSysPhotoCropper.setCropSize(width, height);
        // initView must come first, because the guide callback started by initData uses tabLayout
        // and viewPager.
        initView();
        initData();
    }

    @Override
    protected void onPausePageStatics() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResumePageStatistics() {
        MobclickAgent.onResume(this);
    }

    protected void setAvatarImage(Uri photoUri) {
        // Looks for the first StartNewFragment that is attached; if the list is null or no such
        // fragment is added, the cropped photo is dropped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof StartNewFragment && fragment.isAdded()) {
                ((StartNewFragment) fragment).setImageURI(photoUri);
                return;
            }
        }
    }

    /**
     * Either choice starts a crop flow whose result returns through onActivityResult to the
     * cropper, and then to setAvatarImage.
     */
    public void showChoosePictureDialog() {
        DialogUtils.showBottomDialog(this, new DialogPhotoChooseView(this).setAlbumListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                mSysPhotoCropper.cropForGallery();
            }
        }).setCameraListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSysPhotoCropper.cropForCamera();
            }
        }));
    }

    /**
     * Used when only a room is known: its play data is fetched from the server before publishing.
     */
    public void startLive(LiveRoom liveRoom,int shareType) {
        this.shareType=shareType;
        requestLiveSuccess(liveRoom);
    }


    /**
     * Used when the play data is already loaded, so the server request is skipped.
     */
    public void startLive(VideoPlayBean mVideoPlay,int shareType) {
        this.shareType=shareType;
        gotoLivePublish(mVideoPlay.getLiveRoom());
    }
}
