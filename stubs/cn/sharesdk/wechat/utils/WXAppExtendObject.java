// Stand-in for ShareSDK's WeChat utilities written for this project (not the vendor's code): an
// app-extend message body carrying the app's own extInfo text.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
