/*
 * Requests "video/videoPlay" on ApiBase for one video, identified by id together with a tab and a
 * category value, with PlayInfoBiz as the declared result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;

public class VideoPlayApi extends ApiBase<PlayInfoBiz, VideoPlayApi> {
    int id;
    int tab;
    int category;

    public VideoPlayApi(ApiResult<PlayInfoBiz> resultHandler, int id, int tab, int category) {
        super(resultHandler);
        this.id = id;
        this.tab = tab;
        this.category = category;
    }


    @Override
    public Class<PlayInfoBiz> getClazz() {
        return PlayInfoBiz.class;
    }

    @Override
    public String getAction() {
        return "video/videoPlay";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // All three values are sent under their field names as given at construction; nothing here
        // checks that they fit together.
        return new ApiParamMap<>().with("id", id).with("tab", tab).with("category", category);
    }
}
