package com.fendelia.meiqiao.bean.business;

/**
 * 修改资料返回：user
 */
public class UpdateUserBiz extends SignInBiz {
}
