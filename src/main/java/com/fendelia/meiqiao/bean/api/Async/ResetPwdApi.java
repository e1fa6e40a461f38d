/*
 * Extends CheckCodeApi for the "User/resetPwd" action: cell, verify code, source and push id go to
 * the parent constructor, and only the new password is kept here.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.SignInBiz;

public class ResetPwdApi extends CheckCodeApi {
    String pwd;
    public ResetPwdApi(ApiResult<SignInBiz> resultHandler, String cell, String verifyCode, String pwd, int source, String pushId) {
        super(resultHandler, cell, verifyCode, source, pushId);
        this.pwd = pwd;
    }

    @Override
    public String getAction() {
        return "User/resetPwd";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Appends pwd to the parent's map, so the parent's keys are sent alongside it.
        return super.getParamMap().with("pwd", pwd);
    }
}
