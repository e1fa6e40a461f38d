/*
 * Keeps RequestVerifyCodeApi's fields, parameters and getApiMethod value unchanged and only sends
 * the request to the "User/reqVerifyCode4Pwd" action instead.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.BaseBiz;

public class RequestCode4PwdApi extends RequestVerifyCodeApi {
    public RequestCode4PwdApi(ApiResult<BaseBiz> resultHandler,
                              String cell, int source) {
        super(resultHandler, cell, source);
    }

    @Override
    public String getAction() {
        return "User/reqVerifyCode4Pwd";
    }
}
