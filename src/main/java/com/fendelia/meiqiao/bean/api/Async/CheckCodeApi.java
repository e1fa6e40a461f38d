/*
 * POSTs a phone verification code to User/checkCode and expects SignInBiz. The body always carries
 * the fixed country code +86, the cell and the code. source and open_id are added only when source
 * is not 1.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.SignInBiz;

public class CheckCodeApi extends ApiBase<SignInBiz, CheckCodeApi> {
    String cell;
    String verifyCode;
    private int source;
    private String open_id;

    public CheckCodeApi(ApiResult<SignInBiz> result, String cell, String verifyCode, int source, String open_id) {
        super(result);
        this.cell = cell;
        this.verifyCode = verifyCode;
        this.source = source;
        this.open_id = open_id;
    }

    @Override
    public String getAction() {
        return "User/checkCode";
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        ApiParamMap paramMap = new ApiParamMap<>();
        ApiParamMap map = new ApiParamMap<>()
                .with("country_code", "+86")
                .with("cell", cell)
                .with("verify_code", verifyCode);
        // For example, source 1 sends three fields, while source 2 with open_id "abc" sends five.
        if (source != 1) {
            map.with("source", source)
                    .with("open_id", open_id);
        }
        return map;
    }

    @Override
    public Class<SignInBiz> getClazz() {
        return SignInBiz.class;
    }
}
