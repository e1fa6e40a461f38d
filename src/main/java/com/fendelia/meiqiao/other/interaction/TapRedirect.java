/*
 * Handles a tap on a banner: redirect records a MobclickAgent "banner" event with the banner id
 * and, when non-empty, its title, then calls skipAction. skipAction opens the screen chosen by the
 * banner's action code and can also be called alone to navigate without logging.
 */
package com.fendelia.meiqiao.other.interaction;

import android.content.Context;
import android.text.TextUtils;

import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.controller.activity.PlayerPortraitActivity;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.utils.GotoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class TapRedirect {

    /**
     * Action codes compared with Banner.getAction; codes 2 and 3 both open video by action id, but
     * only 2 also passes the banner URL.
     */
    public static final int ACTION_WEB = 1;
    public static final int ACTION_VOD_H = 2;
    public static final int ACTION_VOD_V = 3;
    public static final int ACTION_LIVE = 4;

    public static void redirect(Context context, Banner banner) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemId", String.valueOf(banner.getId()));
        if (!TextUtils.isEmpty(banner.getTitle())) {
            map.put("title", banner.getTitle());
        }
        MobclickAgent.onEvent(context, "banner", map);
        skipAction(context, banner);
    }

    public static void skipAction(Context context, Banner banner) {
        switch (banner.getAction()) {
            case ACTION_WEB:
                context.startActivity(YouzanH5Activity.createIntent(context, banner.getUrl()));
                break;
            case ACTION_VOD_H:
                context.startActivity(VideoDetailActivity.createIntent(context, banner.getActionId(), banner.getUrl()));
                break;
            case ACTION_VOD_V:
                context.startActivity(PlayerPortraitActivity.createIntent(context, banner.getActionId()));
                break;
            case ACTION_LIVE:
                GotoUtils.requestLivePlay(context, banner.getActionId());
                break;
            // Any code outside 1 to 4 opens nothing and shows a toast asking the user to update to
            // the latest version.
            default:
                ToastUtils.showShort(context, "当前版本过低，请更新最新版本");
                break;
        }
    }
}
