/*
 * Gives read access to the user field it inherits from MyInfo.
 */
package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.bean.entity.User;

/**
 * 登录、注册、验证码校验、重置密码的返回：user
 */
public class SignInBiz extends MyInfo {

    public User getUser() {
        return user;
    }
}
