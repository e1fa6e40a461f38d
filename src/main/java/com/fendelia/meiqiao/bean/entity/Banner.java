/*
 * Holds one banner entry as Gson fills it from JSON, with each field bound to the key named in its
 * SerializedName annotation. The getters and setters only read and write those fields, with no
 * checks or conversions.
 */
package com.fendelia.meiqiao.bean.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 首页轮播图片
 */
public class Banner implements IEntity {

    /**
     * action is kept as a bare int code and is paired with actionId; this class gives neither
     * value a meaning.
     */
    @SerializedName("action")
    private int action;
    @SerializedName("content")
    private String content;
    /**
     * Three separate link strings are kept, pic_url, url and skip_url, and nothing here picks one
     * over another.
     */
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    /**
     * The JSON key object_id is stored under the name actionId, separate from the banner's own id.
     */
    @SerializedName("object_id")
    private int actionId;
    /**
     * sig_mark and usersig use the same keys as in VideoListBiz and User, though each class names
     * the fields differently.
     */
    @SerializedName("sig_mark")
    private String signMark;
    @SerializedName("duration")
    private int duration;
    @SerializedName("skip_url")
    private String skipUrl;
    @SerializedName("id")
    private int id;
    @SerializedName("usersig")
    private String userSign;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSignMark() {
        return signMark;
    }

    public void setSignMark(String signMark) {
        this.signMark = signMark;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
