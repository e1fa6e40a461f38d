package com.fendelia.meiqiao.controller.activity;

import android.media.MediaPlayer;

class PlaybackOnActivity$VideoLayer$8
    implements MediaPlayer.OnInfoListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$8(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1)
    {
        // Info events are ignored and reported as not handled.
        return false;
    }
}
