/*
 * Runs the broadcaster side of a live session. It reads a LiveRoom and a share type from the
 * intent, asks the server for play info, then shares, sets the bitrate and pushes the camera
 * stream to the room's upstream URL. Closing takes two steps: a close or back press asks the
 * server to end the live, guarded by notifyServerToStopLive against duplicate requests. In this
 * class canFinish is set only on a push network disconnect, and only then does a close press
 * actually finish. Push SDK events drive the spinner, error toasts and teardown.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.base.activity.BaseActivity.BaseApiResult;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.bean.api.Async.LiveCloseApi;
import com.fendelia.meiqiao.bean.api.Async.VideoPlayApi;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.entity.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.entity.Share;
import com.fendelia.meiqiao.controller.fragment.LiveStopPanel;

/**
 * 主播直播
 */
public class LivePublisherActivity extends RtmpActivity implements ITXLivePushListener {

    private TXLivePusher livePusher;
    private TXLivePushConfig livePushConfig;
    /**
     * True between startPublishRtmp and stopPublishRtmp; onResume uses it to restart pushing.
     */
    private boolean mVideoPublish;
    private LiveRoom liveRoom;//开播信息

    private int shareType;
    /**
     * Set while a close request is pending; cleared on failure or by cancelStopLive.
     */
    boolean notifyServerToStopLive;

    LiveStopPanel stopPanel;//关闭界面,邀请好友
    boolean canFinish = false;// 是否可以关闭

    /**
     * Sets 360x640 with auto bitrate between 500 and 1500, starting at 800, in the push SDK's
     * units. It returns early if no pusher exists, and startPublishRtmp applies the same config
     * again.
     */
    private void fixOrAdjustBitrate() {
        if (livePusher == null) return;
        livePushConfig.setVideoResolution(TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640);
        livePushConfig.setAutoAdjustBitrate(true);//设置码率自动调整
        livePushConfig.setMaxVideoBitrate(1500);
        livePushConfig.setMinVideoBitrate(500);
        livePushConfig.setVideoBitrate(800);
        livePusher.setConfig(livePushConfig);
    }

    private void preparePublish() {

        // Requests play info for the room's video id, the tab id and a trailing 1. Success stores
        // the reply in playInfoBiz before startPublish, because the interaction layer and the
        // close panel read it later; on failure only a toast is shown and publishing never starts.
        new VideoPlayApi(new ApiResult<PlayInfoBiz>() {//请求服务器
            @Override
            public void onFail(ApiBiz result) {//直播请求失败
                ToastUtils.showShort(LivePublisherActivity.this, result.msg);//失败的原因
            }

            @Override
            public void onSuccess(PlayInfoBiz biz) {
                playInfoBiz = biz;
                startPublish(playInfoBiz.video_info.getVideo());
                topLayerHolder.bindDataToView();
            }
        }, liveRoom.video.id, tabId, 1).execute();
    }

    /**
     * The extras are read back in initData; a shareType of -1 makes performShare skip sharing.
     */
    public static void startActivity(Context c, int shareType, LiveRoom liveRoom) {
        Intent i = new Intent(c, LivePublisherActivity.class);
        i.putExtra("ext_live_room", liveRoom);
        i.putExtra("ext_share_type", shareType);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    /**
     * Needs livePusher from onCreate and liveRoom from initData. It previews the camera into the
     * video view, pushes to upstream_url, then sets mVideoPublish.
     */
    final void startPublishRtmp() {
        livePusher.setConfig(livePushConfig);
        livePusher.setPushListener(this);
        livePusher.startCameraPreview(videoLayerHolder.videoView);
        livePusher.startPusher(liveRoom.video.upstream_url);//开始推流
        livePusher.setLogLevel(0);
        mVideoPublish = true;
    }

    final void stopPublishRtmp() {
        // The listener is cleared before stopping so no late events arrive. mVideoPublish is
        // cleared even when there is no pusher, so onResume will not restart after a stop.
        if (livePusher != null) {
            livePusher.setPushListener(null);
            livePusher.stopPusher();
            livePusher.stopCameraPreview(true);
        }
        mVideoPublish = false;

    }

    //取消停止直播
    public void cancelStopLive() {
        notifyServerToStopLive = false;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent i = getIntent();
        shareType = i.getIntExtra("ext_share_type", -1);
        liveRoom = (LiveRoom) i.getSerializableExtra("ext_live_room");
    }

    @Override
    public void onBackPressed() {
        onCloseClick();
    }

    @Override
    public void onChangeFaceBeauty(int beauty, int white) {
        if (livePusher != null) {
            // A false return from setBeautyFilter is reported as unsupported on this device.
            boolean ret = livePusher.setBeautyFilter(beauty, white);
            if (!ret) {
                Toast.makeText(getApplicationContext(), "当前机型的性能无法支持美颜功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCloseClick() {
        if (canFinish)//可以关闭界面
        {
            super.onCloseClick();
        } else {
            // After a successful close the guard stays set and canFinish is unchanged, so later
            // presses send nothing until cancelStopLive or a disconnect.
            if (!notifyServerToStopLive) {//尚未请求关闭直播
                notifyServerToStopLive = true;//就不会重复请求了,失败后才允许重新请求
                videoLayerHolder.progressbar.setVisibility(View.VISIBLE);//显示转圈图标    根据服务器返回请求动画消失.

                new LiveCloseApi(new BaseApiResult<LiveCloseBiz>(this) {//通知服务器关闭直播
                    // Hides the spinner and clears the guard so the user can retry.
                    public void onFail(ApiBiz result) {
                        super.onFail(result);
                        videoLayerHolder.progressbar.setVisibility(View.GONE);
                        notifyServerToStopLive = false;
                    }//请求失败时允许重新关闭

                    public void onSuccess(LiveCloseBiz liveCloseBiz) {
                        if (interactionLayerHolder.fragment != null) {//交互层
                            interactionLayerHolder.fragment.stopInteraction();//停止所有互动
                            videoLayerHolder.progressbar.setVisibility(View.GONE);//转圈消失,那么直播结束 显示邀请界面
                            // Pushing stops only after the server confirms, so a failed close
                            // leaves the stream running.
                            stopPublishRtmp();//服务器返回成功后关闭直播流
                            if (liveCloseBiz.status == 0 && liveCloseBiz.getLiveRoom() != null) {//邀请好友Fragment
                                if (stopPanel == null) {
                                    stopPanel = LiveStopPanel.newInstance(playInfoBiz.video_info.getAdmin(), liveCloseBiz.getLiveRoom());
                                    stopPanel.show(getSupportFragmentManager(), "LiveStop");
                                }
                            } else ToastUtils.showShort(getApplicationContext(), "服务器数据出错,请联系客服!");

                        }
                    }
                }, liveRoom.video.id).execute();
            }
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // Set before super.onCreate, mirroring LiveOnActivity, which sets it true.
        isLiveOn = false;
        super.onCreate(icicle);

        // Both pusher and config must exist before preparePublish, because its success path uses
        // them in fixOrAdjustBitrate and startPublishRtmp.
        livePusher = new TXLivePusher(this);
        livePushConfig = new TXLivePushConfig();
        preparePublish();//主播开播数据同步给服务器显示直播地址
    }

    @Override
    protected void onDestroy() {
        // Pushing stops and the view is destroyed before super.onDestroy runs.
        stopPublishRtmp();
        if (videoLayerHolder.videoView != null) {
            videoLayerHolder.videoView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onNetStatus(Bundle status) {
        if (livePusher != null) {
            // Network status is written into the pusher's own log instead of logcat.
            livePusher.onLogRecord("[net state]:\n" + status.toString() + "\n");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoLayerHolder.videoView != null) videoLayerHolder.videoView.onPause();
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        // Negative codes are errors shown as toasts; the begin event hides the spinner.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), bundle.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        }
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            videoLayerHolder.hideProgress();
        }
        if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {//网络断开
            // A disconnect makes the next close press finish directly, without a server request.
            canFinish = true;
            stopPublishRtmp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoLayerHolder.videoView != null) videoLayerHolder.videoView.onResume();

        if (mVideoPublish) {
            // Posting to a Handler on the current looper runs the restart after onResume returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    startPublishRtmp();
                }
            });
        }
    }

    protected void performShare() {
        Share share = liveRoom.share;
        // Shares only when a share type was given and the room carries share data; share_url fills
        // two arguments.
        if (shareType != -1 && share != null) {
            ShareUtils.onShare(getApplicationContext(), shareType, share.title,
                    share.detail, share.share_url, share.pic_url, share.share_url, null);
        }
    }

    @Override
    public void startPublish(Video v) {// 前面服务器已经返回直播地址，让主播直播流入
        // Order: auto-share, bitrate config, start pushing, then build the interaction layer from
        // playInfoBiz.
        performShare();//主播直播,自动分享
        fixOrAdjustBitrate();  //直播码率固定调整
        startPublishRtmp();

        interactionLayerHolder = new InteractionLayerHolder(this).setup();
        interactionLayerHolder.buildPlayData(playInfoBiz);
    }

    @Override
    public void switchCamera() {
        // Guarded because the pusher may not exist yet.
        if (livePusher != null) {
            livePusher.switchCamera();
        }
    }
}
