/*
 * Base activity for video-on-demand and live playback with the TXLivePlayer SDK. onCreate places
 * the subclass layout inside a shared player layout, creates the play config, then runs initView
 * to find the video view and initData to apply the render settings and cache strategy and create
 * the player. startPlayRtmp checks the URL, and that check also picks mPlayType. The player then
 * reports back through onPlayEvent, which drives the empty UI hooks that subclasses override.
 * onResume and onStop resume or pause on-demand streams, but stop and restart other streams
 * completely.
 */
package com.fendelia.meiqiao.base.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;

/**
 * 点播，直播界面的基类
 */
public abstract class BasePlayerActivity extends BaseActivity implements ITXLivePlayListener {
    private static final int CACHE_STRATEGY_FAST = 1;                   //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;               //流程
    private static final int CACHE_STRATEGY_AUTO = 3;                       //自动
    private static final int CACHE_STRATEGY_CUSTOM = 4;                   //自定义

    private static final int CACHE_TIME_FAST = 1;
    private static final int CACHE_TIME_SMOOTH = 5;
    private static final int CACHE_TIME_AUTO_MIN = 5;
    private static final int CACHE_TIME_AUTO_MAX = 10;

    /**
     * 播放类型  点播
     */
    public static final int PLAY_TYPE_VOD = 0;
    /**
     * 播放类型  直播
     */
    public static final int PLAY_TYPE_LIVE = 1;

    /**
     * True between a successful start and a disconnect or end event. onResume uses it to decide
     * whether to resume playback.
     */
    protected boolean mVideoPlay = false;
    protected TXLivePlayer mLivePlayer = null;
    /**
     * Time in milliseconds of the last progress refresh, used to throttle PLAY_EVT_PLAY_PROGRESS.
     */
    protected long mTrackingTouchTS = 0;
    /**
     * While true, progress events are ignored so that they do not move the UI during a seek.
     */
    protected boolean mStartSeek = false;
    protected boolean mVideoPause = false;
    /**
     * Starts as PLAY_TYPE_VOD. After checkPlayUrl succeeds it holds a TXLivePlayer play type,
     * which startPlay, onResume and onStop compare against.
     */
    protected int mPlayType = PLAY_TYPE_VOD;

    private TXLivePlayConfig mPlayConfig;
    private int mCurrentRenderMode;
    private int mCurrentRenderRotation;
    private TXCloudVideoView mPlayerView;

    protected String playUrl;
    protected FrameLayout mRootView;

    /**
     * 获取播放类型 0为点播 1为直播
     */
    protected int getPlayType() {
        // Subclasses return PLAY_TYPE_LIVE to switch URL checking, end-of-stream handling and
        // disconnect handling to live behaviour.
        return PLAY_TYPE_VOD;
    }

    //缓存策略
    protected int getCacheMode() {
        // 0 matches no strategy, so setCacheStrategy falls back to auto.
        return 0;
    }

    //画面方向
    protected int getRenderRotation() {
        return 0;
    }

    //画面比例
    protected int getRenderMode() {
        return 0;
    }

    /**
     * 获取xml
     */
    protected abstract int getLayoutResId();

    /**
     * 获取自定义缓存策略
     * @return SparseArray
     * [0] = autoadjust 是否自动调整缓存时间
     * [1] = max 自动调整最大的缓存时间
     * [2] = min 自动调整最小的缓存时间
     */
    protected SparseArray getCustomCacheParams(){
        // setCacheStrategy reads all three keys through toString, so each must be present. Values
        // may be Boolean or Integer objects or strings that parse as such.
        SparseArray params = new SparseArray();
        params.put(0, true);
        params.put(1, CACHE_TIME_AUTO_MAX);
        params.put(2, CACHE_TIME_AUTO_MIN);
        return params;
    }

    @Override
    protected void initData() {
        mCurrentRenderMode = getRenderMode();
        mCurrentRenderRotation = getRenderRotation();
        // Must run after mPlayConfig is created in onCreate, because setCacheStrategy writes into
        // it.
        setCacheStrategy(getCacheMode());
        // The player is created only once, even if initData runs again.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(this);
        }
    }

    @Override
    protected void initView() {
        mPlayerView = findViewById(R.id.base_player_tx_could_video_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_player_activity);
        mRootView = findViewById(R.id.base_player_layout);
        // The subclass layout fills the shared root frame, so subclass views and the player view
        // share one hierarchy.
        mRootView.addView(View.inflate(this, getLayoutResId(), null), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        //初始化view
        mPlayConfig = new TXLivePlayConfig();
        // initView must come first so that mPlayerView exists before anything starts playing.
        initView();
        //初始化数据
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            // Passing true also clears the last frame from the view, as in stopPlayRtmp.
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    /**
     * 播放事件状态
     *
     * @param event
     * @param bundle
     */
    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            showDefaultUI(false);
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek) {
                return;
            }
            // In this code, progress and duration are treated as whole seconds.
            int progress = bundle.getInt("EVT_PLAY_PROGRESS");
            int duration = bundle.getInt("EVT_PLAY_DURATION");

            long curTS = System.currentTimeMillis();
            // 500毫秒内不重复刷新进度
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            // A progress of 125 becomes "02:05". Past 99 minutes the minutes field simply grows
            // wider, for example "100:00".
            setCurrentDurationAndProgress(String.format("%02d:%02d", progress / 60, progress % 60), progress);

            setCurrentProgressMax(duration);
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            stopPlayRtmp();
            showDefaultUI(true);
            mVideoPlay = false;
            mVideoPause = false;
            setCurrentDurationAndProgress("00:00", 0);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            startLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            playEnd();
            showDefaultUI(true);
            mVideoPlay = false;
            mVideoPause = false;
            // A finished live stream leaves the player running and only logs. A finished on-demand
            // stream is stopped and its progress reset to zero.
            if (getPlayType() == PLAY_TYPE_LIVE) {
                LogUtils.i("live completed");
            } else {
                stopPlayRtmp();
                mVideoPlay = false;
                mVideoPause = false;
                setCurrentDurationAndProgress("00:00", 0);
            }
        }
        LogUtils.i("player event:" + event);
        // Negative codes are errors. A disconnect offers a reload dialog for live streams and
        // shows a toast otherwise. Any other error shows the SDK's EVT_DESCRIPTION text.
        if (event < 0) {
            if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                if (getPlayType() == PLAY_TYPE_LIVE) {
                    DialogUtils.confirmReload(this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            reloadLive();
                        }
                    });
                } else {
                    showMsg("网络连接失败");
                }
            } else {
                showMsg(bundle.getString("EVT_DESCRIPTION"));
            }
        }
    }

    public void onNetStatus(Bundle bundle) {

    }

    protected void reloadLive(){

    }

    public void onResume() {
        super.onResume();
        if (mVideoPlay && !mVideoPause) {
            // On-demand streams can be resumed in place. Other stream types are restarted from the
            // URL, and only on API 23 and above, matching the stop in onStop.
            if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
                if (mLivePlayer != null) {
                    mLivePlayer.resume();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    startPlayRtmp();
                }
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    public void onStop() {
        super.onStop();
        if (mPlayType == TXLivePlayer.PLAY_TYPE_VOD_FLV || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_HLS || mPlayType == TXLivePlayer.PLAY_TYPE_VOD_MP4) {
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showDefaultUI(true);
                stopPlayRtmp();
            }
        }
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }


    protected void setCurrentDurationAndProgress(String duration,int progress){

    }

    protected void setCurrentProgressMax(int max){

    }

    /**
     * Forwards progress to the SDK unchanged. In onPlayEvent the same progress values are whole
     * seconds.
     */
    protected void seekTo(int progress) {
        if (mLivePlayer != null) {
            mLivePlayer.seek(progress);
        }
    }

    protected void playEnd(){

    }

    /**
     * 开始订阅rtmp/flv/hls流
     *
     * @return 是否订阅成功 true 接受流成功   false 接受流失败
     */
    protected boolean startPlayRtmp() {
        // checkPlayUrl also sets mPlayType, so it must run before startPlay. An invalid URL closes
        // the whole activity.
        if (!checkPlayUrl(playUrl)) {
            finish();
            return false;
        }
        // Listener and view settings are applied again on every start, because stopPlayRtmp
        // detaches the listener.
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setRenderRotation(mCurrentRenderRotation);
        mLivePlayer.setRenderMode(mCurrentRenderMode);
        mLivePlayer.setConfig(mPlayConfig);

        // Requires mLivePlayer from initData. Any nonzero result means the stream did not start,
        // and the loading animation is not shown.
        int result = mLivePlayer.startPlay(playUrl, mPlayType);

        if (result == -2) {
            showMsg("非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
        }

        if (result != 0) {
            return false;
        }

        startLoadingAnimation();
        return true;
    }

    /**
     * 停止接收rtmp/flv/hls流
     */
    protected void stopPlayRtmp() {
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            // The listener is detached first so that no further play events reach this activity
            // after the stop.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    protected void showDefaultUI(boolean isShow){

    }

    protected void startLoadingAnimation(){

    }

    protected void stopLoadingAnimation(){

    }

    /**
     * 设置RTMP播放地址的缓存策略
     *
     * @param cacheStrategy 1 极速 2 流畅 3 自动 4 自定义，其它值按自动处理
     */
    private void setCacheStrategy(int cacheStrategy) {
        // An unknown value, including the default 0 from getCacheMode, gets the same 5 to 10 range
        // as auto. Smooth turns off auto-adjust and uses a fixed cache time of 5.
        switch (cacheStrategy) {
            case CACHE_STRATEGY_FAST:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                break;
            case CACHE_STRATEGY_SMOOTH:
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                break;
            case CACHE_STRATEGY_AUTO:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
                break;
            case CACHE_STRATEGY_CUSTOM:
                SparseArray params = getCustomCacheParams();
                mPlayConfig.setAutoAdjustCacheTime(Boolean.parseBoolean(params.get(0).toString()));
                mPlayConfig.setMaxAutoAdjustCacheTime(Integer.parseInt(params.get(1).toString()));
                mPlayConfig.setMinAutoAdjustCacheTime(Integer.parseInt(params.get(2).toString()));
                break;
            default:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
        }
    }

    /**
     * 检查播放地址是否合法.
     *
     * @param playUrl - 播放地址.
     * @return true 播放地址合法  false 播放地址不合法
     */
    private boolean checkPlayUrl(final String playUrl) {
        if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            showMsg("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
            return false;
        }
        if (getPlayType() == PLAY_TYPE_LIVE) {
            if (playUrl.startsWith("rtmp://")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
            } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                mPlayType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
            } else {
                showMsg("播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
                return false;
            }
        } else if (getPlayType() == PLAY_TYPE_VOD) {
            if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                // Checked in order: .flv, then .m3u8, then .mp4. Only the .mp4 test ignores case,
                // so "A.FLV" falls through and a URL containing both ".flv" and ".mp4" counts as
                // flv.
                if (playUrl.contains(".flv")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                } else if (playUrl.contains(".m3u8")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                } else if (playUrl.toLowerCase().contains(".mp4")) {
                    mPlayType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                } else {
                    showMsg("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                    return false;
                }
            } else {
                showMsg("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                return false;
            }
        } else {
            // Reached only when getPlayType returns something other than PLAY_TYPE_VOD or
            // PLAY_TYPE_LIVE.
            showMsg("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
            return false;
        }
        return true;
    }


}
