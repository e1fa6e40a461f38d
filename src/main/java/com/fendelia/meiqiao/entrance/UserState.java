package com.fendelia.meiqiao.entrance;

import android.content.Context;

/**
 * Context to handle user's operation
 */
public interface UserState {

    /**
     * 前去用户信息页面
     *
     * @param context
     */
    public void startUserInfo(Context context);

    /**
     * 前去我的关注页面
     *
     * @param context
     */
    public void startMyAttention(Context context);

    /**
     * 前去我的收藏页面
     *
     * @param context
     */
    public void startMyCollection(Context context);

    /**
     * 前去我的邀请页面
     *
     * @param context
     */
    public void startMyShareGift(Context context);

    /**
     * 前去我的直播页面
     *
     * @param context
     */
    public void startMyLive(Context context);


}
