/*
 * Sends "Talent/care" on ApiBase with a talent id and a care value, with TalentCareBiz as the
 * declared result type; getApiMethod returns 1, as in the sign-in, sign-up and profile requests.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.TalentCareBiz;

public class TalentCareApi extends ApiBase<TalentCareBiz, TalentCareApi> {
    private int id;
    private int care;

    public TalentCareApi(ApiResult<TalentCareBiz> resultHandler, int id, int care) {
        super(resultHandler);
        this.id = id;
        this.care = care;
    }

    @Override
    public Class<TalentCareBiz> getClazz() {
        return TalentCareBiz.class;
    }

    @Override
    public String getAction() {
        return "Talent/care";
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        // care is passed through as given, so its meaning is up to the caller; this class does not
        // check its range.
        return new ApiParamMap<>().with("id", id).with("care", care);
    }
}
