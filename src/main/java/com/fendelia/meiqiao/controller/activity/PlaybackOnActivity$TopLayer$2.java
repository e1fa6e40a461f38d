package com.fendelia.meiqiao.controller.activity;

import android.view.View;

class PlaybackOnActivity$TopLayer$2
    implements View.OnClickListener
{

    final PlaybackOnActivity$TopLayer layer;

    PlaybackOnActivity$TopLayer$2(PlaybackOnActivity$TopLayer topLayer)
    {
        layer = topLayer;
    }

    @Override
    public void onClick(View v)
    {
        // Close goes through onBackPressed, so it acts the same as the back key.
        layer.activity.onBackPressed();
    }
}
