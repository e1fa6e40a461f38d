// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.web.event;

import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.bridge.IBridgeSubscribe;

/**
 * Page event "userInfo": the page asks for the signed-in user (answer with
 * {@code YouzanSDK.syncRegisterUser}). The event data is ignored.
 */
public abstract class UserInfoEvent implements IBridgeSubscribe {

    public abstract void call(IBridgeEnv bridgeEnv);

    @Override
    public String subscribe() {
        return "userInfo";
    }

    @Override
    public void call(IBridgeEnv bridgeEnv, String data) {
        call(bridgeEnv);
    }
}
