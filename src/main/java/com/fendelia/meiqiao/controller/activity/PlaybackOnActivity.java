/*
 * Plays a recorded video full screen and shows the Admin's avatar, name and description in a
 * header with close, share and profile taps. Three layer holders (header, video, interaction) are
 * set up on one FrameLayout in initView, and initData then binds them to a PlayInfoBiz read from
 * the launching Intent. The MediaPlayer is built and prepared only when the SurfaceView's surface
 * is created. Once prepared, it seeks to any saved position, starts, and begins a 100 ms handler
 * poll that moves the seek bar and the elapsed-time label. onPause and onResume save and restore
 * the position through the video layer, and onDestroy releases the player.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.base.vh.LayerHolder;
import com.fendelia.lib.base.vh.LayerListener;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.lib.utils.DensityUtil;
import com.fendelia.lib.utils.LogUtil;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.api.Async.PrepareShareParamApi;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 视频回放播放
 */
public class PlaybackOnActivity extends BaseActivity {

    /**
     * Set by receiveData during initData; the layers read it through their activity reference at
     * bind time and on every click, so it must be set before any of them binds.
     */
    protected PlayInfoBiz playInfoBiz;
    /**
     * Read from "ext_tab", and -1 when the extra is missing.
     */
    protected int tabId;

    private TopLayer topLayer;
    private VideoLayer videoLayer;
    private InteractionLayer interactionLayer;

    /**
     * The extra keys here must match the ones receiveData reads. FLAG_ACTIVITY_NEW_TASK lets ctx
     * be an application or service context, not only an Activity.
     */
    public static void startActivity(Context ctx, PlayInfoBiz playInfoBiz, int tabId) {
        Intent intent = new Intent(ctx, PlaybackOnActivity.class);
        intent.putExtra("ext_play_info_biz", playInfoBiz);
        intent.putExtra("ext_tab", tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen, screen turned on when shown, and kept awake for the whole playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(0x7f040026);
        // initView must come first because initData calls into topLayer and videoLayer, which are
        // only created there.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        playInfoBiz = receiveData();
        if (playInfoBiz != null) {
            // Header text and avatar, then seek bar max and total-duration label, all taken from
            // the same video_info.
            topLayer.bindDataToView();
            videoLayer.bindView();
        }
    }

    @Override
    protected void initView() {
        //顶部栏view布局
        FrameLayout flr_top_plate = fv(R.id.flr_top_plate);
        // All three layers are set up on the same FrameLayout. Only TopLayer overrides setup with
        // its own return type, so the other two need a cast.
        topLayer = new TopLayer(this).setup(flr_top_plate);
        videoLayer = (VideoLayer) new VideoLayer(this).setup(flr_top_plate);
        interactionLayer = (InteractionLayer) new InteractionLayer(this).setup(flr_top_plate);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases the player and drops the surface view; the video layer cannot play
        // again after this.
        videoLayer.destroyMediaSource();
    }

    /**
     * Takes a ready PlayInfoBiz from "ext_play_info_biz" if present. Otherwise it builds one from
     * an "ext_live_room" LiveRoom plus the logged-in user, and it also stores the result in the
     * playInfoBiz field.
     */
    protected PlayInfoBiz receiveData() {
        Intent intent = getIntent();
        playInfoBiz = (PlayInfoBiz) intent.getSerializableExtra("ext_play_info_biz");
        tabId = intent.getIntExtra("ext_tab", -1);
        if (playInfoBiz != null) {
            return playInfoBiz;
        } else {
            // Fallback path: only the video comes from the passed LiveRoom. The header shows the
            // current user, whose id, gender, avatar, nickname (as name) and info (as desc) are
            // copied into a new Admin.
            LiveRoom liveRoom = (LiveRoom) intent.getSerializableExtra("ext_live_room");
            User user = UserAccessUtil.access(getApplicationContext());
            Admin admin = new Admin();
            admin.setId(user.getId());
            admin.setGender(user.getGender());
            admin.setAvatarUrl(user.getAvatarUrl());
            admin.setName(user.getNickname());
            admin.setDesc(user.getInfo());

            LiveRoom video_info = new LiveRoom();
            video_info.setAdmin(admin);
            video_info.setVideo(liveRoom.getVideo());

            // Only video_info is filled on the fallback PlayInfoBiz.
            playInfoBiz = new PlayInfoBiz();
            playInfoBiz.video_info = video_info;
            return playInfoBiz;
        }
    }

    /**
     * 生命周期！尤其注意传递正确的Intent 否则获取的数据可能为空！
     */

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also saves the current position so playerResume can seek back to it.
        if (videoLayer != null) {
            videoLayer.playerPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume right after onCreate the surface is not created yet, so mediaPlayer
        // is still null and playerResume does nothing; playback then starts from onPrepared.
        if (videoLayer != null) {
            videoLayer.playerResume();
        }
    }

    /**
     * Header layer: avatar, name, description, close and share buttons.
     */
    class TopLayer extends LayerHolder<LayerListener>
    {

        CircleImageView civActorIcon;
        LinearLayout llActorInfo;
        RelativeLayout rlActor;
        TextView tvActorName;
        TextView tvTitleOrIntroduction;
        /**
         * Kept to reach playInfoBiz, resources and navigation at bind and click time.
         */
        final PlaybackOnActivity activity;

        /**
         * Collapses the actor box to a 50x50 dp square with a transparent background and hides the
         * name block, leaving only the avatar area.
         */
        private void hideActorInfo()
        {
            llActorInfo.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lp = rlActor.getLayoutParams();
            lp.width = DensityUtil.dp2px(activity.getApplicationContext(), 50F);
            lp.height = DensityUtil.dp2px(activity.getApplicationContext(), 50F);
            rlActor.setLayoutParams(lp);
            rlActor.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        }

        /**
         * Reverse of hideActorInfo: widens the box to 160x50 dp, shows the name block and restores
         * its background.
         */
        private void showActorInfo()
        {
            llActorInfo.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = rlActor.getLayoutParams();
            lp.width = DensityUtil.dp2px(activity.getApplicationContext(), 160F);
            lp.height = DensityUtil.dp2px(activity.getApplicationContext(), 50F);
            rlActor.setLayoutParams(lp);
            rlActor.setBackgroundResource(0x7f020091);
        }

        public void bindDataToView()
        {
            // Requires playInfoBiz with a non-null admin; the avatar is loaded asynchronously by
            // ImageLoader into the circle image.
            LiveRoom videoInfo = activity.playInfoBiz.video_info;
            ImageLoader.getInstance().displayImage(videoInfo.getAdmin().getAvatarUrl(), civActorIcon);
            tvActorName.setText(videoInfo.getAdmin().getName());
            tvTitleOrIntroduction.setText(videoInfo.getAdmin().getDesc());
        }

        /**
         * liveId is the video id. Only a successful result opens the share sheet.
         */
        public void getShareParam(int liveId)
        {
            (new PrepareShareParamApi(new BaseActivity.BaseApiResult<ShareInfoBiz>(activity)
            {
                @Override
                public void onSuccess(ShareInfoBiz shareInfo)
                {
                    // share_url fills both the link and the last parameter.
                    ShareUtils.showShare(activity, shareInfo.getTitle(), shareInfo.getDetail(), shareInfo.getShareUrl(), shareInfo.getPicUrl(), shareInfo.getShareUrl());
                }
            }, 0, liveId)).execute();
        }

        @Override
        protected void initEvent()
        {
            // Tapping the avatar area opens the Admin's profile screen.
            rlActor.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TalentHomeActivity.startActivity(v.getContext(), activity.playInfoBiz.video_info.getAdmin(), 0);
                }
            });
            ibClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Goes through onBackPressed, the same path as the back key.
                    activity.onBackPressed();
                }
            });
            ibShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The share request is keyed by the video's id, not the Admin's.
                    getShareParam(activity.playInfoBiz.video_info.getVideo().getId());
                }
            });
        }

        @Override
        protected void initView()
        {
            // ibClose and ibShare are declared further down but assigned here, before initEvent
            // attaches their listeners.
            ibClose = fv(0x7f0d0098);
            ibShare = fv(0x7f0d0099);
            civActorIcon = fv(0x7f0d0094);
            rlActor = fv(0x7f0d0093);
            llActorInfo = fv(0x7f0d0095);
            tvActorName = fv(0x7f0d0096);
            tvTitleOrIntroduction = fv(0x7f0d0097);
        }

        @Override
        public TopLayer setup(View view)
        {
            // Returns this typed as TopLayer so the activity can assign it without a cast.
            super.setup(view);
            return this;
        }

        ImageButton ibClose;
        ImageButton ibShare;

        TopLayer(PlaybackOnActivity activity)
        {
            this.activity = activity;
        }
    }

    /**
     * Video layer: surface, MediaPlayer, loading spinner and play panel with play/pause button,
     * seek bar and time labels.
     */
    class VideoLayer extends LayerHolder<LayerListener>
    {

        final PlaybackOnActivity activity;
        /**
         * Resume point in milliseconds, copied from currentProgress on pause and applied in
         * onPrepared and playerResume. 0 means no seek, so playback starts from the beginning.
         */
        int currentPosition;
        /**
         * Latest position in milliseconds, written both by the progress poll and by user drags on
         * the seek bar.
         */
        int currentProgress;
        /**
         * Progress poll: message 0 reposts itself every 100 ms while the player is playing. When
         * it sees the player stopped or paused it clears pending messages and the loop ends until
         * syncPlayInfo restarts it.
         */
        Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                if(mediaPlayer != null && mediaPlayer.isPlaying())
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            currentProgress = mediaPlayer.getCurrentPosition();
                            seekBar.setProgress(currentProgress);
                            // Example: 83 500 ms formats as "01:23". With the mm:ss pattern hours
                            // are not shown, so 3 700 000 ms shows "01:40".
                            tvCurrentDuration.setText(hourFormatter.format(Integer.valueOf(currentProgress)));
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 100L);
                } else
                {
                    handler.removeMessages(0);
                }
            }
        };
        /**
         * Created in bindView, which runs in onCreate before any surface exists, so it is ready
         * before the poll first formats a time.
         */
        SimpleDateFormat hourFormatter;
        private ImageButton ibPlayOrPause;
        /**
         * True from onPrepared until the surface is destroyed; playerResume acts only while it is
         * true.
         */
        boolean isPrepared = false;
        private LinearLayout llPlayPanel;
        MediaPlayer mediaPlayer;
        ProgressBar progressBar;
        SeekBar seekBar;
        SurfaceHolder surfaceHolder;
        SurfaceView surfaceView;
        TextView tvCurrentDuration;
        private TextView tvTotalDuration;

        VideoLayer(PlaybackOnActivity activity)
        {
            this.activity = activity;
        }

        /**
         * Creates the player and its listeners once, then resets it on every call. A player
         * stopped in surfaceDestroyed can be prepared again when the surface comes back.
         * prepareAsync returns at once and playback begins in onPrepared. An IOException from
         * setDataSource is only printed, so the spinner stays visible.
         */
        final void awakePlayer()
        {
            if(mediaPlayer == null)
            {
                mediaPlayer = new MediaPlayer();
                setPlayListener();
            }
            try
            {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(3);
                // Uses the holder that surfaceCreated has just stored.
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setDataSource(activity.playInfoBiz.video_info.getVideo().getPlaybackUrl());
                mediaPlayer.prepareAsync();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Picks one of two drawables from the live isPlaying state, so call it only after the
         * pause or start it should reflect.
         */
        final void changePlayOrPauseButtonStatus()
        {
            boolean isPlaying = mediaPlayer.isPlaying();
            int res = isPlaying ? 0x7f02006d : 0x7f02006e;
            ibPlayOrPause.setBackgroundResource(res);
        }

        private void setPlayListener()
        {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer)
                {
                    isPrepared = true;
                    LogUtil.e("onPrepared", (new StringBuilder()).append("currentPosition").append(currentPosition).toString());
                    // Example: paused at 42 000 ms, app backgrounded so the surface was destroyed.
                    // On return the surface is recreated, the player is re-prepared, and playback
                    // continues at 42 000 ms.
                    if(currentPosition > 0)
                        mediaPlayer.seekTo(currentPosition);
                    mediaPlayer.start();
                    progressBar.setVisibility(View.GONE);
                    syncPlayInfo();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                }
            });
            // Returning false means MediaPlayer treats the error as unhandled and then calls the
            // completion listener, which does nothing here.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
                {
                    return false;
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
            {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra)
                {
                    return false;
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
            {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer)
                {
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
            {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i)
                {
                }
            });
        }

        public void bindView()
        {
            // Formatting in GMT makes a millisecond count read as elapsed time instead of a local
            // clock time.
            hourFormatter = new SimpleDateFormat("mm:ss");
            hourFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            // The seek bar gets its progress from getCurrentPosition in milliseconds. Its max must be
            // in the same unit, and the video's duration is in seconds.
            seekBar.setMax((int) activity.playInfoBiz.video_info.getVideo().getDuration() * 1000);
            // The total-duration label uses the video's own preformatted text, not hourFormatter.
            tvTotalDuration.setText(activity.playInfoBiz.video_info.getVideo().getDurationText());
        }

        public void destroyMediaSource()
        {
            if(mediaPlayer != null)
            {
                // stop only while playing; release frees the native player in either case, and
                // nulling it makes the later guards skip.
                if(mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            surfaceView.destroyDrawingCache();
            surfaceView = null;
        }

        @Override
        protected void initEvent()
        {
            // The surface callbacks below drive the player's life: created builds and prepares it,
            // destroyed stops it.
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(new SurfaceHolder.Callback()
            {
                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
                {
                    surfaceHolder.setFixedSize(width, height);
                }

                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder)
                {
                    VideoLayer.this.surfaceHolder = surfaceHolder;
                    awakePlayer();
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder)
                {
                    // Stopping leaves the player needing a new prepare, so isPrepared is cleared
                    // and the next surfaceCreated goes through awakePlayer again.
                    if(mediaPlayer != null)
                    {
                        mediaPlayer.stop();
                        isPrepared = false;
                    }
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean flag)
                {
                    // Only user drags are stored here; the poll's own setProgress calls pass false
                    // and have already written currentProgress.
                    if(flag)
                        currentProgress = i;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    // Pausing stops the poll, since it sees isPlaying false, so the thumb is not
                    // moved under the user's finger.
                    mediaPlayer.pause();
                    changePlayOrPauseButtonStatus();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    // Seeks to the dragged position in milliseconds, resumes, and restarts the
                    // poll that the pause ended.
                    mediaPlayer.seekTo(currentProgress);
                    mediaPlayer.start();
                    syncPlayInfo();
                    changePlayOrPauseButtonStatus();
                }
            });
            ibPlayOrPause.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Toggles playback; only the start branch restarts the poll, because a pause
                    // ends it on its next tick.
                    if(mediaPlayer.isPlaying())
                        mediaPlayer.pause();
                    else
                    {
                        mediaPlayer.start();
                        syncPlayInfo();
                    }
                    changePlayOrPauseButtonStatus();
                }
            });
        }

        @Override
        protected void initView()
        {
            surfaceView = fv(0x7f0d0090);
            progressBar = fv(0x7f0d0091);
            llPlayPanel = fv(0x7f0d00b8);
            ibPlayOrPause = fv(0x7f0d00b9);
            tvCurrentDuration = fv(0x7f0d00ba);
            tvTotalDuration = fv(0x7f0d00bc);
            seekBar = fv(0x7f0d00bb);
        }

        public void playerPause()
        {
            if(mediaPlayer != null && mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
                // The spinner is shown while paused in the background and hidden again by
                // playerResume or onPrepared.
                progressBar.setVisibility(View.VISIBLE);
                currentPosition = currentProgress;
            }
        }

        public void playerResume()
        {
            // Does nothing until the player is prepared or when no position was saved. Example:
            // paused at 15 000 ms with the surface kept, so it seeks to 15 000 and restarts
            // playback and polling.
            if(mediaPlayer != null && isPrepared)
            {
                LogUtil.e("playerResume", (new StringBuilder()).append("currentPosition").append(currentPosition).toString());
                if(currentPosition > 0)
                {
                    mediaPlayer.seekTo(currentPosition);
                    mediaPlayer.start();
                    progressBar.setVisibility(View.GONE);
                    syncPlayInfo();
                }
            }
        }

        /**
         * Shows the play panel and starts the 100 ms progress poll handled by the handler above.
         */
        final void syncPlayInfo()
        {
            // Clearing message 0 first keeps repeated calls from running two poll chains at once.
            llPlayPanel.setVisibility(View.VISIBLE);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 100L);
        }

    }

    /**
     * Interaction layer set up on the same FrameLayout; its initView and initEvent are empty, so
     * it binds no views or listeners.
     */
    class InteractionLayer extends LayerHolder<LayerListener>
    {
        final PlaybackOnActivity activity;

        InteractionLayer(PlaybackOnActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected void initEvent()
        {
        }

        @Override
        protected void initView()
        {
        }
    }

}
