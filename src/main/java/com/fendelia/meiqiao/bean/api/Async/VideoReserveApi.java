/*
 * Builds a server request that posts a reservation for one video id to the "reserved/add" action
 * and delivers the BaseBiz reply through the ApiResult passed to the constructor.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.BaseBiz;

/**
 * 预约接口
 */
public class VideoReserveApi extends ApiBase<BaseBiz, VideoReserveApi> {

    private int id;

    public VideoReserveApi(ApiResult<BaseBiz> apiResult, int id) {
        super(apiResult);
        this.id = id;
    }

    @Override
    public String getAction() {
        return "reserved/add";
    }

    @Override
    public Class<BaseBiz> getClazz() {
        return BaseBiz.class;
    }

    @Override
    protected ApiParamMap getParamMap() {
        // The id is the only parameter sent; it is fixed at construction and has no setter, so
        // each reservation of a different id needs a new instance.
        return new ApiParamMap().with("id", id);
    }
}
