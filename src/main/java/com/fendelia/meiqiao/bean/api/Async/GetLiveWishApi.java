/*
 * GETs wish/getLiveWish with no request parameters and parses the reply as LiveWishBiz. Because
 * getParamMap returns null, concatUrl appends only the device parameters and the sign.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.LiveWishBiz;

/**
 * 我的心愿单API
 */

public class GetLiveWishApi extends ApiBase<LiveWishBiz, GetLiveWishApi> {

    public GetLiveWishApi(ApiResult<LiveWishBiz> result) {
        super(result);
    }

    @Override
    public String getAction() {
        return "wish/getLiveWish";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return null;
    }


    @Override
    public Class<LiveWishBiz> getClazz() {
        return LiveWishBiz.class;
    }
}
