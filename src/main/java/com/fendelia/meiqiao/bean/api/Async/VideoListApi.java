/*
 * Requests "video/videoList" on ApiBase with a tab and a lid, adding both parameters itself rather
 * than going through ListApi, with VideoListBiz as the declared result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.VideoListBiz;

public class VideoListApi extends ApiBase<VideoListBiz, VideoListApi> {
    int tab;
    int lid;

    public VideoListApi(ApiResult<VideoListBiz> resultHandler, int tab, int lid) {
        super(resultHandler);
        this.tab = tab;
        this.lid = lid;
    }

    @Override
    public Class<VideoListBiz> getClazz() {
        return VideoListBiz.class;
    }

    @Override
    public String getAction() {
        return "video/videoList";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Unlike ProductListApi, tab is sent under the key tab, so tab 1 and lid 20 go out as
        // tab=1 and lid=20.
        return new ApiParamMap<>().with("tab", tab).with("lid", lid);
    }
}
