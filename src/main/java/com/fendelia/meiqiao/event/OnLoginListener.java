/*
 * Callback contract for third-party sign-in: SignInUtils passes a filled TpUser to onLogin and
 * forwards platform errors to onError.
 */
package com.fendelia.meiqiao.event;

import cn.sharesdk.framework.Platform;

public interface OnLoginListener<UserParam> {
    /**
     * 当需要注册时回调的方法
     */
    boolean onRegister(UserParam userParam);

    /**
     * 用户完成登录，保存好用户信息
     */
    boolean onLogin(TpUser user);

    /**
     * 当登录报错时,回调，具体处理由实际应用不同而不同
     */
    void onError(Platform platform, int what, Throwable throwable);
}
