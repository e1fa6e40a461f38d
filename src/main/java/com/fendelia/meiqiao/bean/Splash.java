/*
 * Holds four values that Gson fills from the JSON keys named in each SerializedName annotation;
 * the getters and setters only read and write those fields.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

public class Splash {

    /**
     * The is_show key is read as a number, not a boolean, so a caller must test the value itself;
     * it stays 0 when the key is absent.
     */
    @SerializedName("is_show")
    private int isShow;
    /**
     * Stays null when pic_url is absent or null in the JSON.
     */
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("skip_url")
    private String skipUrl;
    /**
     * Stored exactly as it arrives, with no unit or range applied here.
     */
    @SerializedName("duration")
    private int duration;

    /**
     * @return The isShow
     */
    public int getIsShow() {
        return isShow;
    }

    /**
     * @param isShow The is_show
     */
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * @return The picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @param picUrl The pic_url
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * @return The skipUrl
     */
    public String getSkipUrl() {
        return skipUrl;
    }

    /**
     * @param skipUrl The skip_url
     */
    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
