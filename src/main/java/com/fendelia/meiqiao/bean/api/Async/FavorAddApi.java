/*
 * POSTs id and favor to favor/addFavor and expects BaseBiz.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.BaseBiz;

public class FavorAddApi extends ApiBase<BaseBiz, FavorAddApi> {
    private int id;
    private int favor;

    /**
     * The constructor takes favor before id, the reverse of the map order. Swapped int arguments
     * compile silently: (result, 1, 42) sends id 42 and favor 1.
     */
    public FavorAddApi(ApiResult<BaseBiz> result, int favor, int id) {
        super(result);
        this.id = id;
        this.favor = favor;
    }

    @Override
    public String getAction() {
        return "favor/addFavor";
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("id", id).with("favor", favor);
    }

    @Override
    public Class<BaseBiz> getClazz() {
        return BaseBiz.class;
    }
}
