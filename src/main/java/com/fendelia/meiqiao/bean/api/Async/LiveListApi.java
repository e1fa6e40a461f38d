/*
 * Passes lid and page to VideoListApi and changes only the action, which becomes video/liveList.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.VideoListBiz;

/**
 * 直播列表
 */

public class LiveListApi extends VideoListApi {
    public LiveListApi(ApiResult<VideoListBiz> result, int lid, int page) {
        super(result, lid, page);
    }

    @Override
    public String getAction() {
        return "video/liveList";
    }
}
