package com.fendelia.meiqiao.controller.activity;

import android.view.View;

class PlaybackOnActivity$TopLayer$1
    implements View.OnClickListener
{

    final PlaybackOnActivity$TopLayer layer;

    PlaybackOnActivity$TopLayer$1(PlaybackOnActivity$TopLayer topLayer)
    {
        layer = topLayer;
    }

    @Override
    public void onClick(View v)
    {
        // Opens the admin's home page. On the LiveRoom path that admin is the current user.
        TalentHomeActivity.startActivity(v.getContext(), layer.activity.playInfoBiz.video_info.admin, 0);
    }
}
