package com.fendelia.meiqiao.controller.activity;

import android.view.SurfaceHolder;

class PlaybackOnActivity$VideoLayer$2
    implements SurfaceHolder.Callback
{

    final PlaybackOnActivity$VideoLayer layer;

    PlaybackOnActivity$VideoLayer$2(PlaybackOnActivity$VideoLayer video)
    {
        layer = video;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2)
    {
        // Keeps the surface buffer at the new width and height.
        surfaceHolder.setFixedSize(i1, i2);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        // Every new surface rebuilds playback through awakePlayer. onPrepared then seeks back to
        // currentPosition.
        layer.surfaceHolder = surfaceHolder;
        layer.awakePlayer();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        // Stops without releasing. The reset in awakePlayer makes the stopped player usable again.
        if(layer.mediaPlayer != null)
            layer.mediaPlayer.stop();
    }
}
