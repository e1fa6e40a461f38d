/*
 * Plays one live video and feeds its comment overlay. onCreate reads an MqVideoInfo from the
 * intent extra "ext_mq_video_info", requests fuller video info, attaches LiveCommentFragment and
 * prepares the player on the SurfaceView. applyPlayInfo stores the counts and list cursors, turns
 * the interval from seconds into milliseconds, schedules the poll handler and pushes comments,
 * viewers and products into the fragment. loadData later sends those stored cursors, with the
 * playback position, to fetch newer data. Pausing clears the pending poll message and pauses
 * playback; resuming restarts playback.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.dialog.InteractionCallback;
import com.fendelia.lib.util.DensityUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.CommentListRequest;
import com.fendelia.meiqiao.bean.api.request.CommentSendRequest;
import com.fendelia.meiqiao.bean.api.request.LiveDataRequest;
import com.fendelia.meiqiao.bean.api.request.ViewerListRequest;
import com.fendelia.meiqiao.bean.api.request.VideoInfoRequest;
import com.fendelia.meiqiao.bean.business.PlayDataBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.entity.MqVideoInfo;
import com.fendelia.meiqiao.ui.controller.player.VideoPlayerController;

import de.hdodenhof.circleimageview.CircleImageView;

import me.yifeiyuan.library.PeriscopeLayout;

public class LiveDetailActivity extends BaseActivity implements InteractionCallback {
    MqVideoInfo videoInfo;
    PlayDataBiz playData;
    private int currentPosition;
    /**
     * Milliseconds once applyPlayInfo has run, and 0 before that.
     */
    public int interval;
    /**
     * Cursor sent by loadComments.
     */
    public int commentCursor;

    Handler pollHandler = new PlayDataPollHandler(this);

    /**
     * For example, biz.interval 5 becomes a 5000 ms poll delay, and the same value goes to the
     * fragment's addComments. The fragment must already have run onActivityCreated, because
     * updateViewers uses its list.
     */
    private void applyPlayInfo(PlayInfoBiz biz) {
        copyPlayInfo(biz);
        interval = biz.interval * 1000;
        videoInfo = biz.video_info;
        currentPosition = biz.play_current;
        pollHandler.sendEmptyMessageDelayed(0, interval);
        commentFragment.addComments(biz.comments,interval);
        commentFragment.updateViewers(biz.viewers);
        commentFragment.addProducts(biz.products);
    }

    private void copyPlayInfo(PlayInfoBiz biz) {
        // The PlayInfoBiz is held as a PlayDataBiz. The lists are shared references, so later
        // changes to them are seen by both objects.
        playData = new PlayInfoBiz();
        playData.viewers = biz.viewers;
        playData.viewer_count = biz.viewer_count;
        playData.viewer_count_text = biz.viewer_count_text;
        playData.likes_count = biz.likes_count;
        playData.likes_count_text = biz.likes_count_text;
        playData.comments = biz.comments;
        playData.products = biz.products;
        // These three cursors are what loadData sends back to ask for newer comments, products and
        // viewers.
        playData.comment_lid = biz.comment_lid;
        playData.product_lid = biz.product_lid;
        playData.viewer_lid = biz.viewer_lid;
    }


    FrameLayout rootLayout;

    SurfaceView surfaceView;

    ProgressBar progressBar;

    ImageButton closeButton;

    CircleImageView actorIcon;

    RelativeLayout actorLayout;

    LinearLayout actorInfoLayout;

    TextView actorNameText, titleText;

    private ImageButton shareButton;

    private void bindListeners() {
        actorIcon.setOnClickListener(new ActorIconClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        // Marked clickable so taps on the video reach SurfaceClickListener.
        surfaceView.setClickable(true);
        surfaceView.setOnClickListener(new SurfaceClickListener(this));
    }

    LiveCommentFragment commentFragment;
    VideoPlayerController videoPlayer;

    /**
     * A committed transaction runs later, so the fragment's views do not exist yet when this
     * returns.
     */
    private void addCommentFragment() {
        commentFragment = new LiveCommentFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flCommentLayout, commentFragment);
        ft.commit();
    }

    private MqVideoInfo readVideoInfo() {
        // Yields null when the extra is missing, and initData then skips the image and the
        // request.
        videoInfo = (MqVideoInfo) getIntent().getSerializableExtra("ext_mq_video_info");
        return videoInfo;
    }


    public void loadViewers(int cursor) {
        ViewerListRequest request = new ViewerListRequest(new ViewerListCallback(this), 0, cursor);
        request.execute();
    }

    public void sendComment(String content) {
        // Sends the player's current position with the text, along with the video id.
        CommentSendRequest request = new CommentSendRequest(new CommentSendCallback(this), videoInfo.video.id, content, videoPlayer.getPlayer().getCurrentPosition());
        request.execute();
    }

    @Override
    public void loadData(int type) {//load new play data
        LiveDataRequest request = new LiveDataRequest(new LiveDataCallback(this), videoInfo.video.id, playData.comment_lid, playData.product_lid, playData.viewer_lid, videoPlayer.getPlayer().getCurrentPosition());
        request.execute();
    }


    @Override
    protected void initViews() {
        rootLayout = (FrameLayout) findView(R.id.rootView);
        surfaceView = (SurfaceView) findView(R.id.surfaceView);
        progressBar = (ProgressBar) findView(R.id.progressbar);
        closeButton = (ImageButton) findView(R.id.ibClose);
        shareButton = (ImageButton) findView(R.id.ibShare);
        actorIcon = (CircleImageView) findView(R.id.civActorIcon);
        actorLayout = (RelativeLayout) findView(R.id.rlActor);
        actorInfoLayout = (LinearLayout) findView(R.id.llActorInfo);
        actorNameText = (TextView) findView(R.id.tvActorName);
        titleText = (TextView) findView(R.id.tvTitleOrIntroduction);
    }

    @Override
    protected void initData() {
        videoInfo = readVideoInfo();
        if (videoInfo != null) {
            ImageLoader.getInstance().displayImage(videoInfo.admin.avatar_url, actorIcon);
            VideoInfoRequest request = new VideoInfoRequest(new VideoInfoCallback(this), videoInfo.video.id);
            request.execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, and the screen stays on
        // during playback.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setPageTracking(true, "LiveDetail");
        initViews();
        bindListeners();
        // initData must run before prepare below, because prepare needs videoInfo. currentPosition
        // is still 0 at that point unless applyPlayInfo has already run.
        initData();
        addCommentFragment();
        videoPlayer = new VideoPlayerController();
        videoPlayer.attach(surfaceView, progressBar);
        videoPlayer.prepare(videoInfo, currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped only if it was prepared.
        if (videoPlayer.isPrepared()) {
            videoPlayer.getPlayer().stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending poll so no data request fires while the screen is paused.
        pollHandler.removeMessages(0);
        videoPlayer.getPlayer().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.getPlayer().start();
    }

    /**
     * Floats one heart on the periscope layout.
     */
    public void playPeriscope() {
        ((PeriscopeLayout) findView(R.id.periscopeLayout)).addHeart();
    }

    public void loadComments() {
        CommentListRequest request = new CommentListRequest(new CommentListCallback(this), videoInfo.video.id, commentCursor,videoPlayer.getPlayer().getCurrentPosition());
        request.execute();
    }

    /**
     * Collapses the actor badge to a 50×50 dp transparent icon and hides the name and title.
     * expandActorLayout undoes this at 160×50 dp with the red rounded background.
     */
    public void shrinkActorLayout() {
        actorInfoLayout.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = actorLayout.getLayoutParams();
        params.width = DensityUtil.dpToPx(getApplicationContext(), 50);
        params.height = DensityUtil.dpToPx(getApplicationContext(), 50);
        actorLayout.setLayoutParams(params);
        actorLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    public void expandActorLayout() {
        actorInfoLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = actorLayout.getLayoutParams();
        params.width = DensityUtil.dpToPx(getApplicationContext(), 160);
        params.height = DensityUtil.dpToPx(getApplicationContext(), 50);
        actorLayout.setLayoutParams(params);
        actorLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rectangle_red_120_50_25));
    }
}
