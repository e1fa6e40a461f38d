/*
 * Binds a holder to a root view and runs subclass hooks over it. setup stores the view, then calls
 * initView and initEvent in that order. The two-argument setup assigns the listener only after
 * both hooks have run, so they see it as null.
 */
package com.fendelia.lib.base.vh;

import android.view.View;

/**                                 <br>
 * 扳谈一个图层的抽象类            <br>
 * <P> 基本实现功能如下:            <br>
 * 1, 持有该图层的有效对象          <br>
 * 2, 查找该图层下的子View          <br>
 * 3, 初始化界面(抽象)              <br>
 * 4, 注册监听(抽象)                <br>
 */
public abstract class LayerHolder<Listener extends LayerListener> {
    protected View layer;
    protected Listener listener;

    protected abstract void initView();

    protected abstract void initEvent();

    protected <V extends View> V fv(int layerId) {
        // Guards lookups made before setup has stored a root view.
        if (layer == null)
            throw new NullPointerException(getClass().getSimpleName() + "rootView is null");
        return (V) layer.findViewById(layerId);
    }

    @SuppressWarnings("unchecked")
    public <LH extends LayerHolder> LH setup(View rootView) {
        this.layer = rootView;
        initView();
        initEvent();
        return (LH) this;
    }

    @SuppressWarnings("unchecked")
    public <LH extends LayerHolder> LH setup(View rootView, Listener listener) {
        setup(rootView);
        this.listener = listener;
        return (LH) this;
    }
}
