/*
 * Requests "product/getListByTab" as a ListApi page, passing lid to ListApi and adding the tab
 * filter to the parameters ListApi supplies.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.ProductListByTabBiz;

public class ProductListByTabApi extends ListApi<ProductListByTabBiz, ProductListByTabApi> {
    private int tab;

    public ProductListByTabApi(ApiResult<ProductListByTabBiz> resultHandler, int tab, int lid) {
        super(resultHandler, lid);
        this.tab = tab;
    }

    @Override
    public Class<ProductListByTabBiz> getClazz() {
        return ProductListByTabBiz.class;
    }

    @Override
    public String getAction() {
        return "product/getListByTab";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Extends the inherited map rather than starting a new one, so ListApi's parameters travel
        // with tab; dropping the super call would lose them.
        return super.getParamMap().with("tab", tab);
    }
}
