/*
 * Coordinates a DWMediaPlayer with a SurfaceView and an optional PlayPanelHolder, so that a
 * LiveRoom's video can start, and resume after the surface is recreated. init binds the surface
 * first, which records the Context and registers a surface callback, and then builds the player
 * for the room's video id. Preparation is started by the surface callback, not by init:
 * surfaceCreated resets the player, attaches the display and calls prepareAsync. onPrepared then
 * starts playback only if canStart has set canPlay. When the surface is destroyed, the position is
 * saved and the player stopped, so the next surfaceCreated prepares it again and startPlay seeks
 * back.
 */
package com.fendelia.meiqiao.cooker.holder;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.fendelia.lib.utils.LogUtil;
import com.fendelia.meiqiao.bean.LiveRoom;

public class MediaPlayController {

    private Context context;

    private SurfaceHolder surfaceHolder;
    /**
     * 是否已经Prepared
     */
    private boolean isPrepared = false;

    private DWMediaPlayer mediaPlayer;

    private View loadingView;

    /**
     * Gate checked in onPrepared: playback starts by itself only when this is true. It is cleared
     * when any seek completes and when playback completes, so a later preparation waits for
     * canStart again.
     */
    private boolean canPlay = false;
    /**
     * Resume point in milliseconds passed to seekTo. canStart, initPlayer and startPlay set it,
     * and a prepared surface being destroyed overwrites it with the player's position.
     */
    private int currentPosition;
    /**
     * Starts true so the first surfaceCreated calls prepareAsync; surfaceDestroyed sets it to true
     * again.
     */
    private boolean isSurfaceDestroy = true;

    private PlayerOnPreparedListener playerOnPreparedListener = new PlayerOnPreparedListener();
    private PlayerOnCompletion playerOnCompletion = new PlayerOnCompletion();
    private PlayerOnErrorListener playerOnErrorListener = new PlayerOnErrorListener();
    private PlayerOnInfoListener playerOnInfoListener = new PlayerOnInfoListener();
    private PlayerOnSeekComplete playerOnSeekComplete = new PlayerOnSeekComplete();
    private PlayerOnVideoSizeChange playerOnVideoSizeChange = new PlayerOnVideoSizeChange();
    private PlayPanelHolder playHolder;
    private LiveRoom mqVideoInfo;

    /**
     * 设置MediaPlayer的数据到ViewHolder展示
     */
    private void syncPlayerDataToViewHolder() {
        // Skipped when no panel is attached. Otherwise the panel gets the player, its duration and
        // its position, and setting the position starts the panel's progress loop.
        if (playHolder != null) {
            playHolder.setMediaPlayer(mediaPlayer);
            playHolder.setTotalDuration(mediaPlayer.getDuration());
            playHolder.setCurrentPosition(mediaPlayer.getCurrentPosition());
        }
    }

    public void canStart() {
        this.canPlay = true;
    }

    /**
     * Sets autoplay and the position onPrepared will resume from. With canPlay false, the next
     * preparation only marks the player as prepared.
     */
    public void canStart(boolean canPlay, int currentPosition) {
        this.canPlay = canPlay;
        System.out.println("canPlay canStart" + String.valueOf(this.canPlay));
        this.currentPosition = currentPosition;
    }

    public DWMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 初始化
     */
    public void init(SurfaceView surfaceView, View loadingView, LiveRoom mqVideoInfo, int currentPosition) {
        // The order matters: initSurfaceHolder stores the Context that initPlayer then passes to
        // setVideoPlayInfo.
        initSurfaceHolder(surfaceView, loadingView);
        initPlayer(mqVideoInfo, currentPosition);
    }

    /**
     * 初始化播放器
     */
    public void initPlayer(LiveRoom mqVideoInfo, int currentPosition) {
        this.currentPosition = currentPosition;
        this.mqVideoInfo = mqVideoInfo;
        mediaPlayer = new DWMediaPlayer();
        // 点播用户id粘贴处
        String userId = "YOUR_USER_ID";
        // 点播服务apikey粘贴处
        String apiKey = "YOUR_API_KEY";
        // Binds the player to the room's video id, together with the account credentials and the
        // Context.
        mediaPlayer.setVideoPlayInfo(this.mqVideoInfo.getVideo().getVideoId(), userId, apiKey, context);
        mediaPlayer.setDefaultDefinition(DWMediaPlayer.HIGH_DEFINITION);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(playerOnPreparedListener);
        mediaPlayer.setOnErrorListener(playerOnErrorListener);
        mediaPlayer.setOnInfoListener(playerOnInfoListener);
        mediaPlayer.setOnSeekCompleteListener(playerOnSeekComplete);
        mediaPlayer.setOnVideoSizeChangedListener(playerOnVideoSizeChange);
        // Buffering updates go to an empty listener, so no buffering progress reaches the UI.
        mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdate());
    }

    /**
     * 初始化播放容器
     */
    public void initSurfaceHolder(SurfaceView surfaceView, View loadingView) {
        context = surfaceView.getContext();
        surfaceView.setKeepScreenOn(true);
        this.loadingView = loadingView;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        if(mediaPlayer!=null){
            // Stops the player if it is playing, then releases it. The reference is kept
            // afterwards, so initPlayer must run again before this controller can play.
            stopPlayer();
            mediaPlayer.release();
        }
    }

    public void setPlayHolder(PlayPanelHolder playHolder) {
        this.playHolder = playHolder;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 开始播放
     */
    public void startPlay(int currentPosition) {
        this.currentPosition = currentPosition;
        // Playback starts before the seek. A position of 0 or less plays from the beginning with
        // no seek, while 12000 resumes 12 seconds in, and the resulting onSeekComplete clears
        // canPlay.
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(playerOnCompletion);
        if (this.currentPosition > 0) {
            mediaPlayer.seekTo(this.currentPosition);
        }
        loadingView.setVisibility(View.GONE);
        syncPlayerDataToViewHolder();
    }

    /**
     * 停止播放
     */
    public void stopPlayer() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            holder.setFixedSize(width, height);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LogUtil.e("MediaPlayController", "surfaceCreated");
            // Resets the player before attaching the new display, so each surface creation
            // restarts preparation from idle.
            mediaPlayer.reset();
            mediaPlayer.setDisplay(surfaceHolder);
            if (isSurfaceDestroy) {
                mediaPlayer.prepareAsync();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) {
                // The position is read only from a prepared player; otherwise the value saved
                // earlier is kept.
                if (isPrepared) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                }
                LogUtil.e("MediaPlayController", "surfaceDestroyed");
                isPrepared = false;
                isSurfaceDestroy = true;
                // A stopped player has to be prepared again, which the next surfaceCreated does.
                mediaPlayer.stop();
            }
        }

    }

    private class PlayerOnPreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            LogUtil.e("MediaPlayController", "onPrepared");
            System.out.println("canPlay onPrepared" + String.valueOf(canPlay));
            // The player is marked prepared whether or not canPlay is set, so surfaceDestroyed can
            // still save the position later.
            isPrepared = true;
            if (canPlay) {
                startPlay(currentPosition);
            }
        }
    }

    private class PlayerOnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    LogUtil.v("PlayerOnErrorListener_whatError", "MEDIA_ERROR_SERVER_DIED(媒体服务器死机)");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    LogUtil.v("PlayerOnErrorListener_whatError", "MEDIA_ERROR_UNKNOWN(发生未知错误)");
                    break;
                default:
                    LogUtil.v("PlayerOnErrorListener_whatError", "whatError:" + what);
                    break;
            }
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    LogUtil.e("PlayerOnErrorListener_extra", "文件或网络相关的IO操作错误");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    LogUtil.e("PlayerOnErrorListener_extra", "比特流编码标准或文件不符合相关规范");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    LogUtil.e("PlayerOnErrorListener_extra", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    LogUtil.e("PlayerOnErrorListener_extra", "操作超时");
                    break;
                default:
                    LogUtil.e("PlayerOnErrorListener_extra", "extra:" + extra);
                    break;
            }
            // Returning false lets MediaPlayer go on to call the completion listener after an
            // error.
            return false;
        }
    }

    private class PlayerOnInfoListener implements MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {
            switch (whatInfo) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    LogUtil.v("PlayerOnInfoListener_whatInfo", "MEDIA_ERROR_SERVER_DIED(媒体服务器死机)");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    LogUtil.v("PlayerOnInfoListener_whatInfo", "MEDIA_ERROR_UNKNOWN(发生未知错误)");
                    break;
                default:
                    LogUtil.v("PlayerOnInfoListener_whatInfo", "whatInfo:" + whatInfo);
                    break;
            }
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    LogUtil.e("PlayerOnInfoListener_extra", "文件或网络相关的IO操作错误");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    LogUtil.e("PlayerOnInfoListener_extra", "比特流编码标准或文件不符合相关规范");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    LogUtil.e("PlayerOnInfoListener_extra", "比特流编码标准或文件符合相关规范,但媒体框架不支持该功能");
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    LogUtil.e("PlayerOnInfoListener_extra", "操作超时");
                    break;
                default:
                    LogUtil.e("PlayerOnInfoListener_extra", "extra:" + extra);
                    break;
            }
            // Returning false reports the info as not handled; it is only logged.
            return false;
        }
    }

    private class PlayerOnSeekComplete implements MediaPlayer.OnSeekCompleteListener {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            System.out.println("canPlay onSeekComplete" + String.valueOf(canPlay));
            // A completed seek clears autoplay, so a later preparation won't restart playback
            // unless canStart is called again.
            canPlay = false;
        }
    }

    private class PlayerOnVideoSizeChange implements MediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Resizes the surface buffer to the video's own dimensions each time a new size is
            // reported.
            surfaceHolder.setFixedSize(width, height);
        }
    }

    private class BufferingUpdate implements MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    }

    private class PlayerOnCompletion implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            System.out.println("canPlay onCompletion" + String.valueOf(canPlay));
            canPlay = false;
        }
    }
}
