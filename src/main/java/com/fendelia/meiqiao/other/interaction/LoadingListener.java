/*
 * Layer listener adding one callback to retry loading data.
 */
package com.fendelia.meiqiao.other.interaction;

import com.fendelia.lib.base.vh.LayerListener;

/**
 * DESCRIPTION：加载失败监听
 */
public interface LoadingListener extends LayerListener {

    void notifyRetryToLoadingData();
}
