// Stand-in for ShareSDK's WeChat utilities written for this project (not the vendor's code): a
// message from WeChat; mediaObject is its body (e.g. a WXAppExtendObject).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
