/*
 * Holds one search response split into three result groups (live rooms, videos and products) on
 * top of ListBiz's paging keys. Each group has its own list, its own int lid and an int count with
 * a separate display string, so each carries a lid beside the inherited one. The live and video
 * lists both hold LiveRoom entries. Gson fills every field, and nothing here checks that a count
 * matches the size of its list.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Products;

import java.util.ArrayList;

/**
 * 搜索结果
 */
public class SearchResultBiz extends ListBiz {

    /**
     * sig_mark is bound to a field spelled identifer, and the accessors keep that spelling.
     */
    @SerializedName("sig_mark")
    private String identifer;

    /**
     * liveLid belongs to liveList only. It is separate from the lid inherited from ListBiz and
     * from the product and video lids.
     */
    @SerializedName("live_lid")
    private int liveLid;

    @SerializedName("live_list")
    private ArrayList<LiveRoom> liveList;

    /**
     * Nothing links this count to liveList.size(). If a response reports 45 while the list holds
     * 20, this class stores both unchanged.
     */
    @SerializedName("live_result_count")
    private int liveResultCount;

    /**
     * The display text for the count above comes from its own key, and setting the int never
     * updates it.
     */
    @SerializedName("live_result_count_text")
    private String liveResultCountText;

    @SerializedName("product_lid")
    private int productLid;

    @SerializedName("product_list")
    private ArrayList<Products> productList;

    @SerializedName("product_result_count")
    private int productResultCount;

    @SerializedName("product_result_count_text")
    private String productResultCountText;

    @SerializedName("usersig")
    private String userSign;

    @SerializedName("video_lid")
    private int videoLid;

    /**
     * videoList uses LiveRoom as its element type, the same as liveList, so both groups share one
     * item model.
     */
    @SerializedName("video_list")
    private ArrayList<LiveRoom> videoList;

    @SerializedName("video_result_count")
    private int videoResultCount;

    @SerializedName("video_result_count_text")
    private String videoResultCountText;

    public String getIdentifer() {
        return this.identifer;
    }

    public int getLiveLid() {
        return this.liveLid;
    }

    /**
     * Returns the stored list by reference, or null if live_list was missing.
     */
    public ArrayList<LiveRoom> getLiveList() {
        return this.liveList;
    }

    public int getLiveResultCount() {
        return this.liveResultCount;
    }

    public String getLiveResultCountText() {
        return this.liveResultCountText;
    }

    public int getProductLid() {
        return this.productLid;
    }

    public ArrayList<Products> getProductList() {
        return this.productList;
    }

    public int getProductResultCount() {
        return this.productResultCount;
    }

    public String getProductResultCountText() {
        return this.productResultCountText;
    }

    public String getUserSign() {
        return this.userSign;
    }

    public int getVideoLid() {
        return this.videoLid;
    }

    public ArrayList<LiveRoom> getVideoList() {
        return this.videoList;
    }

    public int getVideoResultCount() {
        return this.videoResultCount;
    }

    public String getVideoResultCountText() {
        return this.videoResultCountText;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }

    public void setLiveLid(int liveLid) {
        this.liveLid = liveLid;
    }

    public void setLiveList(ArrayList<LiveRoom> liveList) {
        this.liveList = liveList;
    }

    /**
     * Leaves liveResultCountText as it was, so update both if they must agree.
     */
    public void setLiveResultCount(int liveResultCount) {
        this.liveResultCount = liveResultCount;
    }

    public void setLiveResultCountText(String liveResultCountText) {
        this.liveResultCountText = liveResultCountText;
    }

    public void setProductLid(int productLid) {
        this.productLid = productLid;
    }

    /**
     * Keeps the given list by reference, so later changes made by the caller show through
     * getProductList.
     */
    public void setProductList(ArrayList<Products> productList) {
        this.productList = productList;
    }

    public void setProductResultCount(int productResultCount) {
        this.productResultCount = productResultCount;
    }

    public void setProductResultCountText(String productResultCountText) {
        this.productResultCountText = productResultCountText;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public void setVideoLid(int videoLid) {
        this.videoLid = videoLid;
    }

    public void setVideoList(ArrayList<LiveRoom> videoList) {
        this.videoList = videoList;
    }

    public void setVideoResultCount(int videoResultCount) {
        this.videoResultCount = videoResultCount;
    }

    public void setVideoResultCountText(String videoResultCountText) {
        this.videoResultCountText = videoResultCountText;
    }
}
