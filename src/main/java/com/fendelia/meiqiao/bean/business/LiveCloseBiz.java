/*
 * Extends ApiBiz directly rather than BaseBiz, so it adds only a nested LiveRoom from live_room
 * and lacks the alert, policy and time fields.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.meiqiao.bean.LiveRoom;

/**
 * 关闭直播
 */
public class LiveCloseBiz extends ApiBiz {

    @SerializedName("live_room")
    private LiveRoom liveRoom;

    public LiveRoom getLiveRoom() {
        return this.liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }
}
