/*
 * GETs Share/getShare for one id and parses the reply into ShareInfoBiz. The id goes into the
 * query string ahead of sign, so it is part of the signed text.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;

public class GetShareApi extends ApiBase<ShareInfoBiz, GetShareApi> {
    private int id;

    public GetShareApi(ApiResult<ShareInfoBiz> result, int id) {
        super(result);
        this.id = id;
    }

    @Override
    public String getAction() {
        return "Share/getShare";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("id", id);
    }

    @Override
    public Class<ShareInfoBiz> getClazz() {
        return ShareInfoBiz.class;
    }
}
