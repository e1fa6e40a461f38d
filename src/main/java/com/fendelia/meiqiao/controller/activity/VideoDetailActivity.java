/*
 * Plays one streamed video in a 16:9 player area above a tab of related products, and adds
 * favouriting, sharing and commenting. onCreate builds the views, reads the launch extras, and
 * creates the progress handler and its task before the player and then the network watcher,
 * because initPlayInfo schedules the task that initPlayHander creates. A Timer thread ticks each
 * second and posts to playerHandler, which updates the time label and seek bar on the main thread.
 * A second Timer task polls connectivity and swaps in a fresh progress task after the network
 * comes back. Surface callbacks, lifecycle methods, touch gestures and the accelerometer all drive
 * the same player, so isPrepared, isFirstStart and isDisplay decide what each of them may do.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.bokecc.sdk.mobile.exception.ErrorCode;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.utils.SharePrefUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.api.Async.CommentApi;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.VideoDetail;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.fragment.VideoProductFragment;
import com.fendelia.meiqiao.cooker.adapter.SectionPagerAdapter;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.utils.StringUtils;
import com.fendelia.meiqiao.widget.ShareLayoutView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailActivity extends BaseActivity implements SensorEventListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    /**
     * Intent extra keys shared by both createIntent overloads and read back in initData.
     */
    private static final String ID = "id";
    private static final String VIDEO_ID = "video_id";
    private static final String TITLE = "title";
    private static final String VIDEO_COVER = "video_cover";
    private static final String HITS_COUNT = "hits_count";
    private static final String IS_COLLECT = "is_collect";

    /**
     * Server id of the video record, used for the detail, favour, share, comment and product
     * requests; videoId is the separate id handed to the player.
     */
    private int id;
    private String videoId;
    private String title;
    /**
     * Written by the connectivity task on the Timer thread; while false, the seek bar neither
     * records a target nor seeks.
     */
    private boolean networkConnected = true;
    /**
     * Set in onPrepared and cleared in surfaceDestroyed; progress ticks, touch gestures and
     * play/pause all wait on it.
     */
    private boolean isPrepared;
    private DWMediaPlayer player;
    private View mPlayLayout;
    private SurfaceView surfaceView;
    private TextView playDuration, videoDuration;
    private ImageView playOp, backPlayList, mFullscreen;
    private Calendar mCalendar;
    private ProgressBar bufferProgressBar;
    private LinearLayout playerBottomLayout;
    private Handler playerHandler;
    private SeekBar skbProgress;
    /**
     * timerTask drives the once-a-second progress refresh and networkInfoTimerTask polls
     * connectivity, both on the one shared timer.
     */
    private TimerTask networkInfoTimerTask, timerTask;
    private Timer timer = new Timer();
    private SensorManager sensorManager;
    private GestureDetector detector;
    /**
     * Set when the activity pauses before the player is ready, so that onResume starts playback
     * once it is prepared.
     */
    private boolean isFreeze = false;
    /**
     * Marks that the player was stopped and reset with its surface, so the next surfaceCreated
     * must prepare it again.
     */
    private boolean isSurfaceDestroy = false;
    /**
     * Hides the controls overlay; posted with a delay so the controls fade out a few seconds after
     * the last interaction.
     */
    private Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            setLayoutVisibility(View.GONE, false);
        }
    };
    private AudioManager audioManager;
    private int currentPlayPosition;
    /**
     * Horizontal scroll distance since the finger went down, plus the play position captured in
     * onDown; together they give the seek target during a drag.
     */
    private float scrollTotalDistance;
    private float scrollCurrentPosition;
    private WindowManager wm;
    /**
     * Last accelerometer reading on each axis, truncated to whole numbers, compared against the
     * next reading to detect a shake.
     */
    private int mX, mY, mZ;
    private SurfaceHolder surfaceHolder;
    private String videoCover;
    private String hitsCount;
    private TextView tvHits;
    private ImageView mVideoCover;
    /**
     * Favourite state: 1 favoured, 0 not, -1 not yet known; taken from the launch extras or,
     * failing that, from the detail response.
     */
    private int isCollect = -1;
    private ImageButton ibFavor;
    private ImageButton ibShare;
    /**
     * Stays true until the first buffering-end or rendering-start event, so the cover image is
     * resized with the player only before the first frame.
     */
    private boolean isFirstStart = true;
    private TextView tabLayout;
    private ViewPager viewPager;
    /**
     * Whether the one-time gesture help overlay still has to be shown; stored in shared
     * preferences under video_volume_help.
     */
    private boolean isPlayVolumeShow;
    private ImageView mPlayVolumeShow;

    /**
     * Minimal launch intent; the title, cover, hit count and favourite state are then filled in
     * from the video detail request.
     */
    public static Intent createIntent(Context context, int id, String videoId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(VIDEO_ID, videoId);
        return intent;
    }

    /**
     * Full launch intent; extras given here take precedence over the server values in initViewData
     * and setCollectStatus.
     */
    public static Intent createIntent(Context context, int id, String videoId, String title,
                                      String videoCover, String hitsCount, int isCollect) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(VIDEO_ID, videoId);
        intent.putExtra(TITLE, title);
        intent.putExtra(VIDEO_COVER, videoCover);
        intent.putExtra(HITS_COUNT, hitsCount);
        intent.putExtra(IS_COLLECT, isCollect);
        return intent;
    }

    /**
     * Returns the value that is strictly larger than both others, or 0 when no value is; for
     * example 3, 3, 1 gives 0, and the shake check then treats that reading as no movement.
     */
    private int getMaxValue(int alpha, int beta, int charlie) {
        if (alpha > beta && alpha > charlie) {
            return alpha;
        } else if (beta > alpha && beta > charlie) {
            return beta;
        } else if (charlie > alpha && charlie > beta) {
            return charlie;
        }
        return 0;
    }

    private Dialog dialog;
    /**
     * Turns player error codes, posted from onError, into a blocking dialog whose OK button closes
     * the activity. Only the invalid-request, network and process-failure codes set a message,
     * asking the user to check the video, the network or the account; any other code shows
     * nothing.
     */
    private Handler alertHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String des = "";
            boolean isDialogDisplay = true;
            if (ErrorCode.INVALID_REQUEST.Value() == msg.what) {
                des = "无法播放此视频，请检查视频状态";
                isDialogDisplay = false;
            } else if (ErrorCode.NETWORK_ERROR.Value() == msg.what) {
                des = "无法播放此视频，请检查网络状态";
                isDialogDisplay = false;
            } else if (ErrorCode.PROCESS_FAIL.Value() == msg.what) {
                des = "无法播放此视频，请检查帐户信息";
                isDialogDisplay = false;
            }
            // The flag is cleared only by the three known codes, so the dialog appears only for
            // them.
            if (isDialogDisplay == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoDetailActivity.this);
                dialog = builder.setTitle("提示").setMessage(des)
                        .setPositiveButton("OK", onClickListener).setCancelable(false).show();

            }
            super.handleMessage(msg);
        }

        // Finishing here ends playback for good, since the dialog cannot be cancelled.
        android.content.DialogInterface.OnClickListener onClickListener = new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

    };

    /**
     * One listener for every control; each click first restarts the auto-hide countdown so the
     * controls stay up while the user interacts.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetHideDelayed();
            switch (v.getId()) {
                // Dismisses the gesture help for good by storing false under its preference key,
                // and shows the controls without scheduling a hide.
                case R.id.video_detail_play_help:
                    mPlayVolumeShow.setVisibility(View.GONE);
                    setLayoutVisibility(View.VISIBLE, false);
                    SharePrefUtil.put(getApplicationContext(), "video_volume_help", false);
                    break;
                // Fixes the orientation to the opposite one; onSensorChanged later hands rotation
                // back to the sensor when the device is shaken.
                case R.id.video_detail_fullscreen:
                    if (isPortrait()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                // If the player is not ready yet on the first start, the tap starts another
                // asynchronous prepare and shows the spinner; once prepared, it toggles play and
                // pause.
                case R.id.video_detail_play:
                    if (isFirstStart && !isPrepared) {
                        bufferProgressBar.setVisibility(View.VISIBLE);
                        try {
                            player.prepareAsync();
                        } catch (IllegalStateException e) {
                            Log.e("player error", "" + e);
                        }
                        playOp.setVisibility(View.GONE);
                    }
                    if (isPrepared) {
                        changePlayStatus();
                    }
                    break;
                // In landscape the back button only returns to portrait; in portrait it closes the
                // activity.
                case R.id.video_detail_back:
                    if (isPortrait()) {
                        finish();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case R.id.ibFavor:
                    // Ignored until the favourite state is known, because with -1 there is no
                    // state to flip.
                    if (isCollect != -1) {
                        if (UserAccessUtil.isSignIn(getApplicationContext())) {
                            // Sends the flipped value, and flips the local state only after the
                            // server accepts; setCollectStatus(null) then redraws the button from
                            // isCollect.
                            int isFavored = isCollect == 1 ? 0 : 1;
                            requestData(ClientApi.updateVideoFavor(isFavored, id, new Response.Listener<BaseBiz>() {
                                @Override
                                public void onResponse(BaseBiz response) {
                                    isCollect = isCollect == 1 ? 0 : 1;
                                    setCollectStatus(null);
                                }
                            }, initErrorListener()));
                        } else {
                            Intent intent = new Intent(getApplicationContext(), SignInActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
                case R.id.ibShare:
                    // Disabled until getShareParam gets a response or an error, so repeated taps
                    // cannot start parallel share requests.
                    ibShare.setEnabled(false);
                    getShareParam();
                    break;
            }
        }
    };

    /**
     * 发表评论，带上当前播放位置
     */
    public void sendCommentData(String comment) {
        // Sends the comment together with the player's current position in milliseconds, so the
        // comment is tied to a point in the video; success needs no UI update here.
        new CommentApi(new BaseApiResult<BaseBiz>(this) {
            @Override
            public void onSuccess(BaseBiz biz) {
            }
        }, id, comment, player.getCurrentPosition()).execute();
    }

    /**
     * Toggles playback. On start it shows the buffering spinner and hides the play button; the
     * next progress tick hides the spinner once isPlaying reports true.
     */
    private void changePlayStatus() {
        if (player.isPlaying()) {
            player.pause();
            playOp.setImageResource(R.drawable.ic_video_play);
        } else {
            if (isPrepared) {
                player.start();
                playOp.setImageResource(R.drawable.ic_video_stop);
                bufferProgressBar.setVisibility(View.VISIBLE);
                playOp.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tracks whether the controls overlay is showing; set only through setLayoutVisibility and
     * read by tap, double-tap and scroll gestures.
     */
    private boolean isDisplay = false;

    /**
     * Shows or hides the back, fullscreen, bottom bar and play controls, but only once the player
     * reports a positive duration. Any pending auto-hide is cancelled first; with isShow true a
     * new one is posted for 3 seconds later.
     */
    private void setLayoutVisibility(int visibility, boolean isShow) {
        if (player != null && player.getDuration() > 0) {
            playerHandler.removeCallbacks(hidePlayRunnable);
            isDisplay = isShow;
            if (isShow) {
                playerHandler.postDelayed(hidePlayRunnable, 3000);
            }
            backPlayList.setVisibility(visibility);
            mFullscreen.setVisibility(visibility);
            playerBottomLayout.setVisibility(visibility);
            // The play button stays hidden while the buffering spinner is up, so the two never
            // overlap.
            if (bufferProgressBar.getVisibility() == View.VISIBLE) {
                playOp.setVisibility(View.GONE);
            } else {
                playOp.setVisibility(visibility);
            }
        }
    }

    /**
     * Turns the bar position into a target time while the user drags, and seeks once on release.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Target in milliseconds, not bar units; only the release in onStopTrackingTouch applies
        // it.
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (networkConnected) {
                player.seekTo(progress);
                playerHandler.postDelayed(hidePlayRunnable, 5000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls from auto-hiding in the middle of a drag.
            playerHandler.removeCallbacks(hidePlayRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (networkConnected) {
                // Scales bar units to milliseconds: with a bar max of 100 and a duration of 200000
                // ms, progress 25 gives 25 * 200000 / 100 = 50000 ms.
                this.progress = progress * player.getDuration() / seekBar.getMax();
            }
        }
    };

    @Override
    protected void initData() {
        // A zero id, -1 favourite state and null strings stand for extras that were not passed.
        Intent data = getIntent();
        if (data != null) {
            id = data.getIntExtra(ID, 0);
            videoId = data.getStringExtra(VIDEO_ID);
            title = data.getStringExtra(TITLE);
            videoCover = data.getStringExtra(VIDEO_COVER);
            hitsCount = data.getStringExtra(HITS_COUNT);
            isCollect = data.getIntExtra(IS_COLLECT, -1);
        }

        // Renders the extras at once, before the detail request returns and fills in whatever is
        // still empty.
        initViewData(null);

        requestData(ClientApi.videoDetail(id, new Response.Listener<VideoDetail>() {
            @Override
            public void onResponse(VideoDetail response) {
                initViewData(response.getVideo());
            }
        }, initErrorListener()));

        // A single product tab, labelled "1", listing products for this video id.
        ArrayList<Fragment> tabContent = new ArrayList<>();
        String[] tabs = new String[]{"1"};
        tabContent.add(VideoProductFragment.newInstance(id));
        SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager(), tabs, tabContent);
        viewPager.setAdapter(adapter);
    }

    /**
     * Fills the hit count, title, favourite button and cover. For each one, a non-empty value from
     * the extras wins: a null entity draws that value, while a server entity only fills values
     * that are still empty. Called twice: with null from initData, then with the server video.
     */
    private void initViewData(Video entity) {
        if (TextUtils.isEmpty(hitsCount)) {
            if (entity != null) {
                hitsCount = entity.getHitsCountText();
                tvHits.setText(hitsCount);
            }
        } else {
            if (entity == null) {
                tvHits.setText(hitsCount);
            }
        }

        if (TextUtils.isEmpty(title)) {
            if (entity != null) {
                title = entity.getTitle();
                if (TextUtils.isEmpty(title)) {
                    // An empty server title hides the title view.
                    tabLayout.setVisibility(View.GONE);
                }
                tabLayout.setText(title);
            }
        } else {
            if (TextUtils.isEmpty(title)) {
                tabLayout.setVisibility(View.GONE);
            }
            if (entity == null) {
                tabLayout.setText(title);
            }
        }

        setCollectStatus(entity);
        
        if (TextUtils.isEmpty(videoCover)) {
            if (entity != null) {
                videoCover = entity.getPicUrl();
                ImageLoader.getInstance().displayImage(videoCover, mVideoCover);
            }
        } else {
            if (entity == null) {
                ImageLoader.getInstance().displayImage(videoCover, mVideoCover);
            }
        }
    }

    /**
     * Adopts the server favourite state only while it is still unknown (-1); after that, a null
     * entity just redraws the button from isCollect.
     */
    private void setCollectStatus(Video entity) {
        if (isCollect == -1) {
            if (entity != null) {
                isCollect = entity.getIsFavored();
                ibFavor.setSelected(isCollect == 1 ? true : false);
            }
        } else {
            if (entity == null) {
                ibFavor.setSelected(isCollect == 1 ? true : false);
            }
        }
    }

    /**
     * Portrait uses the full display width with a 16:9 height, for example 1080 wide gives 1080 *
     * 9 / 16 = 607; landscape fills the whole display.
     */
    private FrameLayout.LayoutParams getScreenSizeParams() {
        int screenWidth, screenHeight;
        if (isPortrait()) {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getWidth() * 9 / 16;
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth();
            screenHeight = wm.getDefaultDisplay().getHeight();
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth,
                screenHeight);
        return layoutParams;
    }

    /**
     * Fetches share data for this video and shows it in a bottom dialog; both the success and the
     * error callback re-enable the share button.
     */
    private void getShareParam() {
        requestData(ClientApi.getShareInfo(id, new Response.Listener<ShareInfoBiz>() {
            @Override
            public void onResponse(ShareInfoBiz response) {
                ibShare.setEnabled(true);
                Share share = new Share();
                share.setPicUrl(response.getPicUrl());
                share.setDetail(response.getDetail());
                share.setTitle(response.getTitle());
                share.setShareUrl(response.getShareUrl());

                ShareLayoutView layoutView = new ShareLayoutView(VideoDetailActivity.this);
                layoutView.setShareParams(share);

                DialogUtils.showBottomDialog(VideoDetailActivity.this, layoutView);
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String msg) {
                ibShare.setEnabled(true);
            }
        }));
    }

    /**
     * Any orientation other than landscape counts as portrait, including undefined.
     */
    private boolean isPortrait() {
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Moves the music stream volume with the volume bar, whether the user drags it or updateVolume
     * sets it from a vertical swipe.
     */
    SeekBar.OnSeekBarChangeListener onVolumeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.i("volume progress:" + progress);
            if (progress <= 0) {
                mVolumeImage.setImageResource(R.drawable.ic_volume_close);
            } else {
                mVolumeImage.setImageResource(R.drawable.ic_volume_open);
            }
            // Scales bar units to volume steps: with 15 steps and a bar max of 100, progress 50
            // sets 15 * 50 / 100 = 7.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * progress / mVolumeSeekBar.getMax(), 0);
        }
    };

    private int currentVolume;
    private int maxVolume;
    private ImageView mVolumeImage;
    private SeekBar mVolumeSeekBar;
    /**
     * Vertical scroll distance since the finger went down and the bar progress captured in onDown,
     * used by updateVolume.
     */
    private float scrollVolumeDistance;
    private float scrollVolumePosition;
    private boolean isFirstScroll;
    /**
     * Hides the volume overlay; setVolumeStatus posts message 0 with a delay and removes any
     * earlier one, so continuous swiping keeps the overlay up.
     */
    private Handler mDismissVolumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mVolumeLayout.setVisibility(View.GONE);
        }
    };
    private View mVolumeLayout;

    /**
     * Creates the player, starts the once-a-second progress task and begins preparing the stream
     * at normal definition. The buffering and prepared listeners are attached later, in
     * surfaceCreated, together with the display; setup failures are only logged.
     */
    private void initPlayInfo() {
        timer.schedule(timerTask, 0, 1000);
        isPrepared = false;
        player = new DWMediaPlayer();
        player.reset();
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnInfoListener(this);
        try {
            player.setVideoPlayInfo(videoId, "YOUR_USER_ID", "YOUR_API_KEY", this);
            player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            Log.e("player error", e.getMessage());
        } catch (SecurityException e) {
            Log.e("player error", e.getMessage());
        } catch (IllegalStateException e) {
            Log.e("player error", "" + e);
        }
    }

    /**
     * Checks connectivity every 600 ms on the shared timer. When the network drops it cancels the
     * progress task; when it returns after a drop it schedules a new one, because a TimerTask that
     * has been cancelled cannot be scheduled again.
     */
    private void initNetworkTimerTask() {
        networkInfoTimerTask = new TimerTask() {
            @Override
            public void run() {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    networkConnected = false;
                    timerTask.cancel();
                } else {
                    // Only on the first poll after a loss, so a healthy connection does not stack
                    // up duplicate progress tasks.
                    if (!networkConnected) {
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (isPrepared) {
                                    playerHandler.sendEmptyMessage(0);
                                }
                            }
                        };
                        timer.schedule(timerTask, 0, 1000);
                    }
                    networkConnected = true;
                }
            }
        };
        timer.schedule(networkInfoTimerTask, 0, 600);
    }

    /**
     * The handler is created on the main thread, so messages sent by Timer tasks update views on
     * the UI thread. Each tick hides the spinner once playing and refreshes the time label and bar
     * position.
     */
    private void initPlayHander() {
        playerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (player != null) {
                    if (player.isPlaying()) {
                        bufferProgressBar.setVisibility(View.GONE);
                    }
                    currentPlayPosition = player.getCurrentPosition();
                    int totalDuration = player.getDuration();
                    if (totalDuration > 0) {
                        // Maps playback time to bar units: with a bar max of 100, 30000 ms played
                        // of 120000 ms gives 100 * 30000 / 120000 = 25.
                        long pos = skbProgress.getMax() * currentPlayPosition / totalDuration;
                        playDuration.setText(StringUtils.millsecondsToStr(player.getCurrentPosition()));
                        // Left alone while the user drags, so the release seeks where the finger is.
                        if (!skbProgress.isPressed()) {
                            skbProgress.setProgress((int) pos);
                        }
                    }
                }
            }
        };
        // Runs on the Timer thread and only posts a tick once the player is prepared; initPlayInfo
        // schedules it.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isPrepared) {
                    playerHandler.sendEmptyMessage(0);
                }
            }
        };
    }

    /**
     * Binds views and listeners and sizes the player, cover and help overlay to a 16:9 box from
     * the display width; wm must already be set, which onCreate does first.
     */
    @Override
    protected void initView() {
        isPlayVolumeShow = SharePrefUtil.getBoolean(getApplicationContext(), "video_volume_help", true);
        mPlayVolumeShow = (ImageView) findViewById(R.id.video_detail_play_help);
        if (isPlayVolumeShow) {
            mPlayVolumeShow.setOnClickListener(onClickListener);
            mPlayVolumeShow.getLayoutParams().height = wm.getDefaultDisplay().getWidth() * 9 / 16;
            mPlayVolumeShow.setVisibility(View.VISIBLE);
        }

        mPlayLayout = findViewById(R.id.video_detail_play_layout);
        mPlayLayout.getLayoutParams().height = wm.getDefaultDisplay().getWidth() * 9 / 16;
        mPlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gestures count only once the player is ready; the touch is still consumed, so
                // taps never reach the views below.
                if (isPrepared) {
                    resetHideDelayed();
                    detector.onTouchEvent(event);
                }
                return true;
            }
        });
        mPlayLayout.setClickable(true);
        mPlayLayout.setLongClickable(true);
        mPlayLayout.setFocusable(true);

        surfaceView = (SurfaceView) findViewById(R.id.video_detail_surface_view);
        playOp = (ImageView) findViewById(R.id.video_detail_play);
        backPlayList = (ImageView) findViewById(R.id.video_detail_back);
        bufferProgressBar = (ProgressBar) findViewById(R.id.video_detail_buffer_progress_bar);
        playDuration = (TextView) findViewById(R.id.video_detail_play_duration);
        videoDuration = (TextView) findViewById(R.id.video_detail_video_duration);
        playDuration.setText(StringUtils.millsecondsToStr(0));
        videoDuration.setText(StringUtils.millsecondsToStr(0));

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The volume bar starts at the current volume in bar units: 7 of 15 steps with a bar max
        // of 100 gives 7 * 100 / 15 = 46.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        mVolumeImage = (ImageView) findViewById(R.id.video_detail_volume_image);
        mVolumeSeekBar = (SeekBar) findViewById(R.id.video_detail_volume_seek_bar);
        mVolumeLayout = findViewById(R.id.video_detail_volume_layout);
        mVolumeSeekBar.setOnSeekBarChangeListener(onVolumeChangeListener);
        mVolumeSeekBar.setProgress(currentVolume * mVolumeSeekBar.getMax() / maxVolume);

        skbProgress = (SeekBar) findViewById(R.id.video_detail_seek_bar);
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);

        playerBottomLayout = (LinearLayout) findViewById(R.id.video_detail_player_bottom_layout);
        mFullscreen = (ImageView) findViewById(R.id.video_detail_fullscreen);
        mVideoCover = (ImageView) findViewById(R.id.video_detail_cover);
        mVideoCover.getLayoutParams().height = wm.getDefaultDisplay().getWidth() * 9 / 16;

        ibFavor = fv(R.id.ibFavor);
        ibShare = fv(R.id.ibShare);
        tabLayout = fv(R.id.tabLayout);
        viewPager = fv(R.id.viewPager);
        tvHits = (TextView) findViewById(R.id.tvHits);

        mFullscreen.setOnClickListener(onClickListener);
        playOp.setOnClickListener(onClickListener);
        backPlayList.setOnClickListener(onClickListener);
        ibFavor.setOnClickListener(onClickListener);
        ibShare.setOnClickListener(onClickListener);

        // This activity receives the surface callbacks, which attach the display to the player and
        // re-prepare it after the surface has been destroyed.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /**
     * Order matters: the window service and gesture detector must exist before initView, and the
     * progress handler and task before initPlayInfo schedules the task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_detail);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        detector = new GestureDetector(this, new MyGesture());
        initView();
        initData();
        initPlayHander();
        initPlayInfo();
        initNetworkTimerTask();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Cancels both timer tasks, drops pending handler messages, releases the player and closes any
     * error dialog. The handlers are nulled, and onError checks alertHandler for null before
     * posting.
     */
    @Override
    protected void onDestroy() {
        timerTask.cancel();
        playerHandler.removeCallbacksAndMessages(null);
        playerHandler = null;
        mDismissVolumeHandler.removeCallbacksAndMessages(null);
        mDismissVolumeHandler = null;
        alertHandler.removeCallbacksAndMessages(null);
        alertHandler = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        networkInfoTimerTask.cancel();
        super.onDestroy();
    }

    /**
     * In landscape, back returns to portrait instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (isPortrait()) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        skbProgress.setSecondaryProgress(percent);
    }

    /**
     * Hands the error code to alertHandler so the dialog is built on the main thread.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Message message = new Message();
        message.what = what;
        if (alertHandler != null) {
            alertHandler.sendMessage(message);
        }
        return false;
    }

    /**
     * Play position saved in surfaceDestroyed and restored by a seek in onPrepared after the
     * player is prepared again.
     */
    int currentPosition;

    /**
     * Logs a play event with the video id, title and watched position, then pauses. It remembers
     * whether playback was running so onResume can restore it; if the player is not yet prepared
     * it sets isFreeze instead.
     */
    @Override
    public void onPause() {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", String.valueOf(videoId));
        params.put("title", title);
        params.put("duration", StringUtils.millsecondsToStr(player.getCurrentPosition()));
        MobclickAgent.onEvent(this, "video_h_play", params);
        if (isPrepared) {
            if (player.isPlaying()) {
                isPlaying = true;
            } else {
                isPlaying = false;
            }
            player.pause();
        } else {
            isFreeze = true;
        }
        super.onPause();
    }

    /**
     * Marks the player ready, shows the controls without auto-hide, resumes from a saved position
     * if any, and sizes the surface and total-time label.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        bufferProgressBar.setVisibility(View.GONE);
        setLayoutVisibility(View.VISIBLE, false);
        if (currentPosition > 0) {
            player.seekTo(currentPosition);
        }
        setSurfaceViewLayout();
        videoDuration.setText(StringUtils.millsecondsToStr(player.getDuration()));
    }

    private void setSurfaceViewLayout() {
        FrameLayout.LayoutParams layoutParams = getScreenSizeParams();
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Null until the first pause, so resuming does not start playback unless it was running when
     * paused.
     */
    private Boolean isPlaying;

    /**
     * Restarts playback if the pause left it running or happened before preparation, then listens
     * to the accelerometer at UI rate until onStop.
     */
    @Override
    public void onResume() {
        if (isFreeze) {
            isFreeze = false;
            if (isPrepared) {
                player.start();
            }
        } else {
            if (isPlaying != null && isPlaying && isPrepared) {
                player.start();
            }
        }
        super.onResume();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Time in whole seconds of the last orientation release, used to space out shake responses.
     */
    private long lastTimeStamp = 0;

    /**
     * A shake hands orientation back to the sensor after the fullscreen button has fixed it. An
     * axis change above 2 (accelerometer units, m/s²) counts as a shake only if more than one
     * whole second has passed: with the last release at second 100, second 101 is ignored and
     * second 102 acts.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            mCalendar = Calendar.getInstance();
            long stamp = mCalendar.getTimeInMillis() / 1000;
            mCalendar.get(Calendar.SECOND);
            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);
            int maxvalue = getMaxValue(px, py, pz);
            if (maxvalue > 2 && (stamp - lastTimeStamp) > 1) {
                lastTimeStamp = stamp;
                Log.d("demo", " sensor isMoveorchanged....");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            mX = x;
            mY = y;
            mZ = z;
        }
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        setSurfaceViewLayout();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setFixedSize(width, height);
    }

    /**
     * Shows the controls again with a fresh auto-hide and resizes the player area. Portrait leaves
     * fullscreen and uses a 16:9 height; landscape goes fullscreen and uses the full display
     * height. The cover and help overlay follow only while they can still be seen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPrepared) {
            setLayoutVisibility(View.GONE, false);
            setLayoutVisibility(View.VISIBLE, true);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPlayLayout.getLayoutParams().height = wm.getDefaultDisplay().getWidth() * 9 / 16;
            if (isFirstStart) {
                mVideoCover.getLayoutParams().height = wm.getDefaultDisplay().getWidth() * 9 / 16;
            }
            if (isPlayVolumeShow) {
                mPlayVolumeShow.getLayoutParams().height = wm.getDefaultDisplay().getWidth() * 9 / 16;
            }
            mFullscreen.setImageResource(R.drawable.ic_fullscreen_open);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPlayLayout.getLayoutParams().height = wm.getDefaultDisplay().getHeight();
            if (isFirstStart) {
                mVideoCover.getLayoutParams().height = wm.getDefaultDisplay().getHeight();
            }
            if (isPlayVolumeShow) {
                mPlayVolumeShow.getLayoutParams().height = wm.getDefaultDisplay().getHeight();
            }
            mFullscreen.setImageResource(R.drawable.ic_fullscreen_close);
        }
        setSurfaceViewLayout();
    }

    /**
     * Restarts the 3-second countdown that hides the controls.
     */
    private void resetHideDelayed() {
        playerHandler.removeCallbacks(hidePlayRunnable);
        playerHandler.postDelayed(hidePlayRunnable, 3000);
    }

    /**
     * Attaches the player to the new surface and hooks up buffering and prepared callbacks. After
     * an earlier surface loss it prepares again and shows the cover until the first frame comes
     * back.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        bufferProgressBar.setVisibility(View.VISIBLE);
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setDisplay(holder);
            player.setScreenOnWhilePlaying(true);
            if (isSurfaceDestroy) {
                player.prepareAsync();
                mVideoCover.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtils.e("video player surface created error:" + e.getMessage());
        }
        LogUtils.e("video player surface created");
    }

    /**
     * When the surface goes away (for example when the app is backgrounded) the player is stopped
     * and reset. The position is kept for onPrepared, and the flags make the next surfaceCreated
     * prepare again, with no automatic playback after that.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.i("video player surface destroyed");
        if (player != null) {
            if (isPrepared) {
                currentPosition = player.getCurrentPosition();
            }
            isPrepared = false;
            isSurfaceDestroy = true;
            isPlaying = false;
            playOp.setImageResource(R.drawable.ic_video_play);
            setLayoutVisibility(View.GONE, false);
            player.stop();
            player.reset();
        }

    }

    /**
     * Keeps the spinner and cover in step with playback: buffering during play shows the spinner,
     * and buffering end or the first rendered frame hides both and clears isFirstStart.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogUtils.i("media what:" + what);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                    playOp.setVisibility(View.GONE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                isFirstStart = false;
                mVideoCover.setVisibility(View.GONE);
                bufferProgressBar.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                isFirstStart = false;
                mVideoCover.setVisibility(View.GONE);
                bufferProgressBar.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * Touch gestures on the player area: a tap toggles the controls, a double tap toggles
     * playback, a horizontal drag seeks and a vertical drag changes the volume.
     */
    private class MyGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!isDisplay) {
                setLayoutVisibility(View.VISIBLE, true);
            }
            changePlayStatus();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        /**
         * Captures the start values each drag is measured from: play position, volume progress and
         * zeroed distances.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            scrollTotalDistance = 0;
            scrollVolumeDistance = 0;
            scrollVolumePosition = mVolumeSeekBar.getProgress();
            scrollCurrentPosition = player.getCurrentPosition();
            isFirstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        /**
         * Each drag first shows the controls. It acts only after the finger has moved more than 50
         * px from the down point along its main direction.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isDisplay) {
                setLayoutVisibility(View.VISIBLE, true);
            }
            if(e1 != null && e2 != null) {
                if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(e2.getX() - e1.getX()) > 50) {
                    // The distance is the previous point minus the current one, so dragging right
                    // adds negative values and moves playback forward.
                    scrollTotalDistance += distanceX;
                    float duration = player.getDuration();
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // Dragging across three quarters of the display width spans the whole video.
                    // With a 1080 px display (width 810) and 600000 ms, a 81 px drag to the right
                    // seeks 81 * 600000 / 810 = 60000 ms forward, clamped to 0 and the duration.
                    float width = wm.getDefaultDisplay().getWidth() * 0.75F;
                    float playTime = scrollCurrentPosition - (scrollTotalDistance * duration / width);
                    if (playTime < 0) {
                        playTime = 0;
                    } else if (playTime > duration) {
                        playTime = duration;
                    }
                    player.seekTo((int) playTime);
                    playDuration.setText(StringUtils.millsecondsToStr(((int) playTime)));
                    int progress = (int) (playTime * skbProgress.getMax() / duration);
                    skbProgress.setProgress(progress);
                } else if (Math.abs(distanceY) > Math.abs(distanceX) && Math.abs(e2.getY() - e1.getY()) > 50)  {
                    // Negated so that dragging upward, which gives a positive distanceY, raises
                    // the volume.
                    updateVolume(-distanceY);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isDisplay) {
                setLayoutVisibility(View.GONE, false);
            } else {
                setLayoutVisibility(View.VISIBLE, true);
            }
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

    }

    /**
     * Adds up vertical movement and maps it onto the volume bar, where the full height of the
     * player area spans the whole bar. With a 607 px area and a bar max of 100, dragging up about
     * 304 px raises progress by 50, clamped to 0 and the max. Setting the bar triggers
     * onVolumeChangeListener, which applies the volume.
     */
    private void updateVolume(float distance) {
        scrollVolumeDistance += distance;
        setVolumeStatus();
        float barMax = mVolumeSeekBar.getMax();
        float layoutHeight = mPlayLayout.getMeasuredHeight();
        float volumePosition = scrollVolumePosition - (scrollVolumeDistance * barMax / layoutHeight);
        if (volumePosition < 0) {
            volumePosition = 0;
        } else if (volumePosition > barMax) {
            volumePosition = barMax;
        }
        int progress = (int) (volumePosition * mVolumeSeekBar.getMax() / barMax);
        mVolumeSeekBar.setProgress(progress);
    }

    /**
     * Shows the volume overlay and restarts its one-second dismissal, so it disappears a second
     * after the last volume change.
     */
    private void setVolumeStatus() {
        mVolumeLayout.setVisibility(View.VISIBLE);
        mDismissVolumeHandler.removeMessages(0);
        mDismissVolumeHandler.sendEmptyMessageDelayed(0, 1000L);
    }

}
