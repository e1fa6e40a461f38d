package com.fendelia.meiqiao.controller.activity;

import android.media.MediaPlayer;

class PlaybackOnActivity$VideoLayer$9
    implements MediaPlayer.OnSeekCompleteListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$9(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    /**
     * No action after a seek. The seek bar catches up on the next poll tick.
     */
    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer)
    {
    }
}
