/*
 * Reports a finished share to share/doneShare with the item id and the share target, and expects
 * BaseBiz. It keeps ApiBase's default GET, so both values go into the query string before the sign
 * parameter and are covered by it.
 */
package com.fendelia.meiqiao.bean.api.Async;

import android.support.annotation.StringDef;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.BaseBiz;

/**
 * 回调分享API
 */

public class DoneShareApi extends ApiBase<BaseBiz, DoneShareApi> {
    private int id;
    private String share_to;

    public DoneShareApi(ApiResult<BaseBiz> result, int id, @ShareTo String share_to) {
        super(result);
        this.id = id;
        this.share_to = share_to;
    }

    @Override
    public String getAction() {
        return "share/doneShare";
    }

    @Override
    protected ApiParamMap getParamMap() {
        return new ApiParamMap<>().with("id", id).with("share_to", share_to);
    }

    @Override
    public Class<BaseBiz> getClazz() {
        return BaseBiz.class;
    }

    /**
     * The StringDef lets lint flag share_to values other than these five strings; at runtime any
     * string passes through unchanged.
     */
    @StringDef({ShareTo.weixin_friend, ShareTo.weixin_moments, ShareTo.weibo,
            ShareTo.alipay_friend, ShareTo.qq_zone})
    @interface ShareTo {

        String weixin_friend = "weixin_friend"; // 微信好友
        String weixin_moments = "weixin_moments"; // 微信朋友圈
        String weibo = "weibo"; // 微博
        String alipay_friend = "alipay_friend"; // 支付宝好友
        String qq_zone = "qq_zone"; // QQ空间分享
    }
}
