/*
 * Shares a Share item to one of five social platforms through ShareSDK and reports the result. The
 * constructor initializes ShareSDK. share() picks the platform for the type constant, fills one
 * ShareParams through a per-platform helper, logs an analytics event, then starts the share with a
 * callback. Results go to the OnShareListener when one is set; otherwise a toast is shown through
 * showMsg. Set the listener before calling share, since the callbacks read the field only when
 * they fire.
 */
package com.fendelia.meiqiao.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.bean.Share;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
    /**
     * Restricts int parameters such as share's type to the constants below for lint checks only;
     * values are not checked at runtime.
     */
    @IntDef(value = {
            NO_SHARE
            ,QQ_2
            , QZONE
            , WECHAT
            , WECHAT_MOMENTS
            , SINA_WEIBO
    })
    public @interface ShareType{

    }

    /**
     * Each numeric value here is also what gets sent as shareType in the analytics event.
     */
    public static final int NO_SHARE = 0;
    public static final int QQ_2 = 1;
    public static final int QZONE = 2;//空间
    public static final int WECHAT = 3;//微信好友
    public static final int WECHAT_MOMENTS = 4;//微信朋友圈
    public static final int SINA_WEIBO = 5;//微博
    /**
     * Used for the analytics page name and for toasts, which appear only when it is an Activity.
     */
    private Context context;
    private OnShareListener mShareListener;

    public ShareUtil(Context context) {
        ShareSDK.initSDK(context);
        this.context = context;
    }

    public void setOnShareListener(OnShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    /**
     * @param share 分享实体
     * @param type 类型
     * @return void 返回类型
     * @Title: share
     */
    public void share(final Share share, @ShareType int type) {
        // Stays null for NO_SHARE or any value outside the cases, so share then builds the params
        // and does nothing else.
        Platform platform = null;
        // 设置分享内容
        Platform.ShareParams sp = new Platform.ShareParams();
        final int shareType = type;
        switch (type) {
            case QQ_2:
                platform = ShareSDK.getPlatform(QQ.NAME);
                shareQQ(share, sp);
                break;
            case QZONE:
                platform = ShareSDK.getPlatform(QZone.NAME);
                shareQZone(share, sp);
                break;
            case WECHAT:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                shareWechat(share, sp);
                break;
            // Moments fills exactly the same parameters as a friend share; only the platform
            // differs.
            case WECHAT_MOMENTS:
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                shareWechat(share, sp);
                break;
            case SINA_WEIBO:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                // Weibo gets the link appended to the text after a space, since no separate URL
                // field is set for it.
                sp.setText(share.getDetail()+" "+share.getShareUrl());
                String picUrl = share.getPicUrl();
                if(!TextUtils.isEmpty(picUrl)){
                    if(picUrl.contains("https://")) {
                        picUrl = picUrl.replace("https://", "http://");
                    }
                    sp.setImageUrl(picUrl);
                }
                break;
        }
        if (platform != null) {
            // Both WeChat targets are checked against the Wechat friends platform, so a missing
            // WeChat app stops the share before the analytics event or the platform call.
            if ((type == WECHAT || type == WECHAT_MOMENTS) && !ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                if (mShareListener != null) {
                    mShareListener.onError("请安装微信客户端!");
                } else {
                    showMsg("请安装微信客户端!");
                }
                return;
            }
            // The event is logged when the share starts, not on success, so it counts attempts
            // including later failures and cancels.
            Map<String, String> map = new HashMap<String, String>();
            map.put("shareTitle", share.getTitle());//分享标题
            map.put("shareType", String.valueOf(shareType));//分享类型
            map.put("pageName", context.getClass().getSimpleName());//界面
            MobclickAgent.onEvent(context, "app_share", map);
            // A new callback is attached on every call, replacing whatever was set earlier on the
            // same platform object.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i,
                                       HashMap<String, Object> hashMap) {
                    if (mShareListener != null) {
                        mShareListener.onComplete(shareType);
                    } else {
                        showMsg("分享成功");
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    LogUtils.i("i:" + i);
                    throwable.printStackTrace();
                    if (mShareListener != null) {
                        mShareListener.onError("分享失败,请联系客服");
                    } else {
                        showMsg("分享失败,请联系客服");
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (mShareListener != null) {
                        mShareListener.onCancel();
                    }

                }
            });
            platform.share(sp);
        }
    }

    /**
     * @param share
     * @param sp    void 返回类型
     * @Title: shareQQ
     * @Description: 分享QQ
     */
    private static void shareQQ(Share share, Platform.ShareParams sp) {
        // QQ uses the title URL as the link target; a null picture URL is passed on unchanged.
        sp.setTitle(share.getTitle());
        sp.setTitleUrl(share.getShareUrl());
        sp.setText(share.getDetail());
        sp.setImageUrl(share.getPicUrl());
    }

    /**
     * @param share
     * @param sp    void 返回类型
     * @Title: shareQZone
     * @Description: 分享QZone
     */
    private void shareQZone(Share share, Platform.ShareParams sp) {
        // QZone takes all the QQ fields and adds a fixed site name and site URL.
        shareQQ(share, sp);
        sp.setSite("示例站点");
        sp.setSiteUrl("https://www.sample-site.example");
    }

    /**
     * @param share
     * @param sp    void 返回类型
     * @Title: shareWechat Description: 分享微信朋友或者微信朋友圈
     */
    private void shareWechat(Share share, Platform.ShareParams sp) {
        // Webpage type makes the url field set below the shared link.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(share.getTitle());
        sp.setText(share.getDetail());
        sp.setImageUrl(share.getPicUrl());
        sp.setUrl(share.getShareUrl());
    }

    /**
     * Does nothing when the context is not an Activity; runOnUiThread lets callers on any thread
     * show the toast.
     */
    public void showMsg(final String msg) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(context, msg);
                }
            });
        }
    }

    /**
     * Implemented by screens that handle results themselves; setting one replaces all the default
     * toasts.
     */
    public interface OnShareListener {

        /**
         * 分享成功
         *
         * @param which
         */
        public void onComplete(int which);

        /**
         * 分享失败
         *
         * @param msg
         */
        public void onError(String msg);

        /**
         * 取消分享
         */
        public void onCancel();
    }

}
