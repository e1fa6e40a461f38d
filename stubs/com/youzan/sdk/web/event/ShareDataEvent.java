// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.web.event;

import android.util.Log;

import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.bridge.IBridgeSubscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page event "shareData": the page's share data (the answer to {@code YouzanBrowser.sharePage()}).
 * Malformed JSON is logged and not passed on.
 */
public abstract class ShareDataEvent implements IBridgeSubscribe {

    public abstract void call(IBridgeEnv bridgeEnv, GoodsShareModel goodsShareModel);

    @Override
    public String subscribe() {
        return "shareData";
    }

    @Override
    public void call(IBridgeEnv bridgeEnv, String data) {
        try {
            call(bridgeEnv, new GoodsShareModel(new JSONObject(data)));
        } catch (JSONException e) {
            Log.e("YouzanSDK", "bad shareData: " + data, e);
        }
    }
}
