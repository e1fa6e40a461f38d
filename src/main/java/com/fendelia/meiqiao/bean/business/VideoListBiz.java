/*
 * Carries one video list response parsed from JSON by Gson, adding banner and tab lists, video
 * entries, a search text and two signature strings to what ListBiz holds. Each field is filled
 * from the JSON key in its SerializedName annotation and is read back unchanged through its
 * getter.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.bean.entity.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表数据
 */
public class VideoListBiz extends ListBiz {

    /**
     * The usersig and sig_mark keys are also read by Banner and User; here sig_mark is stored in
     * the field named identifer.
     */
    @SerializedName("usersig")
    private String userSign;
    @SerializedName("sig_mark")
    private String identifer;
    @SerializedName("banners")
    private ArrayList<Banner> banners;
    /**
     * Declared as List while banners and tabs are ArrayList. A key absent from the JSON leaves its
     * field null, so callers need a null check before iterating.
     */
    @SerializedName("video_infos")
    private List<LiveRoom> videoInfos;
    @SerializedName("tabs")
    private ArrayList<Tab> tabs;
    @SerializedName("search_text")
    private String searchText;

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getIdentifer() {
        return identifer;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public List<LiveRoom> getVideoInfos() {
        return videoInfos;
    }

    public void setVideoInfos(List<LiveRoom> videoInfos) {
        this.videoInfos = videoInfos;
    }

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<Tab> tabs) {
        this.tabs = tabs;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
