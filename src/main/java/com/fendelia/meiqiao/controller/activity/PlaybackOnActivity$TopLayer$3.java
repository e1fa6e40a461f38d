package com.fendelia.meiqiao.controller.activity;

import android.view.View;

class PlaybackOnActivity$TopLayer$3
    implements View.OnClickListener
{

    final PlaybackOnActivity$TopLayer layer;

    PlaybackOnActivity$TopLayer$3(PlaybackOnActivity$TopLayer topLayer)
    {
        layer = topLayer;
    }

    @Override
    public void onClick(View v)
    {
        // Share data is fetched asynchronously by video id. The share sheet opens only in the
        // result callback.
        layer.getShareParam(layer.activity.playInfoBiz.video_info.video.id);
    }
}
