/*
 * Share entry points for the live screens. Each builds a Share from the title, detail, link and
 * picture. showShare lets the user pick a platform in a bottom-sheet panel, while onShare sends
 * straight to a platform chosen by index. The url2 argument is taken by both methods but does not
 * reach the Share.
 */
package com.fendelia.lib.third.share;

import android.app.Activity;
import android.content.Context;

import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.ShareUtil;
import com.fendelia.meiqiao.widget.ShareLayoutView;

/**
 * 分享：直播界面的静态调用，交给 ShareUtil（ShareSDK）和分享面板
 */
public class ShareUtils {
    /**
     * ShareLayer 的按钮顺序：0 微信好友，1 朋友圈，2 QQ空间，3 微博
     */
    private static final int[] PLATFORMS = {ShareUtil.WECHAT, ShareUtil.WECHAT_MOMENTS, ShareUtil.QZONE, ShareUtil.SINA_WEIBO};

    /**
     * 弹出分享面板，由用户选平台
     */
    public static void showShare(Activity activity, String title, String detail, String url, String picUrl, String url2) {
        // The panel is given the finished Share parameters before the bottom dialog shows it, so
        // the platform choice happens inside ShareLayoutView.
        ShareLayoutView view = new ShareLayoutView(activity);
        view.setShareParams(toShare(title, detail, url, picUrl));
        DialogUtils.showBottomDialog(activity, view);
    }

    /**
     * 直接分享到 ShareLayer 选中的平台；取消选中（-1）时不分享
     */
    public static void onShare(Context context, int shareType, String title, String detail, String url, String picUrl,
                               String url2, ShareUtil.OnShareListener listener) {
        // A new ShareUtil is made for each call, with the caller's listener attached before share
        // runs.
        ShareUtil shareUtil = new ShareUtil(context);
        shareUtil.setOnShareListener(listener);
        // shareType must be -1 or 0 to 3. For example, 1 maps to PLATFORMS[1], WECHAT_MOMENTS, and
        // -1 maps to NO_SHARE; any other value is outside the array.
        shareUtil.share(toShare(title, detail, url, picUrl), shareType == -1 ? ShareUtil.NO_SHARE : PLATFORMS[shareType]);
    }

    /**
     * Copies exactly four fields into a new Share; nothing else on it is set here.
     */
    private static Share toShare(String title, String detail, String url, String picUrl) {
        Share share = new Share();
        share.setTitle(title);
        share.setDetail(detail);
        share.setShareUrl(url);
        share.setPicUrl(picUrl);
        return share;
    }
}
