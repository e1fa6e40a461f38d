/*
 * Holds one process-wide state object and forwards each user-centre action to it, so swapping the
 * state through setState changes what every start call does.
 */
package com.fendelia.meiqiao.entrance;

import android.content.Context;

/**
 * 按登录状态转发用户操作：UserLoginState或UserLogoutState
 */
public class LoginContext {

    private static final LoginContext instance = new LoginContext();

    /**
     * Starts in the logged-out state until setState installs another one.
     */
    private UserState state = new UserLogoutState();

    public static LoginContext getInstance() {
        return instance;
    }

    public void setState(UserState state) {
        this.state = state;
    }

    public void startUserInfo(Context context) {
        state.startUserInfo(context);
    }

    public void startMyAttention(Context context) {
        state.startMyAttention(context);
    }

    public void startMyCollection(Context context) {
        state.startMyCollection(context);
    }

    public void startMyShareGift(Context context) {
        state.startMyShareGift(context);
    }

    public void startMyLive(Context context) {
        state.startMyLive(context);
    }
}
