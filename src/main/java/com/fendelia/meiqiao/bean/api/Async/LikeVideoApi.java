/*
 * POSTs a like to like/likeVideo with id, likes_count and play_current, and expects BaseBiz. The
 * values are sent exactly as supplied; no count is computed here.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.BaseBiz;

public class LikeVideoApi extends ApiBase<BaseBiz, LikeVideoApi> {
    private int id;
    private int likes_count;
    private int play_current;// 播放位置

    public LikeVideoApi(ApiResult<BaseBiz> result, int id, int likes_count, int play_current) {
        super(result);
        this.id = id;
        this.likes_count = likes_count;
        this.play_current = play_current;
    }

    @Override
    public String getAction() {
        return "like/likeVideo";
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("id", id).with("likes_count", likes_count).with("play_current", play_current);
    }

    @Override
    public Class<BaseBiz> getClazz() {
        return BaseBiz.class;
    }
}
