/*
 * Plays a live or recorded video from the LiveConfig passed in through newInstance, using the
 * TXLivePlayer SDK. onCreate reads the config and creates the player config. onActivityCreated
 * then finds the views, derives the render mode, rotation, cache strategy and URL, and starts
 * playback at once through onPlayClick. A single button starts and stops live streams and pauses
 * recorded ones. Player events drive the loading spinner, the seek bar and the error messages.
 * onStop fully stops the player and onResume restarts it, so the mVideoPlay and mVideoPause flags
 * must be kept in step with the player on every path.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.PlayParams;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;

public class LivePlayerFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ITXLivePlayListener {

    /**
     * Strategy codes are compared with playParams.getPlayMode() in setCacheStrategy; the
     * CACHE_TIME values are the cache lengths that setCacheStrategy passes to TXLivePlayConfig.
     */
    private static final int CACHE_STRATEGY_FAST = 1;  //极速
    private static final int CACHE_STRATEGY_SMOOTH = 2;  //流畅
    private static final int CACHE_TIME_SMOOTH = 5;  //流畅模式下的CacheTime
    private static final int CACHE_STRATEGY_AUTO = 3;  //自动
    private static final int CACHE_STRATEGY_CUSTOM = 4;  //自定义
    private static final int CACHE_TIME_AUTO_MIN = 5;   //自动模式下的最小CacheTime
    private static final int CACHE_TIME_AUTO_MAX = 10;  //自动模式下的最大CacheTime
    private static final int CACHE_TIME_FAST = 1;  //极速模式下的CacheTime

    private LinearLayout mControllerLayout;
    private ImageButton mPlay;
    private TXCloudVideoView mPlayerView;
    private TXLivePlayer mLivePlayer = null;
    private TXLivePlayConfig mPlayConfig;
    private ProgressBar mProgressbar;
    private LiveConfig mLiveConfig;
    private TextView mCurrentDuration;
    private SeekBar mSeekBar;
    private TextView mTotalDuration;
    /**
     * Holds the time of the last progress update that was applied, or of the last seek-bar
     * release; onPlayEvent drops progress events that arrive within 500 ms of it.
     */
    private long mTrackingTouchTS = 0; //触摸slider的timestamp
    private boolean mStartSeek = false; //是否按下了seekbar，按下期间不根据播放进度更新进度条
    private boolean mVideoPause = false;//视频是否暂停

    private int mCurrentRenderMode;    // 渲染模式
    private int mCurrentRenderRotation;   //渲染角度
    /**
     * Stream format code set by checkPlayUrl and passed to startPlay: 0 rtmp live, 1 flv live, 2
     * flv on demand, 3 m3u8, 4 mp4; onPlayClick treats codes 2 to 4 as pausable.
     */
    private int mPlayType = 0;
    /**
     * 1 means live and 2 means on demand. It is read from the config, or defaults to 2 when there
     * is no config, and it selects the URL source, the controller visibility and how stream end
     * and disconnects are handled.
     */
    private int mVideoPlayType;
    /**
     * True after a successful start until a stop; onPlayClick, onStop, onResume and the end and
     * disconnect events all update it.
     */
    private boolean mVideoPlay;
    private boolean mResumeOnStart = false;//onStop时是否正在播放
    private String playUrl;

    private boolean checkPlayUrl(String playUrl) {
        boolean checkResult = false;
        if (!TextUtils.isEmpty(playUrl) && (playUrl.startsWith("http://") || playUrl.startsWith("https://") || playUrl.startsWith("rtmp://"))) {
            // Play types other than 1 and 2 reject every URL through the default branch.
            switch (mVideoPlayType) {
                case 1:
                    if (playUrl.startsWith("rtmp://")) {
                        checkResult = true;
                        mPlayType = 0;
                    } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                        checkResult = true;
                        mPlayType = 1;
                    } else {
                        checkResult = false;
                        showMsg("播放地址不合法，直播目前仅支持rtmp,flv播放方式!");
                    }
                    break;
                case 2:
                    if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                        if (playUrl.contains(".flv")) {
                            checkResult = true;
                            mPlayType = 2;
                        } else if (playUrl.contains(".m3u8")) {
                            checkResult = true;
                            mPlayType = 3;
                        } else if (playUrl.toLowerCase().contains(".mp4")) {
                            checkResult = true;
                            mPlayType = 4;
                        } else {
                            checkResult = false;
                            showMsg("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                        }
                    } else {
                        checkResult = false;
                        showMsg("播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
                    }
                    break;
                default:
                    checkResult = false;
                    showMsg("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
                    break;
            }
        } else {
            checkResult = false;
            showMsg("播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
        }
        return checkResult;
    }

    private void initListener() {
        mPlay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Needs mPlayConfig from onCreate (used by setCacheStrategy) and mControllerLayout and
     * mTotalDuration from initView, which is why initView runs before initData.
     */
    private void initPlayConfig() {
        if (mLiveConfig != null) {
            mVideoPlayType = mLiveConfig.getPlayType();
            PlayParams playParams = mLiveConfig.getPlayParams();
            Video video = mLiveConfig.getLiveRoom().getVideo();
            if (playParams != null) {
                //设置窗口模式
                if (playParams.getRenderMode() == 0) {
                    mCurrentRenderMode = 0;
                } else {
                    mCurrentRenderMode = 1;
                }
                //设置渲染角度
                if (playParams.getRenderRotation() == 0) {
                    mCurrentRenderRotation = 0;
                } else {
                    mCurrentRenderRotation = 270;
                }

                setCacheStrategy(playParams);
            }
            // The live/on-demand branch sets the final render mode after the playParams choice
            // above: 1 for live, 0 for on demand. Live streams use the downstream URL with no seek
            // controls; recorded ones use the playback URL and show the total duration.
            if (mVideoPlayType == 1) {
                //直播不需要滑动条
                mControllerLayout.setVisibility(View.GONE);
                playUrl = video.getDownstreamUrl();
                mCurrentRenderMode = 1;
            } else {
                playUrl = video.getPlaybackUrl();
                mControllerLayout.setVisibility(View.VISIBLE);
                mCurrentRenderMode = 0;
                //配置时长
                mTotalDuration.setText(mLiveConfig.getLiveRoom().getVideo().getDurationText());
            }
        } else {
            // Without a config, playUrl stays null, and startPlayRtmp returns false because
            // mLiveConfig is null, so nothing plays.
            mVideoPlayType = 2;
            mCurrentRenderMode = 0;
            mCurrentRenderRotation = 0;
        }
    }

    /**
     * The "play_config" key must match the one onCreate reads back.
     */
    public static LivePlayerFragment newInstance(LiveConfig config) {
        LivePlayerFragment fragment = new LivePlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("play_config", config);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Acts as a three-way toggle. When stopped it starts, and mVideoPlay flips only if the start
     * succeeded. When playing an on-demand format it flips between pause and resume, swapping the
     * button icon. When playing live it stops completely, so the next click starts a new session.
     */
    private void onPlayClick() {
        if (!mVideoPlay) {
            //开始播放
            if (startPlayRtmp()) {
                mVideoPlay = !mVideoPlay;
            }
        } else {
            //播放中...
            //点播视频
            if (mPlayType == 2 || mPlayType == 3 || mPlayType == 4) {
                //已暂停点击 继续
                if (mVideoPause) {
                    mLivePlayer.resume();
                    mPlay.setBackgroundResource(R.drawable.selector_player_pause);
                } else {
                    //已继续点击 暂停
                    mLivePlayer.pause();
                    mPlay.setBackgroundResource(R.drawable.selector_player_play);
                }
                mVideoPause = !mVideoPause;
            } else {
                //直播视频
                stopPlayRtmp();
                mVideoPlay = !mVideoPlay;
            }
        }
    }

    /**
     * 设置播放器缓存策略
     * <p>
     * "极速"：   缓存时间：1s。
     * "流畅"：   固定缓存时间：5s。
     * "自动模式"：缓存时间：5(min) - 10(max)，根据网络情况自动调整。
     * "自定义"： 使用配置参数中的缓存设置。
     *
     * @param playParams 配置参数
     */
    private void setCacheStrategy(PlayParams playParams) {
        // In fast mode the minimum and maximum auto-adjust times are both 1, so adjustment has no
        // room to move and the cache stays at 1; unknown codes get the same 5 to 10 range as auto
        // mode.
        switch (playParams.getPlayMode()) {
            case CACHE_STRATEGY_FAST:
                //极速
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_FAST);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_FAST);
                break;
            case CACHE_STRATEGY_SMOOTH:
                //流畅模式
                mPlayConfig.setAutoAdjustCacheTime(false);
                mPlayConfig.setCacheTime(CACHE_TIME_SMOOTH);
                break;
            case CACHE_STRATEGY_AUTO:
                //自动模式
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
                break;
            case CACHE_STRATEGY_CUSTOM:
                // Custom mode copies the auto-adjust flag and both limits straight from
                // playParams.
                mPlayConfig.setAutoAdjustCacheTime(playParams.isPlayModeCacheTime());
                mPlayConfig.setMaxAutoAdjustCacheTime(playParams.getPlayModeMaxChachTime());
                mPlayConfig.setMinAutoAdjustCacheTime(playParams.getPlayModeMinCacheTime());
                break;
            default:
                mPlayConfig.setAutoAdjustCacheTime(true);
                mPlayConfig.setMaxAutoAdjustCacheTime(CACHE_TIME_AUTO_MAX);
                mPlayConfig.setMinAutoAdjustCacheTime(CACHE_TIME_AUTO_MIN);
                break;
        }
    }

    private void startLoadingAnimation() {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始播放RTMP流
     */
    private boolean startPlayRtmp() {
        boolean result = false;
        if (mLiveConfig != null) {
            // An invalid URL closes the host activity and returns false; the message from
            // checkPlayUrl is still shown first.
            if (!checkPlayUrl(playUrl)) {
                getActivity().finish();
            } else {
                mPlay.setBackgroundResource(R.drawable.selector_player_pause);
                // View, listener, rotation, render mode and config are applied again on every
                // start, because stopPlayRtmp detaches the listener.
                mLivePlayer.setPlayerView(mPlayerView);
                mLivePlayer.setPlayListener(this);
                // 设置播放渲染角度
                mLivePlayer.setRenderRotation(mCurrentRenderRotation);
                mLivePlayer.setRenderMode(mCurrentRenderMode);
                mLivePlayer.setConfig(mPlayConfig);
                int startRet = mLivePlayer.startPlay(playUrl, mPlayType);
                // -2 gets its own message about the address not being a cloud-service link; any
                // nonzero result puts the play icon back and leaves result false.
                if (startRet == -2) {
                    showMsg("非腾讯云链接地址，若要放开限制，请联系腾讯云商务团队");
                }
                if (0 != startRet) {
                    mPlay.setBackgroundResource(R.drawable.selector_player_play);
                } else {
                    // The spinner stays up until onPlayEvent sees PLAY_EVT_PLAY_BEGIN.
                    startLoadingAnimation();
                    result = true;
                }
            }
        }
        return result;
    }

    private void stopLoadingAnimation() {
        if (mProgressbar != null) {
            mProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * 停止播放RTMP流
     */
    private void stopPlayRtmp() {
        mPlay.setBackgroundResource(R.drawable.selector_player_play);
        stopLoadingAnimation();
        if (mLivePlayer != null) {
            // The listener is removed before stopping, so no events from the stopped session reach
            // onPlayEvent.
            mLivePlayer.setPlayListener(null);
            mLivePlayer.stopPlay(true);
        }
    }

    /**
     * mVideoPlay is forced false so that onPlayClick takes its start branch and playback begins
     * without a tap.
     */
    protected void initData() {
        initPlayConfig();
        mVideoPlay = false;
        onPlayClick();
    }

    protected void initView() {
        mPlayerView = (TXCloudVideoView) rootView.findViewById(R.id.live_player_player_view);
        mProgressbar = (ProgressBar) rootView.findViewById(R.id.live_player_progressbar);
        mProgressbar = (ProgressBar) rootView.findViewById(R.id.live_player_progressbar);
        mControllerLayout = (LinearLayout) rootView.findViewById(R.id.live_player_controller_layout);
        mPlay = (ImageButton) rootView.findViewById(R.id.live_player_play);
        mCurrentDuration = (TextView) rootView.findViewById(R.id.live_player_current_duration);
        mSeekBar = (SeekBar) rootView.findViewById(R.id.live_player_seek_bar);
        mTotalDuration = (TextView) rootView.findViewById(R.id.live_player_total_duration);
    }

    /**
     * The player is created only when mLivePlayer is null, then the views, data and listeners are
     * set up in that order; initListener comes last, after the auto-start.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(getActivity());
        }
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_player_play:
                onPlayClick();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mLiveConfig = (LiveConfig) args.getSerializable("play_config");
        }
        // Created here so that it exists before initData calls setCacheStrategy from
        // onActivityCreated.
        mPlayConfig = new TXLivePlayConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_player, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stream and releases the video view when the fragment is destroyed.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay(true);
        }
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Handles each event in two passes. The if-chain updates the UI state, and progress events
        // return early from it. The tail then logs every other event and turns negative codes into
        // user messages.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            //开始播放
            stopLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            //播放进度
            if (mStartSeek) {
                return;
            }
            // The seek bar takes the raw progress and duration values, so a seek in
            // onStopTrackingTouch sends back the same units.
            int ptsMs = bundle.getInt("EVT_PLAY_PROGRESS");
            int durationMs = bundle.getInt("EVT_PLAY_DURATION");
            long curTS = System.currentTimeMillis();
            // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                mSeekBar.setProgress(ptsMs);
            }
            if (mCurrentDuration != null) {
                // Treats the value as seconds: 125 becomes "02:05".
                mCurrentDuration.setText(String.format("%02d:%02d", ptsMs / 60, ptsMs % 60));
            }
            if (mSeekBar != null) {
                mSeekBar.setMax(durationMs);
            }
            return;
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            //网络断开
            stopPlayRtmp();
            // Clearing both flags lets the next onPlayClick, including the reload dialog's, start
            // a fresh session.
            mVideoPlay = false;
            mVideoPause = false;
            if (mCurrentDuration != null) {
                mCurrentDuration.setText("00:00");
            }
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
            //加载中
            startLoadingAnimation();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            //播放结束
            if (mVideoPlayType == 1) {
                //直播结束只记录日志
                LogUtils.i("live completed");
            } else {
                //点播直接播放结束
                stopPlayRtmp();
                // For on demand, reaching the end resets the UI and flags like a stop; for live,
                // the player is left as it is.
                mVideoPlay = false;
                mVideoPause = false;
                if (mCurrentDuration != null) {
                    mCurrentDuration.setText("00:00");
                }
                if (mSeekBar != null) {
                    mSeekBar.setProgress(0);
                }
            }

        }
        LogUtils.i("player event:" + event);
        // Negative event codes are errors. On a disconnect, live play offers a reload dialog whose
        // confirm button calls onPlayClick, and that restarts playback because the branch above
        // already cleared mVideoPlay. On demand shows a short failure message, and other errors
        // show the SDK's EVT_DESCRIPTION.
        if (event < 0) {
            if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                //断开连接时直播  询问用户是否重新连接
                if (mVideoPlayType == 1) {
                    DialogUtils.confirmReload(getActivity(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onPlayClick();
                        }
                    });
                } else {
                    showMsg("网络连接失败");
                }
            } else {
                showMsg(bundle.getString("EVT_DESCRIPTION"));
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            stopLoadingAnimation();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Runs for user drags and for setProgress from onPlayEvent alike, so the label follows
        // either source.
        mCurrentDuration.setText(String.format("%02d:%02d", i / 60, i % 60));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback that onStop fully stopped, only if it was playing then. The player is
        // stopped, not paused, while the fragment is stopped.
        if (mResumeOnStart) {
            mResumeOnStart = false;
            // mVideoPause was already cleared in onStop, so a paused video is not restarted and a
            // restarted one always starts unpaused.
            mVideoPlay = startPlayRtmp();
        }
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While true, onPlayEvent ignores progress so the thumb is not pulled away from the user's
        // drag.
        mStartSeek = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Remembers whether to restart only if the video was actually running; a paused video
        // stays stopped after returning.
        mResumeOnStart = mVideoPlay && !mVideoPause;
        stopPlayRtmp();
        mVideoPlay = false;
        mVideoPause = false;
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mLivePlayer != null) {
            // Seeks to the released position.
            mLivePlayer.seek(seekBar.getProgress());

        }
        // Stamping the release time makes the next 500 ms of progress events be ignored, which
        // stops the thumb jumping back to the old position.
        mTrackingTouchTS = System.currentTimeMillis();
        mStartSeek = false;

    }
}
