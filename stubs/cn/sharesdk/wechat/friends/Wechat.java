// Stand-in for ShareSDK written for this project (not the vendor's code): the WeChat friends
// platform. Without the WeChat client, sign-in and share fail with WechatClientNotExistException
// (the app recognises it by its simple class name).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    @Override
    protected Throwable clientError() {
        return isClientValid() ? null : new WechatClientNotExistException();
    }

    public static class WechatClientNotExistException extends Exception {
        public WechatClientNotExistException() {
            super("WeChat client is not installed");
        }
    }
}
