/*
 * Requests "video/videoPlayData" on ApiBase for one video, sending separate cursors for comments,
 * viewers and products along with play_current and category, with PlayDataBiz as the declared
 * result type.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.PlayDataBiz;

public class VideoPlayDataApi extends ApiBase<PlayDataBiz, VideoPlayDataApi> {
    /**
     * These fields are public and are read when the map is built, so changing them after
     * construction changes what is sent.
     */
    public int id;
    public int comment_lid;
    public int viewer_lid;
    public int product_lid;
    public int play_current;
    public int category;

    /**
     * The constructor takes comment_lid, product_lid, viewer_lid in that order, which differs from
     * the field order, so callers must pass the product cursor before the viewer cursor.
     */
    public VideoPlayDataApi(ApiResult<PlayDataBiz> resultHandler, int id, int comment_lid, int product_lid, int viewer_lid, int play_current, int category) {
        super(resultHandler);
        this.id = id;
        this.comment_lid = comment_lid;
        this.viewer_lid = viewer_lid;
        this.product_lid = product_lid;
        this.play_current = play_current;
        this.category = category;
    }

    @Override
    public Class<PlayDataBiz> getClazz() {
        return PlayDataBiz.class;
    }

    @Override
    public String getAction() {
        return "video/videoPlayData";
    }

    @Override
    protected ApiParamMap getParamMap() {
        // Each of the six fields goes under its own name: id 5, comment_lid 0 and viewer_lid 10
        // are sent as id=5, comment_lid=0 and viewer_lid=10.
        return new ApiParamMap<>()
                .with("id", id)
                .with("comment_lid", comment_lid)
                .with("viewer_lid", viewer_lid)
                .with("product_lid", product_lid)
                .with("play_current", play_current)
                .with("category", category);
    }
}
