/*
 * Abstract base for GET requests that carry a lid parameter. Subclasses supply the action and the
 * response class.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;

public abstract class ListApi<E extends ApiBiz, A extends ApiBase> extends ApiBase<E, A> {
    public int lid;

    public ListApi(ApiResult<E> result, int lid) {
        super(result);
        this.lid = lid;
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("lid", lid);
    }
}
