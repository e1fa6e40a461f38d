package com.fendelia.meiqiao.controller.activity;

import android.view.View;

class PlaybackOnActivity$VideoLayer$4
    implements View.OnClickListener
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$4(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    @Override
    public void onClick(View v)
    {
        // Toggles playback. The icon is then read back from the player's actual state.
        if(layer.mediaPlayer.isPlaying())
            layer.mediaPlayer.pause();
        else
            layer.mediaPlayer.start();
        layer.changePlayOrPauseButtonStatus();
    }
}
