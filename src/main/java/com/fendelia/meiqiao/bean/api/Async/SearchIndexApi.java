/*
 * Requests "search/index" on ApiBase without parameters of its own, with SearchIndexBiz as the
 * declared result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.SearchIndexBiz;

public class SearchIndexApi extends ApiBase<SearchIndexBiz, SearchIndexApi> {

    public SearchIndexApi(ApiResult<SearchIndexBiz> resultHandler) {
        super(resultHandler);
    }

    @Override
    public Class<SearchIndexBiz> getClazz() {
        return SearchIndexBiz.class;
    }

    @Override
    public String getAction() {
        return "search/index";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Returns null rather than an empty map, so the request carries only what ApiBase adds
        // itself.
        return null;
    }
}
