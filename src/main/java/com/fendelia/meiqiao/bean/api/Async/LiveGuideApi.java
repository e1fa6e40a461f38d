/*
 * GETs video/liveGuide with no parameters and parses the reply as LiveGuideBiz. The URL therefore
 * holds only the device parameters and the sign.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.LiveGuideBiz;

/**
 * 直播页 banner滚动引导
 */

public class LiveGuideApi extends ApiBase<LiveGuideBiz, LiveGuideApi> {

    public LiveGuideApi(ApiResult<LiveGuideBiz> result) {
        super(result);
    }


    @Override
    public String getAction() {
        return "video/liveGuide";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return null;
    }


    @Override
    public Class<LiveGuideBiz> getClazz() {
        return LiveGuideBiz.class;
    }
}
