/*
 * POSTs a title and a picture Uri to Live/create and expects LiveCreateBiz. The Uri goes into the
 * map as an object, so how it is encoded or sent depends on ApiParamMap and the request manager.
 */
package com.fendelia.meiqiao.bean.api.Async;

import android.net.Uri;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.LiveCreateBiz;

/**
 * 生成一个直播
 */

public class LiveCreateApi extends ApiBase<LiveCreateBiz, LiveCreateApi> {
    private String title;
    private Uri pic;

    public LiveCreateApi(ApiResult<LiveCreateBiz> result, String title, Uri pic) {
        super(result);
        this.title = title;
        this.pic = pic;
    }

    @Override
    public String getAction() {
        return "Live/create";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("title", title).with("pic", pic);
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    public Class<LiveCreateBiz> getClazz() {
        return LiveCreateBiz.class;
    }
}
