/*
 * Plays a recorded video on a 16:9 surface above a two-tab pager of comments and recommended
 * products, and switches to full-screen landscape when the orientation changes. onCreate wires
 * everything in a fixed order: it finds the views, binds the click listeners, reads the intent's
 * video and sends the info request, then builds the player from that video and gives it a
 * PlayerHandler. When the info request completes, showPlayInfo fills the header, copies the lists
 * and cursors into playData and builds the tabs. Later pages of comments, products and viewers go
 * through loadData and the request callbacks, and the two accelerometer listeners registered in
 * onCreate are removed in onDestroy.
 */
package com.fendelia.meiqiao.ui.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.util.LogUtil;
import com.fendelia.lib.util.SdkInitializer;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.CommentSendRequest;
import com.fendelia.meiqiao.bean.api.request.LiveDataRequest;
import com.fendelia.meiqiao.bean.api.request.VideoInfoRequest;
import com.fendelia.meiqiao.bean.api.request.ViewerListRequest;
import com.fendelia.meiqiao.bean.business.PlayDataBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.entity.MqVideoInfo;
import com.fendelia.meiqiao.ui.adapter.TabPagerAdapter;
import com.fendelia.meiqiao.ui.controller.player.PlayerHandler;
import com.fendelia.meiqiao.ui.controller.player.VideoPlayerController;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class VideoDetailActivity extends BaseActivity {
    /**
     * Server response for this video; it stays null until VideoInfoRequest completes, and onResume
     * checks it before starting playback.
     */
    PlayInfoBiz playInfo;
    MqVideoInfo videoInfo;
    /**
     * Holds the list contents and the last-item ids (comment_lid, product_lid, viewer_lid) that
     * loadData sends as paging cursors.
     */
    PlayDataBiz playData;
    VideoPlayerController player;
    PlayerHandler<VideoDetailActivity> helper;

    android.hardware.SensorManager sensorManager;
    Sensor sensor;
    GravitySensorListener sensorListener;

    private android.hardware.SensorManager orientationSensorManager;
    private Sensor orientationSensor;
    private OrientationSensorListener orientationListener;

    boolean fullScreen;
    /**
     * Set together with rotationAllowed by setLandscape and setPortrait: landscape clears both
     * flags and portrait sets both.
     */
    boolean portrait = true;
    boolean rotationAllowed = true;



    private FrameLayout videoContainer;
    private SurfaceView videoSurface;
    private ProgressBar progressBar;
    ImageButton backButton;
    ImageButton maximizeButton;
    private TextView hitsText;
    ImageButton favorButton;
    ImageButton shareButton;
    private TextView titleText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    VideoCommentsFragment commentsFragment;
    VideoProductsFragment productsFragment;


    /**
     * Picks the screen by category: 2 or 4 open this activity and any other value opens
     * LiveDetailActivity; both receive the video under "ext_mq_video_info", which getVideoInfo
     * reads back.
     */
    public static void start(Context context, MqVideoInfo videoInfo) {
        Intent intent;
        if (videoInfo.video.category == 4 || videoInfo.video.category == 2) {
            intent = new Intent(context, VideoDetailActivity.class);
        } else {
            intent = new Intent(context, LiveDetailActivity.class);
        }

        intent.putExtra("ext_mq_video_info", videoInfo);
        context.startActivity(intent);
    }

    private void showPlayInfo(PlayInfoBiz playInfo) {
        this.playInfo = playInfo;
        // Replaces the intent's video with the server's copy, so later requests use the returned
        // id.
        videoInfo = playInfo.video_info;
        hitsText.setText(playInfo.video_info.video.hits_count + "");
        titleText.setText(playInfo.video_info.video.desc);
        updateFavorState();
        // Must come before setupTabs, which reads the comments, products and cursors from
        // playData.
        copyPlayInfo(playInfo);
        setupTabs();
    }

    private void copyPlayInfo(PlayInfoBiz playInfo) {
        // playData is given a PlayInfoBiz, which the assignment requires to be a PlayDataBiz; only
        // the viewer, like, comment, product and cursor fields are copied, and the lists are
        // shared with playInfo by reference.
        playData = new PlayInfoBiz();
        playData.viewers = playInfo.viewers;
        playData.viewer_count = playInfo.viewer_count;
        playData.viewer_count_text = playInfo.viewer_count_text;

        playData.likes_count = playInfo.likes_count;
        playData.likes_count_text = playInfo.likes_count_text;
        playData.comments = playInfo.comments;
        playData.products = playInfo.products;
        playData.comment_lid = playInfo.comment_lid;
        playData.product_lid = playInfo.product_lid;
        playData.viewer_lid = playInfo.viewer_lid;
    }

    private void bindListeners() {
        // Must run after initViews, since every button and the surface are looked up there.
        backButton.setOnClickListener(new BackClickListener(this));
        maximizeButton.setOnClickListener(new MaximizeClickListener(this));
        favorButton.setOnClickListener(new FavorClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        videoSurface.setOnClickListener(new SurfaceClickListener(this));
    }

    /**
     * 更新UI的收藏状态
     */
    final void updateFavorState() {
        // An is_favored value of 1 shows the button as selected; any other value, including 0,
        // clears it.
        if (playInfo.is_favored == 1) {
            favorButton.setSelected(true);
        } else {
            favorButton.setSelected(false);
        }
    }


    private void setupTabs() {
        // Fragments are added comments first and products second, so pager index 0 is the comments
        // tab, which getPageName relies on.
        String[] tabStrings = getResources().getStringArray(R.array.video_detail_tabs);
        ArrayList<Fragment> fragments = new ArrayList<>();
        commentsFragment = new VideoCommentsFragment();
        // Each fragment gets its data before it is attached and renders it later in
        // onActivityCreated.
        commentsFragment.setComments(playData.comments, playData.comment_lid, playInfo.comment_hint);
        productsFragment = new VideoProductsFragment();
        productsFragment.setProducts(playData.products, playData.product_lid);
        fragments.add(commentsFragment);
        fragments.add(productsFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabStrings, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }


    public void loadPage(int pageIndex) {
        // Requests page pageIndex of the viewer list; the fixed 0 is passed unchanged as the
        // request's second argument.
        new ViewerListRequest(new ViewerListCallback(this), 0, pageIndex).execute();
    }

    /**
     * Sends the comment together with the player's current playback position.
     */
    public void sendComment(String text) {
        //服务器保存新评论
        new CommentSendRequest(new CommentSendCallback(this), videoInfo.video.id, text, player.getMediaPlayer().getCurrentPosition()).execute();
    }


    @Override
    public void loadData(int type) {
        // All three ids stay 0 unless type is 2, so types 0 and 1 send zero cursors and type 2
        // continues after the last items held in playData.
        int productId = 0;
        int commentId = 0;
        int viewerId = 0;


        // Without a media player there is no position to send, so nothing is requested.
        if (player.getMediaPlayer() == null) {
            return;
        }

        if (type == 2) {
            commentId = playData.comment_lid;
            productId = playData.product_lid;
            viewerId = playData.viewer_lid;
        }

        // The type travels with PlayDataCallback, and the current playback position is sent along
        // with the three cursors.
        new LiveDataRequest(new PlayDataCallback(this, type), videoInfo.video.id, commentId, productId, viewerId, player.getMediaPlayer().getCurrentPosition()).execute();
    }


    /**
     * Returns null when the page is ignored; otherwise the name follows the visible tab, with
     * index 0 naming the comments tab and any other index the products tab.
     */
    @Override
    protected String getPageName() {
        //评论详情页、推荐视频页
        return isPageIgnored() ? null : (viewPager.getCurrentItem() == 0 ? "VideoDetailAndroidCommentsPage" : "Video_RecommendsPage");
    }

    @Override
    protected void initViews() {
        videoContainer = (FrameLayout) findView(R.id.flVideo);
        videoSurface = (SurfaceView) findView(R.id.surfaceView);
        progressBar = (ProgressBar) findView(R.id.progressbar);
        backButton = (ImageButton) findView(R.id.ibBack);
        maximizeButton = (ImageButton) findView(R.id.ibMaximization);
        hitsText = (TextView) findView(R.id.tvHits);
        favorButton = (ImageButton) findView(R.id.ibFavor);
        shareButton = (ImageButton) findView(R.id.ibShare);
        titleText = (TextView) findView(R.id.tvVideoTitle);
        tabLayout = (SlidingTabLayout) findView(R.id.tabLayout);
        viewPager = (ViewPager) findView(R.id.viewPager);

        // The portrait height is the width times 9/16 in integer math; for example, a
        // 1080-pixel-wide screen gives 1080*9/16 = 607, with 607.5 truncated.
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        //16:9
        params.height = SdkInitializer.getScreenWidth(getApplicationContext()) * 9 / 16;
        videoContainer.setLayoutParams(params);
    }

    @Override
    public void initData() {
        // Must run before player.init in onCreate, which is handed this videoInfo.
        videoInfo = getVideoInfo();

        // Only the id is sent; the full info arrives in onCompleted.
        new VideoInfoRequest(new RequestCallback<PlayInfoBiz>() {
            @Override
            protected void onCompleted(PlayInfoBiz data) {
                showPlayInfo(data);
            }
        }, videoInfo.video.id).execute();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            //取消状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消状态栏

            // In landscape the container and the surface both fill the screen.
            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);

            params = videoSurface.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoSurface.setLayoutParams(params);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            //状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // setFlags only changes bits inside the mask, and ~FLAG_FULLSCREEN has that bit at
            // zero, so this clears full screen and leaves the other window flags alone.
            getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//显示状态栏

            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Restores the same 16:9 height that initViews sets.
            params.height = SdkInitializer.getScreenWidth(getApplicationContext()) * 9 / 16;//16:9
            videoContainer.setLayoutParams(params);

            params = videoSurface.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoSurface.setLayoutParams(params);
        }
        // Makes the surface holder follow the new layout size instead of a fixed size.
        videoSurface.getHolder().setSizeFromLayout();//重设大小
        int[] location = new int[2];
        videoSurface.getLocationOnScreen(location);
        LogUtil.d("surfaceView-->location", location[0] + "--" + location[1]);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Keeps the screen on while this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //状态栏设置
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.white);

        setTitleBar(false, null);
        initViews();
        bindListeners();
        initData();
        // Created after initData so that init receives the intent's video; the last argument 0 is
        // passed as is.
        player = new VideoPlayerController();
        player.init(videoSurface, progressBar, videoInfo, 0);


        // onPause, onResume and onDestroy drive this handler through isRunning, toggle and
        // release.
        helper = new PlayerHandler<>(this);
        player.setHandler(helper);


        // 两个加速度传感器监听器
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // Both listeners read the same accelerometer at UI rate, one through GravitySensorListener
        // and one through OrientationSensorListener, and onDestroy unregisters each of them.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new GravitySensorListener(this);
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);

        orientationSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = orientationSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationSensorListener(this);
        orientationSensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.out.println("VideoDetailActivity***********onDestroy");
        // Stops the player, releases the handler, then unregisters both sensor listeners so
        // neither keeps receiving readings.
        player.getMediaPlayer().stop();
        helper.release();
        sensorManager.unregisterListener(sensorListener);
        orientationSensorManager.unregisterListener(orientationListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Toggles only when the handler is running, so a paused page leaves it stopped.
        if (helper.isRunning()) {
            helper.toggle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // prepare always runs, but start waits for playInfo, so a resume before the info request
        // completes only prepares.
        player.prepare();
        if (playInfo != null) {
            player.start();
        }
        // Toggled unconditionally; this pairs with the conditional toggle in onPause.
        helper.toggle();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setLandscape() {
        // Locks landscape and clears both flags; setPortrait does the exact reverse.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        portrait = false;
        rotationAllowed = false;
    }

    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        portrait = true;
        rotationAllowed = true;
    }

    public MqVideoInfo getVideoInfo() {
        // Also resets playData to an empty PlayDataBiz, which copyPlayInfo later replaces.
        playData = new PlayDataBiz();
        videoInfo = (MqVideoInfo) getIntent().getSerializableExtra("ext_mq_video_info");
        return videoInfo;
    }
}
