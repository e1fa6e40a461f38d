/*
 * Signs in with a cell number and password through the "User/signin" action on ApiBase, also
 * sending the push id given at construction, with SignInBiz as the declared result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.SignInBiz;

public class SignInApi extends ApiBase<SignInBiz, SignInApi> {
    /**
     * These fields are public and are read when getParamMap builds the map, so changing them after
     * construction changes what is sent.
     */
    public String cell;
    public String pwd;
    public String push_id;

    public SignInApi(ApiResult<SignInBiz> resultHandler,
                     String cell, String pwd, String pushId) {
        super(resultHandler);
        this.cell = cell;
        this.pwd = pwd;
        this.push_id = pushId;
    }

    @Override
    public Class<SignInBiz> getClazz() {
        return SignInBiz.class;
    }

    @Override
    public String getAction() {
        return "User/signin";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // country_code is fixed, so the cell is always paired with the same code; the
        // constructor's pushId goes out under the key push_id.
        return new ApiParamMap<>().with("country_code", "+86")
                .with("cell", cell)
                .with("pwd", pwd)
                .with("push_id", push_id);
    }

    /**
     * Returns 1, the same value as the sign-up, profile and third-party requests.
     */
    @Override
    protected int getApiMethod() {
        return 1;
    }
}
