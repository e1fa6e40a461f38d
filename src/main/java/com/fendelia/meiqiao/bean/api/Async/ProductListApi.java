/*
 * Requests "product/getList" on ApiBase with a tab and lid fixed at construction, with
 * ProductListBiz as the declared result type. Unlike the ListApi subclasses, it adds the lid
 * parameter itself instead of inheriting one.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.ProductListBiz;

public class ProductListApi extends ApiBase<ProductListBiz, ProductListApi> {
    /**
     * These fields are public and mutable, so a caller can change tab or lid after construction;
     * getParamMap reads the current values.
     */
    public int tab;
    public int lid;

    public ProductListApi(ApiResult<ProductListBiz> resultHandler, int tab, int lid) {
        super(resultHandler);
        this.tab = tab;
        this.lid = lid;
    }

    @Override
    public Class<ProductListBiz> getClazz() {
        return ProductListBiz.class;
    }

    @Override
    public String getAction() {
        return "product/getList";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // The tab field is sent under the key cat_id, not tab, so tab 3 goes out as cat_id=3.
        return new ApiParamMap<>().with("cat_id", tab).with("lid", lid);
    }
}
