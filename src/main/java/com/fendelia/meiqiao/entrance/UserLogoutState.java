/*
 * Signed-out behavior of UserState: each of the five entry points opens the sign-in screen instead
 * of its target, so every account feature asks for login first.
 */
package com.fendelia.meiqiao.entrance;

import android.content.Context;

import com.fendelia.meiqiao.controller.account.SignInActivity;

/**
 * User that haven't logined
 *
 */
public class UserLogoutState implements UserState {
    @Override
    public void startUserInfo(Context context) {
        startLoginActivity(context);
    }

    @Override
    public void startMyAttention(Context context) {
        startLoginActivity(context);
    }

    @Override
    public void startMyCollection(Context context) {
        startLoginActivity(context);
    }

    @Override
    public void startMyShareGift(Context context) {
        startLoginActivity(context);
    }

    @Override
    public void startMyLive(Context context) {
        startLoginActivity(context);
    }

    /**
     * Shared by all five overrides.
     */
    private void startLoginActivity(Context context) {
        context.startActivity(SignInActivity.createIntent(context));
    }
}
