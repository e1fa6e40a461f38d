package com.fendelia.meiqiao.controller.activity;

import android.media.MediaPlayer;

import com.fendelia.lib.utils.LogUtil;

class PlaybackOnActivity$VideoLayer$5
    implements MediaPlayer.OnPreparedListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$5(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        // Marks the player as prepared so playerResume may seek.
        layer.isPrepared = true;
        LogUtil.e("onPrepared", (new StringBuilder()).append("currentPosition").append(layer.currentPosition).toString());
        // awakePlayer resets to the start, so this restores the position saved at pause. 0 means
        // play from the beginning.
        if(layer.currentPosition > 0)
            mediaPlayer.seekTo(layer.currentPosition);
        mediaPlayer.start();
        layer.progressBar.setVisibility(8);
        // Shows the controls and starts the progress poll.
        layer.syncPlayInfo();
    }
}
