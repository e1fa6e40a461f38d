/*
 * Plays a live RTMP stream for a viewer. The activity is started with a PlayInfoBiz in the intent,
 * which initData reads back into playInfoBiz before onCreate configures render mode, rotation and
 * player config and calls startPlay with the room's video. startPlay starts the TXLivePlayer on
 * the downstream URL and builds the interaction layer, and the player's events then drive the
 * spinner, error toasts and teardown. Pause and resume follow the activity lifecycle, and liveStop
 * asks the server to close the live and shows a one-time end panel.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.meiqiao.base.activity.BaseActivity.BaseApiResult;
import com.fendelia.lib.utils.LogUtil;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.bean.api.Async.LiveCloseApi;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.controller.fragment.LiveStopPanel;

/**
 * 观看直播Activity
 */
public class LiveOnActivity extends RtmpActivity implements ITXLivePlayListener {

    private int mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private TXLivePlayer livePlayer;
    private TXLivePlayConfig playConfig;
    private boolean isPause = false;

    LiveStopPanel stopPanel;//观众直播结束界面

    /**
     * The biz is read back with getSerializableExtra in initData, so both sides must use the same
     * key; NEW_TASK lets a non-activity Context start this screen.
     */
    public static void startActivity(Context c, PlayInfoBiz biz, int tabId) {
        Intent i = new Intent(c, LiveOnActivity.class);
        i.putExtra("ext_play_info_biz", biz);
        i.putExtra("ext_tab", tabId);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    /**
     * Wraps a bare LiveRoom in a fresh PlayInfoBiz with a default comment hint and an interval of
     * 1, then delegates to the other overload.
     */
    public static void startActivity(Context c, LiveRoom video_info, int tabId) {
        PlayInfoBiz biz = new PlayInfoBiz();
        biz.video_info = video_info;
        biz.comment_hint = "想说什么就说点什么吧";
        biz.interval = 1;
        startActivity(c, biz, tabId);
    }

    @Override
    protected void initData() {
        super.initData();
        // onCreate dereferences playInfoBiz.video_info, and this class sets playInfoBiz only here,
        // so it must be filled before startPlay runs.
        playInfoBiz = (PlayInfoBiz) getIntent().getSerializableExtra("ext_play_info_biz");
        topLayerHolder.bindDataToView();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        // Assigned before super.onCreate so the flag already holds true while the base onCreate
        // runs; LivePublisherActivity sets it false at the same point.
        isLiveOn = true;
        super.onCreate(icicle);

        // Render mode, rotation and playConfig are only stored here and are applied to the player
        // in startPlayRtmp, so they must be set before startPlay below.
        mCurrentRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
        mCurrentRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;

        playConfig = new TXLivePlayConfig();

        startPlay(playInfoBiz.video_info.getVideo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the player, the video view and the interaction
        // layer through the same path a network disconnect uses.
        stopPlayRtmp();
    }

    @Override
    public void onNetStatus(Bundle bundle) {
        LogUtil.e("LiveOnActivity", bundle.toString());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a player that is actually playing is paused, and isPause records that so onResume
        // resumes only what this method paused.
        if (livePlayer != null && livePlayer.isPlaying()) {
            livePlayer.pause();
            isPause = true;
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        param.getString("EVT_DESCRIPTION");
        // Negative event codes are errors and are shown as a toast with the SDK description; the
        // begin event hides the loading spinner, and a network disconnect tears playback down.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            videoLayerHolder.hideProgress();
        }
        if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            stopPlayRtmp();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isPause) {
            livePlayer.resume();
            isPause = false;
        }
    }

    @Override
    public void startPlay(Video v) {
        // TextUtils.isEmpty covers both null and "", so without a downstream URL playback is
        // skipped but the interaction layer is still built.
        if (!TextUtils.isEmpty(v.getDownstreamUrl()))
            startPlayRtmp(v.getDownstreamUrl());

        // A new InteractionLayerHolder is created on each call and filled from playInfoBiz.
        interactionLayerHolder = new InteractionLayerHolder(this).setup();
        interactionLayerHolder.buildPlayData(playInfoBiz);
    }

    public void startPlayRtmp(String rtmpUrl) {
        // The player is created once and reused; each call re-attaches the view, the listener, the
        // render settings and the config before starting, so a restart picks up the current field
        // values.
        if (livePlayer == null) {
            livePlayer = new TXLivePlayer(getApplicationContext());
        }

        livePlayer.setPlayerView(videoLayerHolder.videoView);
        livePlayer.setPlayListener(this);
        livePlayer.setRenderMode(mCurrentRenderMode);
        livePlayer.setRenderRotation(mCurrentRenderRotation);
        livePlayer.setConfig(playConfig);
        livePlayer.startPlay(rtmpUrl, mPlayType);
        livePlayer.setLogLevel(4);
    }

    public void stopPlayRtmp() {
        if (livePlayer != null) {
            // The listener is cleared first so no further events, such as another disconnect,
            // reach onPlayEvent while the player stops.
            livePlayer.setPlayListener(null);
            livePlayer.stopPlay(true);
        }
        // The view is destroyed and then nulled, so a second call, for example from onDestroy
        // after a disconnect, skips it.
        if (videoLayerHolder.videoView != null) {
            videoLayerHolder.videoView.onDestroy();
            videoLayerHolder.videoView = null;
        }

        if (interactionLayerHolder != null) {
            interactionLayerHolder.fragment.stopInteraction();
        }
    }

    /**
     * Sends the close request for this video id. On success it stops interaction and hides the
     * spinner, then shows the end panel when status is 0 and a LiveRoom came back, and otherwise
     * shows an error toast. Nothing happens if the interaction fragment is null, and failures get
     * only the BaseApiResult handling.
     */
    public void liveStop() {//观众 停止直播,展示邀请好友Fragment
        new LiveCloseApi(new BaseApiResult<LiveCloseBiz>(this) {
            public void onFail(ApiBiz result) {
                super.onFail(result);
            }

            public void onSuccess(LiveCloseBiz liveCloseBiz) {
                if (interactionLayerHolder.fragment != null) {//互动栏不为空
                    interactionLayerHolder.fragment.stopInteraction();//停止所有互动
                    videoLayerHolder.progressbar.setVisibility(View.GONE);//隐藏转圈
                    if (liveCloseBiz.status == 0 && liveCloseBiz.getLiveRoom() != null) {//邀请好友
                        // The null check keeps the end panel to a single instance even if liveStop
                        // succeeds more than once.
                        if (stopPanel == null) {//结束界面尚未显示
                            stopPanel = LiveStopPanel.newInstance(playInfoBiz.video_info.getAdmin(), liveCloseBiz.getLiveRoom());//显示邀请好友
                            stopPanel.show(getSupportFragmentManager(), "LiveStop");
                        }
                    } else ToastUtils.showShort(getApplicationContext(), "服务器数据出错,请联系客服!");
                }
            }
        }, playInfoBiz.video_info.getVideo().getId()).execute();
    }

}
