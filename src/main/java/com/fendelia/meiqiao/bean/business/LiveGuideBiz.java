/*
 * An ApiBiz holding a list of LiveRoom entries from live_rooms. If the key is absent, Gson leaves
 * the list null rather than empty, so readers must check for null.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.meiqiao.bean.LiveRoom;

import java.util.ArrayList;

/**
 * 直播引导
 */
public class LiveGuideBiz extends ApiBiz {

    @SerializedName("live_rooms")
    private ArrayList<LiveRoom> liveRooms;

    public ArrayList<LiveRoom> getLiveRooms() {
        return this.liveRooms;
    }

    public void setLiveRooms(ArrayList<LiveRoom> liveRooms) {
        this.liveRooms = liveRooms;
    }
}
