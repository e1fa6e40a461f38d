/*
 * Keeps a playback control panel in step with a MediaPlayer that is handed in from outside. The
 * panel has current-time and total-time labels, a play/pause button and a seek bar. A Handler loop
 * driven by message 1 reposts itself every 80 ms and refreshes the seek bar and the current-time
 * label whenever the player is playing. Showing the panel starts the loop and hiding it removes
 * the pending message. Dragging the seek bar pauses the loop until the finger lifts and the seek
 * is applied.
 */
package com.fendelia.meiqiao.cooker.holder;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PlayPanelHolder<A extends BaseActivity> implements View.OnClickListener {
    /**
     * 当前播放时间
     */
    private TextView tvCurrentDuration;
    /**
     * 总长度时间
     */
    private TextView tvTotalDuration;
    /**
     * 播放或者暂停
     */
    private ImageButton ibPlayOrPause;
    private SeekBar seekBar;

    private MediaPlayer mediaPlayer;
    private SimpleDateFormat hourFormatter;

    private LinearLayout llPlayPanel;
    private A activity;

    public PlayPanelHolder(A activity) {
        this.activity = activity;
        initView();
        initEvent();
        initData();
    }

    private void initData() {
        // mm:ss wraps at one hour, so 3,725,000 ms (1 h 2 min 5 s) shows as 02:05.
        hourFormatter = new SimpleDateFormat("mm:ss");
        // Formatting in GMT makes a millisecond count read as an elapsed time; in a UTC+5:30 zone
        // a value of 0 would show 30:00.
        hourFormatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    private void initView() {

    }

    /**
     * 视频播放底部进度条面板合和显示
     *
     * @param statusFlag Panel.show, Panel.hide 或者 Panel.change
     */
    public void changePanelStatus(@Panel int statusFlag) {
        if (statusFlag == Panel.show) {
            llPlayPanel.setVisibility(View.VISIBLE);
            ibPlayOrPause.setVisibility(View.VISIBLE);
            progressHandler.sendEmptyMessageDelayed(1, 0);
            llPlayPanel.setVisibility(View.VISIBLE);
        } else if (statusFlag == Panel.hide) {
            progressHandler.removeMessages(1);
            llPlayPanel.setVisibility(View.INVISIBLE);
            ibPlayOrPause.setVisibility(View.GONE);
        } else if (statusFlag == Panel.change) {
            // Toggle: a visible panel is hidden and the loop stopped; an INVISIBLE or GONE panel
            // is shown and the loop restarted.
            if (llPlayPanel.getVisibility() == View.VISIBLE) {
                progressHandler.removeMessages(1);
                llPlayPanel.setVisibility(View.INVISIBLE);
                ibPlayOrPause.setVisibility(View.GONE);

            } else {
                progressHandler.sendEmptyMessageDelayed(1, 0);
                llPlayPanel.setVisibility(View.VISIBLE);
                ibPlayOrPause.setVisibility(View.VISIBLE);
            }
        }
    }

    public void changePlayStatus() {
        if(mediaPlayer!=null){
            boolean statusFlag = mediaPlayer.isPlaying();
            if (statusFlag) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }

            // statusFlag is the state before the toggle. If the player was playing, the button now
            // shows the play icon, otherwise the stop icon, and the tag holds the new playing
            // state.
            ibPlayOrPause.setBackgroundResource((statusFlag)?R.drawable.ic_video_play:R.drawable.ic_video_stop);
            ibPlayOrPause.setTag(!statusFlag);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void initEvent() {
        ibPlayOrPause.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 播放面板的进度条
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int position = mediaPlayer.getCurrentPosition();
                    seekBar.setProgress(position);
                    // Within 300 ms of the end the label jumps to the full duration while the seek
                    // bar keeps the true position. For example, at 59,800 of 60,000 ms the label
                    // shows 01:00 instead of 00:59.
                    position = (mediaPlayer.getDuration() - position < 300) ? mediaPlayer.getDuration() : position;
                    tvCurrentDuration.setText(hourFormatter.format(position));
                }
                //循环
                progressHandler.sendEmptyMessageDelayed(1, 80);
            }
        }
    };

    /**
     * seekBar进度条
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        /**
         * 进度值
         */
        private int progress = 0;

        /**
         * 拖动前进度循环是否在运行
         */
        private boolean resumeProgress = false;

        /**
         * 在SeekBar进度值改变的时候，这个方法就会被调用 也就是说这个方法不需要我们调用可以在拉动的改变系统就会调用这个方法
         * @param seekBar   SeekBar这个组件
         * @param progress  进度值
         */

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // 当进度条滑动的时候
            if (mediaPlayer != null) {
                this.progress = progress;
            }
        }

        /**
         * 第一次点击SeekBar的时候调用该方法，手指放在seekbar上不起来算有效
         */
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records whether the loop was running, so the end of a drag on a hidden panel does
            // not start it. Removing message 1 stops progress updates from moving the bar under
            // the finger.
            resumeProgress = progressHandler.hasMessages(1);
            progressHandler.removeMessages(1);
        }

        /**
         * 当手指抬起来的时候调用该方法
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer != null) {
                // Seeks to the last progress value, which is in milliseconds because setMax was
                // given the duration.
                mediaPlayer.seekTo(progress);
                seekBar.setProgress(progress);
            }
            if (resumeProgress) {
                resumeProgress = false;
                progressHandler.sendEmptyMessageDelayed(1, 80);
            }
        }
    };

    public void removeUpdateProgress() {
        progressHandler.removeMessages(1);
    }

    public void setCurrentPosition(int currentPosition) {
        tvCurrentDuration.setText(hourFormatter.format(currentPosition));
        progressHandler.sendEmptyMessageDelayed(1, 0);
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setTotalDuration(int totalDuration) {
        tvTotalDuration.setText(hourFormatter.format(totalDuration));
        // The seek bar's maximum is the duration in milliseconds, so progress values map
        // one-to-one to seek positions.
        seekBar.setMax(totalDuration);
    }

    /**
     * Plain constants grouped in an annotation type that marks changePanelStatus's argument;
     * nothing here limits which values are passed.
     */
    public @interface Panel {
        // panel面板
        int show = 1;
        int hide = -1;
        int change = 0;
    }
}
