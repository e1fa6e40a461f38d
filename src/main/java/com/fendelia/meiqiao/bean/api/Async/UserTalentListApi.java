/*
 * Requests "User/talentList" as a ListApi page using only the lid given at construction, with
 * UserTalentListBiz as the declared result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.UserTalentListBiz;

public class UserTalentListApi extends ListApi<UserTalentListBiz, UserTalentListApi> {
    public UserTalentListApi(ApiResult<UserTalentListBiz> resultHandler, int lid) {
        super(resultHandler, lid);
    }

    @Override
    public Class<UserTalentListBiz> getClazz() {
        return UserTalentListBiz.class;
    }

    @Override
    public String getAction() {
        return "User/talentList";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Returns ListApi's map untouched, so the request sends exactly the inherited parameters.
        return super.getParamMap();
    }
}
