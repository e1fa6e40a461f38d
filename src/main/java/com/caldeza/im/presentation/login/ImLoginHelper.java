package com.caldeza.im.presentation.login;

import com.tencent.TIMCallBack;

/**
 * Login as the live player screen needs it: log in only when no IM session is open, whoever it
 * belongs to.
 */
public final class ImLoginHelper {

    private ImLoginHelper() {
    }

    public static boolean needsLogin() {
        return ImLoginManager.isLoggedOut();
    }

    public static void login(String identifier, String userSig, TIMCallBack callBack) {
        ImLoginManager.login(identifier, userSig, callBack);
    }
}
