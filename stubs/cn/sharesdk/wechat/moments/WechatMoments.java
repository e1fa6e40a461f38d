// Stand-in for ShareSDK written for this project (not the vendor's code): the WeChat Moments
// platform; it goes through the WeChat client, so it is valid only when Wechat's client is.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }

    @Override
    public boolean isClientValid() {
        return ShareSDK.getPlatform(Wechat.NAME).isClientValid();
    }

    @Override
    protected Throwable clientError() {
        return isClientValid() ? null : new Wechat.WechatClientNotExistException();
    }
}
