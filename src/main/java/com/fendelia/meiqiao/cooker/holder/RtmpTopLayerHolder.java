/*
 * Minimal LayerHolder whose setup stores the Activity and then calls the initView and initEvent
 * hooks, both empty here.
 */
package com.fendelia.meiqiao.cooker.holder;

import android.app.Activity;

import com.fendelia.lib.base.vh.LayerHolder;

public class RtmpTopLayerHolder extends LayerHolder {
    Activity activity;
    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * 通过Activity进行初始化
     */
    public void setup(Activity activity) {
        this.activity=activity;
        initView();
        initEvent();
    }

}
