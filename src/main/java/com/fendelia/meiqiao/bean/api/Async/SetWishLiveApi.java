/*
 * Sends the "wish/setLiveWish" action on ApiBase with WishCountBiz as the declared result type;
 * the constructor takes only the result handler, so nothing request-specific is stored.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.WishCountBiz;

public class SetWishLiveApi extends ApiBase<WishCountBiz, SetWishLiveApi> {
    public SetWishLiveApi(ApiResult<WishCountBiz> resultHandler) {
        super(resultHandler);
    }

    @Override
    public String getAction() {
        return "wish/setLiveWish";
    }

    @Override
    public Class<WishCountBiz> getClazz() {
        return WishCountBiz.class;
    }

    @Override
    protected ApiParamMap getParamMap() {
        // With a null map, nothing beyond what ApiBase itself adds goes with this request.
        return null;
    }
}
