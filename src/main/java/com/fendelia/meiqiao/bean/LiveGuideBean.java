/*
 * Parses the live_rooms array into an ArrayList of LiveRoom. The field is public as well as
 * reachable through its getter and setter, so both paths see the same list.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.api.ApiBiz;

import java.util.ArrayList;

public class LiveGuideBean extends ApiBiz {


    @SerializedName("live_rooms")
    public ArrayList<LiveRoom> liveRooms;

    public ArrayList<LiveRoom> getLiveRooms() {
        return liveRooms;
    }

    public void setLiveRooms(ArrayList<LiveRoom> liveRooms) {
        this.liveRooms = liveRooms;
    }
}
