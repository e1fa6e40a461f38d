/*
 * Requests "Talent/fansList" as a ListApi page for one talent, handing lid to ListApi and adding
 * the talent id to the inherited parameters.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.TalentFansListBiz;

public class TalentFansListApi extends ListApi<TalentFansListBiz, TalentFansListApi> {
    private int id;

    public TalentFansListApi(ApiResult<TalentFansListBiz> resultHandler, int id, int lid) {
        super(resultHandler, lid);
        this.id = id;
    }

    @Override
    public Class<TalentFansListBiz> getClazz() {
        return TalentFansListBiz.class;
    }

    @Override
    public String getAction() {
        return "Talent/fansList";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Keeping super's map keeps ListApi's parameters; the id goes under plain id, not
        // talent_id as in TalentIndexApi.
        return super.getParamMap().with("id", id);
    }
}
