/*
 * Publishes camera video to an RTMP URL taken from the LiveConfig passed in through newInstance,
 * using TXLivePusher. onCreate reads the config and creates the pusher, taking the video mode and
 * upstream URL. initData arms a one-shot flag so that the first onResume starts publishing. Before
 * each start FixOrAdjustBitrate applies resolution and bitrate for the video mode. onPause and
 * onStop pause the pusher and preview while publishing, and onResume resumes them; mVideoPublish
 * tracks whether a session is active. Public methods let the host change the beauty filter and
 * switch cameras.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.PlayParams;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.utils.LogUtils;

public class LivePublishFragment extends BaseFragment implements ITXLivePushListener {

    /**
     * Used for both the beauty and the whitening level on every start, replacing levels set
     * earlier through setmBeautyLevel.
     */
    private static final int BEAUTY_DEFAULT = 4;
    private TXCloudVideoView mCaptureView;
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * True from a successful start until stop or a network disconnect; gates pause and resume in
     * the lifecycle methods.
     */
    private boolean mVideoPublish;
    private LiveConfig mLiveConfig;
    /**
     * Set by initData and cleared by the first onResume after it has started publishing, so the
     * automatic start happens once.
     */
    private boolean isStartLive;
    private String publishUrl;
    /**
     * The camera choice that switchCamera writes to the push config when not pushing, to be
     * applied at the next setConfig.
     */
    private boolean mFrontCamera = true;
    private int videoMode;

    private void initListener(){}

    /**
     * Runs in onCreate; a missing play params, room or video leaves videoMode at 0 or publishUrl
     * null, and a null URL later makes startPublishRtmp refuse.
     */
    private void initPublishConfig(){
        if (mLiveConfig!= null){
            PlayParams playParams = mLiveConfig.getPlayParams();
            if (playParams!=null){
                videoMode = playParams.getVideoMode();// video view mode
            }
            LiveRoom liveRoom = mLiveConfig.getLiveRoom();
            if (liveRoom != null){
                Video video = liveRoom.getVideo();
                if (video != null){
                    publishUrl = video.getUpstreamUrl();// publish url
                }
            }
        }
    }

    public static LivePublishFragment newInstance(LiveConfig config){
        LivePublishFragment fragment = new LivePublishFragment();
        Bundle args = new Bundle();
        args.putSerializable("play_config",config);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bitrate settings are applied before each start so that startPublishRtmp's setConfig carries
     * them.
     */
    private void startOrStopPublishRtmp(){
        if (mVideoPublish){
            //正在推流
            stopPublishRtmp();
            mVideoPublish = false;
        }else{
            //开始推流
            FixOrAdjustBitrate();
            mVideoPublish = startPublishRtmp();
        }
    }

    /**
     * 开始推流
     */
    private boolean startPublishRtmp(){
        boolean result = false;
        if (mLiveConfig!=null){
            if (TextUtils.isEmpty(publishUrl) || !publishUrl.trim().toLowerCase().startsWith("rtmp://")){
                mVideoPublish = false;
                showMsg("推流地址不合法，目前支持rtmp推流!");
            }else{
                mCaptureView.setVisibility(View.VISIBLE);
                // Fixed settings applied on every start: 25 fps, custom mode type 0, and the
                // default beauty levels.
                mLivePushConfig.setVideoFPS(25);
                mLivePushConfig.setCustomModeType(0);
                mLivePushConfig.setBeautyFilter(BEAUTY_DEFAULT,BEAUTY_DEFAULT);
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.setPushListener(this);
                mLivePusher.startCameraPreview(mCaptureView);
                mLivePusher.startPusher(publishUrl.trim());
                result = true;
            }
        }
        return result;
    }

    /**
     * 停止推流
     */
    private void stopPublishRtmp(){
        // Stops the preview and removes the listener before stopping the pusher, so a stopped
        // session sends no more events here.
        mLivePusher.stopCameraPreview(true);
        mLivePusher.setPushListener(null);
        mLivePusher.stopPusher();
        mCaptureView.setVisibility(View.GONE);
    }

    /**
     * 设置视屏质量
     */
    public void FixOrAdjustBitrate(){
        if (mLivePushConfig == null || mLivePusher == null){
            return;
        }
        switch (videoMode){
            case 1:
                mLivePushConfig.setVideoResolution(0);
                mLivePushConfig.setAutoAdjustBitrate(true);
                mLivePushConfig.setAutoAdjustStrategy(0);
                mLivePushConfig.setMaxVideoBitrate(1000);
                mLivePushConfig.setMinVideoBitrate(500);
                mLivePushConfig.setVideoBitrate(700);
                break;
            case 2:
                mLivePushConfig.setVideoResolution(0);
                mLivePushConfig.setAutoAdjustBitrate(false);
                mLivePushConfig.setVideoBitrate(700);
                break;
            case 3:
                mLivePushConfig.setVideoResolution(1);
                mLivePushConfig.setAutoAdjustBitrate(false);
                mLivePushConfig.setVideoBitrate(1000);
                break;
            case 4:
                mLivePushConfig.setVideoResolution(2);
                mLivePushConfig.setAutoAdjustBitrate(false);
                mLivePushConfig.setVideoBitrate(1500);
                break;
            default:
                mLivePushConfig.setVideoResolution(2);
                mLivePushConfig.setAutoAdjustBitrate(false);
                mLivePushConfig.setVideoBitrate(1500);
                break;
        }
    }

    protected void initData() {
        mVideoPublish = false;
        isStartLive = true;
    }

    protected void initView() {
        mCaptureView = (TXCloudVideoView) rootView.findViewById(R.id.live_publish_pusher_view);
    }

    /**
     * initData must run here, before the first onResume reads isStartLive.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            mLiveConfig = (LiveConfig) args.getSerializable("play_config");
        }
        // The pusher and config are created in onCreate so they exist before initPublishConfig and
        // every later lifecycle call.
        mLivePusher = new TXLivePusher(getActivity());
        mLivePushConfig = new TXLivePushConfig();
        initPublishConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_publish, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPublishRtmp();
        if (mCaptureView != null) {
            mCaptureView.onDestroy();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
        if (mVideoPublish && mLivePusher != null) {
            mLivePusher.stopCameraPreview(false);
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        // Negative event codes show the SDK description; a network disconnect also ends the
        // session and clears mVideoPublish, so no lifecycle method resumes it.
        String msg = bundle.getString("EVT_DESCRIPTION");
        if (event < 0) {
            showMsg(msg);
        }
        if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
            //直播结束...
            stopPublishRtmp();
            mVideoPublish = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCaptureView != null) {
            LogUtils.i("onResume");
            mCaptureView.onResume();
        }

        // On the first resume mVideoPublish is still false, so this is skipped and the isStartLive
        // block below starts publishing instead.
        if(mVideoPublish && mLivePusher != null ) {
            mLivePusher.resumePusher();
            mLivePusher.startCameraPreview(mCaptureView);
        }

        if(isStartLive){
            startOrStopPublishRtmp();
            isStartLive = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCaptureView != null) {
            mCaptureView.onPause();
        }
        // Repeats the pause done in onPause for when the fragment becomes hidden.
        if (mVideoPublish && mLivePusher != null) {
            mLivePusher.stopCameraPreview(false);
            mLivePusher.pausePusher();
        }
    }

    public void setmBeautyLevel(int beautyLevel, int whiteningLevel){
        // Shows a message when the pusher rejects the levels, which it does on devices too weak
        // for the filter.
        if (mLivePusher != null && !mLivePusher.setBeautyFilter(beautyLevel, whiteningLevel)){
            showMsg("当前机型的性能无法支持美颜功能");
        }
    }

    public void switchCamera(){
        // The flag flips every time; a live pusher switches now, and otherwise the choice goes
        // into the config for the next start.
        mFrontCamera = !mFrontCamera;
        if (mLivePusher.isPushing()){
            mLivePusher.switchCamera();
        }else{
            mLivePushConfig.setFrontCamera(mFrontCamera);
        }
    }
}
