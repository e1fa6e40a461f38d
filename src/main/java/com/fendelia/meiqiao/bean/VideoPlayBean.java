/*
 * Extends BaseBiz with the sig_mark and usersig strings and a nested LiveRoom read from live_room,
 * all filled by Gson and exposed through plain accessors. Java serialization of an instance also
 * writes liveRoom, so LiveRoom must itself be serializable for that to succeed.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.business.BaseBiz;

import java.io.Serializable;

public class VideoPlayBean extends BaseBiz implements Serializable {

    @SerializedName("sig_mark")
    private String sigMark;
    @SerializedName("usersig")
    private String userSign;
    @SerializedName("live_room")
    private LiveRoom liveRoom;

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public String getSigMark() {
        return sigMark;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public void setSigMark(String sigMark) {
        this.sigMark = sigMark;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }


}
