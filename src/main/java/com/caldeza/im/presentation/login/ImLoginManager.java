package com.caldeza.im.presentation.login;

import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * The IM session of this device: log in with the identifier and signature the app's server hands
 * out (a user's own, or the guest ones), log out, and tell whether anyone is logged in.
 */
public final class ImLoginManager {

    private ImLoginManager() {
    }

    public static boolean isLoggedOut() {
        return TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    public static void login(String identifier, String userSig, TIMCallBack callBack) {
        TIMManager.getInstance().login(identifier, userSig, callBack);
    }

    public static void logout(TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }
}
