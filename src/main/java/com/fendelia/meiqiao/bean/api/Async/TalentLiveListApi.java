/*
 * Requests "Talent/liveList" as a ListApi page, passing lid up to ListApi and adding the talent id
 * to the inherited parameters.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.TalentLiveListBiz;

public class TalentLiveListApi  extends ListApi<TalentLiveListBiz, TalentLiveListApi> {
    /**
     * Stored as a long, unlike the int ids of the other talent requests, and public, so it can be
     * changed before the map is built.
     */
    public long id;

    public TalentLiveListApi(ApiResult<TalentLiveListBiz> resultHandler, long id, int lid) {
        super(resultHandler, lid);
        this.id = id;
    }

    @Override
    public Class<TalentLiveListBiz> getClazz() {
        return TalentLiveListBiz.class;
    }

    @Override
    public String getAction() {
        return "Talent/liveList";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return super.getParamMap().with("id", id);
    }
}
