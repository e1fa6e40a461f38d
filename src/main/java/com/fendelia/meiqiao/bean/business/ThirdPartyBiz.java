package com.fendelia.meiqiao.bean.business;

/**
 * 第三方登录返回：user
 */
public class ThirdPartyBiz extends SignInBiz {
}
