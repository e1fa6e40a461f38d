/*
 * Holds a search response split into three result groups, video, live and product. Each group has
 * an int lid, an int count, a display text for that count and a list of results, and the response
 * also carries two strings, usersig and sig_mark. Gson fills every field from its annotated key,
 * beside what BaseBiz parses. A missing key leaves ints at 0 and lists and strings at null, so an
 * empty group can show up either as a count of 0 or as a null list.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.business.BaseBiz;

import java.util.List;

public class SearchResultBean extends BaseBiz {

    @SerializedName("video_lid")
    private int videoLid;
    /**
     * Each count arrives both as an int and as text. A JSON number or a quoted digit string parses
     * into the int, but non-numeric text there makes Gson throw JsonSyntaxException for the whole
     * response.
     */
    @SerializedName("video_result_count")
    private int videoResultCount;
    @SerializedName("video_result_count_text")
    private String videoResultCountText;
    @SerializedName("live_lid")
    private int liveLid;
    @SerializedName("live_result_count")
    private int liveResultCount;
    @SerializedName("live_result_count_text")
    private String liveResultCountText;
    @SerializedName("product_lid")
    private int productLid;
    @SerializedName("product_result_count")
    private int productResultCount;
    @SerializedName("product_result_count_text")
    private String productResultCountText;
    @SerializedName("live_list")
    private List<LiveRoom> liveList;
    /**
     * Video results reuse the LiveRoom shape of liveList, so each entry can carry its own admin,
     * products, share and video.
     */
    @SerializedName("video_list")
    private List<LiveRoom> videoList;
    @SerializedName("product_list")
    private List<Products> productList;
    /**
     * usersig and sig_mark are stored as plain strings exactly as received; this class neither
     * builds nor checks them.
     */
    @SerializedName("usersig")
    private String usersig;
    @SerializedName("sig_mark")
    private String sigMark;

    public int getLiveLid() {
        return liveLid;
    }

    public List<LiveRoom> getLiveList() {
        return liveList;
    }

    public int getLiveResultCount() {
        return liveResultCount;
    }

    public String getLiveResultCountText() {
        return liveResultCountText;
    }

    public int getProductLid() {
        return productLid;
    }

    public List<Products> getProductList() {
        return productList;
    }

    public int getProductResultCount() {
        return productResultCount;
    }

    public String getProductResultCountText() {
        return productResultCountText;
    }

    public String getSigMark() {
        return sigMark;
    }

    public String getUsersig() {
        return usersig;
    }

    public int getVideoLid() {
        return videoLid;
    }

    public List<LiveRoom> getVideoList() {
        return videoList;
    }

    public int getVideoResultCount() {
        return videoResultCount;
    }

    public String getVideoResultCountText() {
        return videoResultCountText;
    }

    public void setLiveLid(int liveLid) {
        this.liveLid = liveLid;
    }

    public void setLiveList(List<LiveRoom> liveList) {
        this.liveList = liveList;
    }

    public void setLiveResultCount(int liveResultCount) {
        this.liveResultCount = liveResultCount;
    }

    public void setLiveResultCountText(String liveResultCountText) {
        this.liveResultCountText = liveResultCountText;
    }

    public void setProductLid(int productLid) {
        this.productLid = productLid;
    }

    public void setProductList(List<Products> productList) {
        this.productList = productList;
    }

    public void setProductResultCount(int productResultCount) {
        this.productResultCount = productResultCount;
    }

    public void setProductResultCountText(String productResultCountText) {
        this.productResultCountText = productResultCountText;
    }

    public void setSigMark(String sigMark) {
        this.sigMark = sigMark;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public void setVideoLid(int videoLid) {
        this.videoLid = videoLid;
    }

    public void setVideoList(List<LiveRoom> videoList) {
        this.videoList = videoList;
    }

    public void setVideoResultCount(int videoResultCount) {
        this.videoResultCount = videoResultCount;
    }

    public void setVideoResultCountText(String videoResultCountText) {
        this.videoResultCountText = videoResultCountText;
    }
}
