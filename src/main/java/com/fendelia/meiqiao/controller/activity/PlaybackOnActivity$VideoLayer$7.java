package com.fendelia.meiqiao.controller.activity;

import android.media.MediaPlayer;

class PlaybackOnActivity$VideoLayer$7
    implements MediaPlayer.OnErrorListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$7(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1)
    {
        // Returning false tells MediaPlayer the error was not handled, so the completion listener
        // is also called.
        return false;
    }
}
