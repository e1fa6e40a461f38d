package com.fendelia.meiqiao.controller.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendelia.lib.base.vh.LayerHolder;
import com.fendelia.lib.base.vh.LayerListener;
import com.fendelia.lib.utils.LogUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Owns the MediaPlayer, the surface and the play controls. currentProgress follows the poll and
 * drags. It is copied into currentPosition on pause so that playback can be restored.
 */
class PlaybackOnActivity$VideoLayer extends LayerHolder<LayerListener>
{

    final PlaybackOnActivity activity;
    /**
     * Milliseconds to seek to after re-preparing or resuming. 0 means start from the beginning.
     */
    int currentPosition;
    int currentProgress;
    Handler handler = new PlaybackOnActivity$VideoLayer$1(this);
    SimpleDateFormat hourFormatter;
    private ImageButton ibPlayOrPause;
    boolean isPrepared = false;
    private LinearLayout llPlayPanel;
    MediaPlayer mediaPlayer;
    ProgressBar progressBar;
    SeekBar seekBar;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    TextView tvCurrentDuration;
    private TextView tvTotalDuration;

    PlaybackOnActivity$VideoLayer(PlaybackOnActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Called on every surfaceCreated. The player is created once. reset returns it to idle so
     * setDataSource is legal on a reused instance. prepareAsync returns at once, and playback
     * starts in onPrepared.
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
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setDataSource(activity.playInfoBiz.video_info.video.playback_url);
            mediaPlayer.prepareAsync();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the player's real state, so call it after pause or start, not before.
     */
    final void changePlayOrPauseButtonStatus()
    {
        boolean isPlaying = mediaPlayer.isPlaying();
        int res = isPlaying ? 0x7f02006d : 0x7f02006e;
        ibPlayOrPause.setBackgroundResource(res);
    }

    private void setPlayListener()
    {
        mediaPlayer.setOnPreparedListener(new PlaybackOnActivity$VideoLayer$5(this));
        mediaPlayer.setOnCompletionListener(new PlaybackOnActivity$VideoLayer$6(this));
        mediaPlayer.setOnErrorListener(new PlaybackOnActivity$VideoLayer$7(this));
        mediaPlayer.setOnInfoListener(new PlaybackOnActivity$VideoLayer$8(this));
        mediaPlayer.setOnSeekCompleteListener(new PlaybackOnActivity$VideoLayer$9(this));
        mediaPlayer.setOnBufferingUpdateListener(new PlaybackOnActivity$VideoLayer$10(this));
    }

    public void bindView()
    {
        // UTC makes a millisecond offset format as elapsed time, e.g. 75000 gives "01:15". mm:ss
        // wraps at an hour, so 3675000 also shows "01:15".
        hourFormatter = new SimpleDateFormat("mm:ss");
        hourFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // The seek bar gets its progress from getCurrentPosition in milliseconds. Its max must be
        // in the same unit.
        seekBar.setMax(activity.playInfoBiz.video_info.video.duration);
        tvTotalDuration.setText(activity.playInfoBiz.video_info.video.duration_text);
    }

    /**
     * Called from onDestroy. Afterwards the player and surfaceView are null, so nothing may touch
     * them.
     */
    public void destroyMediaSource()
    {
        if(mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        surfaceView.destroyDrawingCache();
        surfaceView = null;
    }

    @Override
    protected void initEvent()
    {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new PlaybackOnActivity$VideoLayer$2(this));
        seekBar.setOnSeekBarChangeListener(new PlaybackOnActivity$VideoLayer$3(this));
        ibPlayOrPause.setOnClickListener(new PlaybackOnActivity$VideoLayer$4(this));
    }

    @Override
    protected void initView()
    {
        surfaceView = (SurfaceView)fv(0x7f0d0090);
        progressBar = (ProgressBar)fv(0x7f0d0091);
        llPlayPanel = (LinearLayout)fv(0x7f0d00b8);
        ibPlayOrPause = (ImageButton)fv(0x7f0d00b9);
        tvCurrentDuration = (TextView)fv(0x7f0d00ba);
        tvTotalDuration = (TextView)fv(0x7f0d00bc);
        seekBar = (SeekBar)fv(0x7f0d00bb);
    }

    /**
     * Saves the last polled position so that resume or re-prepare can seek back to it. The spinner
     * is shown while paused.
     */
    public void playerPause()
    {
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
            progressBar.setVisibility(0);
            currentPosition = currentProgress;
        }
    }

    /**
     * Acts only once the player is prepared and a position was saved. Before preparation,
     * onPrepared does the seek instead. A saved position of 0 leaves playback untouched.
     */
    public void playerResume()
    {
        if(mediaPlayer != null && isPrepared)
        {
            LogUtil.e("playerResume", (new StringBuilder()).append("currentPosition").append(currentPosition).toString());
            if(currentPosition > 0)
            {
                mediaPlayer.seekTo(currentPosition);
                mediaPlayer.start();
            }
        }
    }

    /**
     * Shows the play panel and starts the 100 ms progress poll handled by VideoLayer$1.
     */
    final void syncPlayInfo()
    {
        llPlayPanel.setVisibility(0);
        handler.sendEmptyMessageDelayed(0, 100L);
    }

}
