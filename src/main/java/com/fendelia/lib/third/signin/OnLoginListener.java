/*
 * Callbacks for a registration step and for a finished third-party login; SignInUtils calls
 * onLogin and ignores its boolean.
 */
package com.fendelia.lib.third.signin;

public interface OnLoginListener<UserParam> {
    boolean onRegister(UserParam param);
    boolean onLogin(TpUser user);
}
