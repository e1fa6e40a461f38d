/*
 * Opens a screen chosen from a list item or from a video's category. productItemClick and
 * gotoVideoActivity start an activity at once from data the caller already holds. requestLivePlay
 * first asks the server for play info through the application's request queue, and starts the live
 * player only when the reply's status is zero. Both live paths build their intent through
 * liveConfig and livePlayerIntent, so the live play type is set in one place.
 */
package com.fendelia.meiqiao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.android.volley.Response;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.activity.LiveForecastActivity;
import com.fendelia.meiqiao.controller.activity.LivePlayerActivity;
import com.fendelia.meiqiao.controller.activity.PlaybackDetailActivity;
import com.fendelia.meiqiao.controller.activity.PlayerPortraitActivity;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.entrance.MqApplication;

/**
 * 页面跳转
 */
public class GotoUtils {

    /**
     * 商品条目打开商品视频页；其他类型的条目不跳转
     */
    public static void productItemClick(Activity activity, Saunter saunter, RecyclerView.ViewHolder holder) {
        // Both checks are needed: a product-type item whose products field is null is ignored
        // instead of being dereferenced. The holder parameter is not read.
        if (saunter.getType() == Saunter.TYPE_PRODUCT && saunter.getProducts() != null) {
            Products p = saunter.getProducts();
            activity.startActivity(PlayerPortraitActivity.createIntent(activity, p.getVideoUrl(), p.getId(),
                    p.getTitle(), p.getSubtitle(), p.getPicUrl(), p.getH5Url()));
        }
    }

    /**
     * 按视频类别打开对应页面：直播、回放、预告、视频（引导视频同视频）；横幅等其它类别不跳转
     */
    public static void gotoVideoActivity(Activity activity, LiveRoom liveRoom, String identifier, String userSign) {
        Video video = liveRoom.getVideo();
        // A category outside the five cases below matches nothing in the switch, so no screen
        // opens.
        switch (video.getCategory()) {
            case Video.CAT_LIVE:
                // The caller's identifier and user sign go into the live config unchanged.
                // requestLivePlay passes null for both.
                activity.startActivity(livePlayerIntent(activity, liveConfig(liveRoom, identifier, userSign)));
                break;
            case Video.CAT_PLAYBACK:
                PlaybackDetailActivity.startActivity(activity, liveRoom, 0);
                break;
            case Video.CAT_FORECAST:
                activity.startActivity(LiveForecastActivity.createIntent(activity, liveRoom, -1));
                break;
            case Video.CAT_VIDEO:
            case Video.CAT_GUIDE:
                // Guide and video share this branch, so both open the same detail screen with the
                // video's id, video id, title, picture, hit text and favoured flag.
                activity.startActivity(VideoDetailActivity.createIntent(activity, video.getId(), video.getVideoId(),
                        video.getTitle(), video.getPicUrl(), video.getHitsCountText(), video.getIsFavored()));
                break;
        }
    }

    /**
     * 先取直播的播放信息，成功后进入直播间；失败提示服务器的消息
     */
    public static void requestLivePlay(final Context context, int videoId) {
        // The context is used twice: addRequestQueue receives it as its second argument, and the
        // listeners capture it to start a screen or show a toast when the reply comes back.
        MqApplication.getInstance().addRequestQueue(ClientApi.videoPlay(videoId, 0, Video.CAT_LIVE,
                new Response.Listener<PlayInfoBiz>() {
                    @Override
                    public void onResponse(PlayInfoBiz response) {
                        // Status 0 is the only success case. Any other status shows the server's
                        // msg as a short toast, and a transport failure shows the error listener's
                        // message the same way.
                        if (response.status == 0) {
                            // The room comes from the reply's video_info, so the config holds null
                            // for both the identifier and the user sign.
                            context.startActivity(livePlayerIntent(context, liveConfig(response.video_info, null, null)));
                        } else {
                            ToastUtils.showShort(context, response.msg);
                        }
                    }
                }, new OnErrorListener() {
                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShort(context, msg);
                    }
                }), context);
    }

    private static Intent livePlayerIntent(Context context, LiveConfig config) {
        return LivePlayerActivity.createIntent(context, config);
    }

    /**
     * Builds a fresh config on each call with the play type fixed to live play. A null identifier
     * or sign is stored as given.
     */
    private static LiveConfig liveConfig(LiveRoom liveRoom, String identifier, String userSign) {
        LiveConfig config = new LiveConfig();
        config.setPlayType(LiveConfig.VIDEO_TYPE_LIVE_PLAY);
        config.setLiveRoom(liveRoom);
        config.setIdentify(identifier);
        config.setUserSign(userSign);
        return config;
    }
}
