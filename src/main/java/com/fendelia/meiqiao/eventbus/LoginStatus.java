/*
 * Immutable event carrying a single int status, set once in the constructor and read with
 * getLoginStatus.
 */
package com.fendelia.meiqiao.eventbus;

/**
 * 登录状态变化：1 登录，2 退出
 */
public class LoginStatus {
    private int loginStatus;

    public LoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLoginStatus() {
        return loginStatus;
    }
}
