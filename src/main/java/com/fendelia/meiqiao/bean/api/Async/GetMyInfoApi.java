/*
 * Extends ApiBase with raw types and returns null for the action, the parameter map and the
 * response class.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;

/**
 * 获取个人中心信息
 */

public class GetMyInfoApi extends ApiBase{


    public GetMyInfoApi(ApiResult result) {
        super(result);
    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    protected ApiParamMap getParamMap() {
        return null;
    }

    @Override
    public Class getClazz() {
        return null;
    }
}
