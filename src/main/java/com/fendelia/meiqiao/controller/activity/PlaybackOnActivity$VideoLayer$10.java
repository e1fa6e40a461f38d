package com.fendelia.meiqiao.controller.activity;

import android.media.MediaPlayer;

class PlaybackOnActivity$VideoLayer$10
    implements MediaPlayer.OnBufferingUpdateListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$10(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    /**
     * Buffering percentages are ignored. The spinner depends only on prepare and pause.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i)
    {
    }
}
