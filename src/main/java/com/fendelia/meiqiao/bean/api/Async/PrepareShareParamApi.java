/*
 * Builds the "Share/getShare" request on ApiBase from the tab and id given at construction,
 * sending both as its only parameters, with ShareInfoBiz as the declared result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.ShareInfoBiz;

public class PrepareShareParamApi extends ApiBase<ShareInfoBiz, PrepareShareParamApi> {
    private  int tab;
    private  int id;
    public PrepareShareParamApi(ApiResult<ShareInfoBiz> resultHandler, int tab, int id) {
        super(resultHandler);
        this.tab = tab;
        this.id = id;
    }

    @Override
    public String getAction() {
        return "Share/getShare";
    }

    @Override
    public Class<ShareInfoBiz> getClazz() {
        return ShareInfoBiz.class;
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Key names match the field names, so the values go out exactly as passed: tab 2 and id 15
        // are sent as tab=2 and id=15.
        return new ApiParamMap<>().with("tab", tab).with("id", id);
    }
}
