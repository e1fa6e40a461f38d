/*
 * POSTs a comment to comment/post with the target id, the text and play_current, and expects
 * BaseBiz. Because the request is a POST, these values go in the body rather than in the signed
 * URL.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.BaseBiz;

/**
 * 评论
 */

public class CommentApi extends ApiBase<BaseBiz, CommentApi> {

    public int id;
    public String content;
    public int play_current;


    public CommentApi(ApiResult<BaseBiz> result, int id, String content, int play_current) {
        super(result);
        this.id = id;
        this.content = content;
        this.play_current = play_current;
    }

    @Override
    public String getAction() {
        return "comment/post";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("id", id)
                .with("content", content)
                .with("play_current", play_current);
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    public Class<BaseBiz> getClazz() {
        return BaseBiz.class;
    }
}
