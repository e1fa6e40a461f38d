/*
 * A ListBiz response with the sig_mark and usersig strings and a list of Video entries.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.Video;

import java.util.ArrayList;

/**
 * 达人直播列表
 */
public class TalentLiveListBiz extends ListBiz {

    @SerializedName("sig_mark")
    private String identifer;

    @SerializedName("usersig")
    private String userSign;

    /**
     * Unlike the other fields, this one has no SerializedName, so Gson matches it by the field
     * name videos under its naming policy. Renaming the field changes the JSON key it reads.
     */
    private ArrayList<Video> videos;

    public String getIdentifer() {
        return this.identifer;
    }

    public String getUserSign() {
        return this.userSign;
    }

    public ArrayList<Video> getVideos() {
        return this.videos;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }
}
