/*
 * Requests "User/reqVerifyCode" on ApiBase with a cell number and a source code, with BaseBiz as
 * the declared result type. RequestCode4PwdApi subclasses it and changes only the action.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.BaseBiz;

public class RequestVerifyCodeApi extends ApiBase<BaseBiz, RequestVerifyCodeApi> {
    private String cell;
    private int source;

    public RequestVerifyCodeApi(ApiResult<BaseBiz> resultHandler,
                                String cell, int source) {
        super(resultHandler);
        this.cell = cell;
        this.source = source;
    }

    @Override
    public Class<BaseBiz> getClazz() {
        return BaseBiz.class;
    }

    @Override
    public String getAction() {
        return "User/reqVerifyCode";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // country_code is a fixed literal, so every request carries the same code whatever cell
        // string is passed in.
        return new ApiParamMap<>().with("country_code", "+86")
                .with("cell", cell)
                .with("source", source);
    }

    /**
     * Returns 1, the same value the sign-in, sign-up and profile requests use, while the list and
     * query requests keep ApiBase's default by not overriding this.
     */
    @Override
    protected int getApiMethod() {
        return 1;
    }
}
