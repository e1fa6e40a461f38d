/*
 * GETs Live/liveClose for a long id and parses the reply as LiveCloseBiz. With the default GET,
 * the id is placed in the signed query string.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;

/**
 * 关闭直播
 */

public class LiveCloseApi extends ApiBase<LiveCloseBiz, LiveCloseApi> {
    private long id;

    public LiveCloseApi(ApiResult<LiveCloseBiz> result, long id) {
        super(result);
        this.id = id;
    }

    @Override
    public String getAction() {
        return "Live/liveClose";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("id", id);
    }

    @Override
    public Class<LiveCloseBiz> getClazz() {
        return LiveCloseBiz.class;
    }
}
