/*
 * Adds public, unannotated fields to PlayDataBiz, which Gson matches by their own names, such as
 * is_favored and video_info.
 */
package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.bean.LiveRoom;

/**
 * 播放信息
 */
public class PlayInfoBiz extends PlayDataBiz {

    /**
     * 是否收藏
     */
    public int is_favored;

    public int interval;

    public int play_current;

    public String comment_hint;

    /**
     * 直播间信息
     */
    public LiveRoom video_info;
}
