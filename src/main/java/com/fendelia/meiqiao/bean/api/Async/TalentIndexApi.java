/*
 * Requests "Talent/index" on ApiBase for a single talent id, with TalentIndexBiz as the declared
 * result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.TalentIndexBiz;

public class TalentIndexApi extends ApiBase<TalentIndexBiz, TalentIndexApi> {
    private int id;

    public TalentIndexApi(ApiResult<TalentIndexBiz> resultHandler, int id) {
        super(resultHandler);
        this.id = id;
    }

    @Override
    public Class<TalentIndexBiz> getClazz() {
        return TalentIndexBiz.class;
    }

    @Override
    public String getAction() {
        return "Talent/index";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // The id field goes out under the key talent_id, so id 42 is sent as talent_id=42, while
        // the talent list requests use plain id.
        return new ApiParamMap<>().with("talent_id", id);
    }
}
