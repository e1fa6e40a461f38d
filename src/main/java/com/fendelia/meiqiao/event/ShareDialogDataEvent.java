/*
 * Bridge subscriber for the returnMqShareDialogData web event that parses the event's JSON text
 * into a GoodsShareModel and hands it to the subclass's typed call.
 */
package com.fendelia.meiqiao.event;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.bridge.IBridgeSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收网页传来的分享弹窗数据
 */
public abstract class ShareDialogDataEvent implements IBridgeSubscribe {

    public abstract void call(IBridgeEnv bridgeEnv, GoodsShareModel goodsCreateDialogModel);

    @Override
    public String subscribe() {
        return "returnMqShareDialogData";
    }

    @Override
    public void call(IBridgeEnv bridgeEnv, String s) {
        try {
            // Malformed JSON throws here and is only printed, so the typed call is skipped for
            // that message.
            GoodsShareModel goodsCreateDialogModel = new GoodsShareModel(new JSONObject(s));
            call(bridgeEnv, goodsCreateDialogModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
