package com.fendelia.meiqiao.controller.activity;

import com.fendelia.lib.base.vh.LayerHolder;
import com.fendelia.lib.base.vh.LayerListener;

/**
 * Binds no views and registers no events. It is only set up on the shared container, like the
 * other layers.
 */
class PlaybackOnActivity$InteractionLayer extends LayerHolder<LayerListener>
{
    final PlaybackOnActivity activity;

    PlaybackOnActivity$InteractionLayer(PlaybackOnActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void initEvent()
    {
    }

    @Override
    protected void initView()
    {
    }
}
