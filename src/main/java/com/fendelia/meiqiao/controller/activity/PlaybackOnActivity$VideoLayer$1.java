package com.fendelia.meiqiao.controller.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Polls every 100 ms while the player is playing. Once playback stops or the player is gone,
 * pending ticks are dropped and polling ends until syncPlayInfo starts it again.
 */
class PlaybackOnActivity$VideoLayer$1 extends Handler
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$1(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        if(layer.mediaPlayer != null && layer.mediaPlayer.isPlaying())
        {
            layer.activity.runOnUiThread(new PlaybackOnActivity$VideoLayer$1$1(this));
            layer.handler.sendEmptyMessageDelayed(0, 100L);
        } else
        {
            layer.handler.removeMessages(0);
        }
    }
}
