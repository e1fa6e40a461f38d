package com.fendelia.meiqiao.controller.activity;

import android.widget.SeekBar;

class PlaybackOnActivity$VideoLayer$3
    implements SeekBar.OnSeekBarChangeListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$3(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean flag)
    {
        // Only user drags update currentProgress here. The poll sets it directly.
        if(flag)
            layer.currentProgress = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Pausing while dragging also ends the poll, so the thumb is not pulled back.
        layer.mediaPlayer.pause();
        layer.changePlayOrPauseButtonStatus();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // Seeks to the released position and always resumes, even if playback was paused before
        // the drag.
        layer.mediaPlayer.seekTo(layer.currentProgress);
        layer.mediaPlayer.start();
        layer.changePlayOrPauseButtonStatus();
    }
}
