/*
 * Sends "User/signout" on ApiBase with a single id and BaseBiz as the declared result type,
 * overriding getApiMethod to return 1.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.BaseBiz;

public class SignOutApi extends ApiBase<BaseBiz, SignOutApi> {
    private int id;


    public SignOutApi(ApiResult<BaseBiz> resultHandler, int id) {
        super(resultHandler);
        this.id = id;
    }

    @Override
    public Class<BaseBiz> getClazz() {
        return BaseBiz.class;
    }

    @Override
    public String getAction() {
        return "User/signout";
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Only the id given at construction is sent; this class adds no cell or token.
        return new ApiParamMap<>().with("id", id);
    }
}
