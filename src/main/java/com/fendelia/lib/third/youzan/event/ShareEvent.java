/*
 * Subclasses the Youzan web bridge's ShareDataEvent with a call handler that receives the bridge
 * environment and goods share model and performs no action.
 */
package com.fendelia.lib.third.youzan.event;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;

public final class ShareEvent extends ShareDataEvent{
    @Override
    public void call(IBridgeEnv iBridgeEnv, GoodsShareModel goodsShareModel) {

    }
}
