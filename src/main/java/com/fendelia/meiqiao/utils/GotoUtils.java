package com.fendelia.meiqiao.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.controller.activity.PlayerPortraitActivity;

/**
 * 列表条目的跳转
 */
public class GotoUtils {

    /**
     * 商品条目打开商品视频页；其他类型的条目不跳转
     */
    public static void productItemClick(Activity activity, Saunter saunter, RecyclerView.ViewHolder holder) {
        if (saunter.getType() == Saunter.TYPE_PRODUCT && saunter.getProducts() != null) {
            Products p = saunter.getProducts();
            activity.startActivity(PlayerPortraitActivity.createIntent(activity, p.getVideoUrl(), p.getId(),
                    p.getTitle(), p.getSubtitle(), p.getPicUrl(), p.getH5Url()));
        }
    }

    /**
     * TEMP (issue 6): only so that the favourites' and talent's video lists compile; the video
     * issue writes the real one.
     */
    public static void gotoVideoActivity(Activity activity, LiveRoom liveRoom, String identifier, String userSign) {
    }
}
