// Stand-in for ShareSDK's WeChat utilities written for this project (not the vendor's code): the
// activity WeChat starts with a request. It turns the intent into a WXMediaMessage, passes it to
// onGetMessageFromWXReq or onShowMessageFromWXReq, and finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    /** Intent extra naming the request: REQ_GET_MESSAGE or REQ_SHOW_MESSAGE. */
    public static final String EXTRA_REQUEST = "wx_request";
    /** Intent extra with the extInfo of an app-extend message (optional). */
    public static final String EXTRA_EXT_INFO = "wx_ext_info";
    public static final String REQ_GET_MESSAGE = "get_message";
    public static final String REQ_SHOW_MESSAGE = "show_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleRequest(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleRequest(intent);
        finish();
    }

    private void handleRequest(Intent intent) {
        String request = intent == null ? null : intent.getStringExtra(EXTRA_REQUEST);
        if (request == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra(EXTRA_EXT_INFO)) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
            msg.mediaObject = obj;
        }
        if (REQ_GET_MESSAGE.equals(request)) {
            onGetMessageFromWXReq(msg);
        } else if (REQ_SHOW_MESSAGE.equals(request)) {
            onShowMessageFromWXReq(msg);
        }
    }

    /** WeChat asks this app for a message; subclasses answer it. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks this app to show a message; subclasses show it. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
