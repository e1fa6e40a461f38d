package com.fendelia.meiqiao.controller.activity;

import android.media.MediaPlayer;

class PlaybackOnActivity$VideoLayer$6
    implements MediaPlayer.OnCompletionListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$6(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    /**
     * Nothing happens at the end. The poll stops by itself once playback ends.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
    }
}
