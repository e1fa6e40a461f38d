/*
 * Holds one video entry as Gson parses it from JSON, with each field bound to a snake_case key
 * through SerializedName and exposed through plain getters and setters that neither check nor
 * derive anything. Numeric counts and their display strings come from separate keys and sit side
 * by side, so nothing in the class keeps a count and its text in step. The int constants name
 * values for the category, isFavored and isReserved fields, but the class itself never reads them.
 * Every field is a primitive or a String, so an instance can go through Java serialization whole.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

    /**
     * 0x3E8 and 0x3E9 are 1000 and 1001 in decimal. That puts them outside the 1 to 5 range used
     * by the content categories below, so neither can be mistaken for one of those values.
     */
    public static final int CAT_BANNER = 0x3E8;

    /**
     * This is one above CAT_BANNER; any new constant here must stay distinct from both of these
     * values and from 1 to 5.
     */
    public static final int CAT_SEARCH_COUNT = 0x3E9;

    /**
     * 直播
     */
    public static final int CAT_LIVE = 1;

    /***
     * 回放
     */
    public static final int CAT_PLAYBACK = 2;

    /***
     * 预告
     */
    public static final int CAT_FORECAST = 3;

    /**
     * 视频
     */
    public static final int CAT_VIDEO = 4;

    /**
     * 引导
     */
    public static final int CAT_GUIDE = 5;

    /**
     * 是否预约（是）
     */
    public static final int RESERVED = 1;

    /**
     * 是否收藏（是）
     */
    public static final int IS_COLLECT = 1;

    /***分类@interface**/
    public @interface Category {
    }

    /**
     * Gson copies whatever integer the JSON carries without checking it against the CAT_
     * constants. A missing key leaves 0, which matches none of them, so a switch over these
     * constants falls to its default case for that entry.
     */
    @SerializedName("category")
    private int category;

    /**
     * Only the display text of the comment count is held here; unlike favors, hits, likes and
     * viewers, there is no numeric count beside it.
     */
    @SerializedName("comment_count_text")
    private String commentCountText;

    @SerializedName("desc")
    private String desc;

    /**
     * downstreamUrl, playbackUrl and upstreamUrl come from three independent keys, and this class
     * does not choose between them.
     */
    @SerializedName("downstream_url")
    private String downstreamUrl;

    /**
     * duration is a float, and durationText is its separate display string. Setting one never
     * updates the other, so an instance built by hand needs both set.
     */
    @SerializedName("duration")
    private float duration;

    @SerializedName("duration_text")
    private String durationText;

    /**
     * 收藏数
     */
    @SerializedName("favor_count")
    private long favorCount;

    /**
     * This pairs with favorCount the same way durationText pairs with duration, so the two can
     * disagree if a setter changes only one of them.
     */
    @SerializedName("favor_count_text")
    private String favorCountText;

    /**
     * 群Id
     */
    @SerializedName("group_id")
    private String groupId;

    /**
     * 点击数
     */
    @SerializedName("hits_count")
    private long hitsCount;

    @SerializedName("hits_count_text")
    private String hitsCountText;

    /**
     * This int id comes from a different key than the String videoId below, and neither value is
     * derived from the other.
     */
    @SerializedName("id")
    private int id;

    /**
     * 是否收藏
     */
    @SerializedName("is_favored")
    private int isFavored;

    /**
     * 是否预约
     */
    @SerializedName("is_reserved")
    private int isReserved;

    @SerializedName("like_count")
    private long likeCount;

    @SerializedName("like_count_text")
    private String likeCountText;

    @SerializedName("marker")
    private String marker;

    @SerializedName("marker_text")
    private String markerText;

    @SerializedName("notice")
    private String notice;

    @SerializedName("pic_url")
    private String picUrl;

    /**
     * 回放播放失效提示
     */
    @SerializedName("playback_invalid_msg")
    private String playbackInvalidMsg;

    @SerializedName("playback_url")
    private String playbackUrl;

    /**
     * showTimeText has a capital T and the numeric showtime does not, so their accessors are
     * getShowTimeText and getShowtime.
     */
    @SerializedName("showtime_text")
    private String showTimeText;

    /**
     * 上播时间
     */
    @SerializedName("showtime")
    private long showtime;

    @SerializedName("title")
    private String title;

    /**
     * 推流地址
     */
    @SerializedName("upstream_url")
    private String upstreamUrl;

    @SerializedName("video_id")
    private String videoId;

    /**
     * 观看数
     */
    @SerializedName("viewer_count")
    private long viewerCount;

    @SerializedName("viewer_count_text")
    private String viewerCountText;

    public int getCategory() {
        return this.category;
    }

    public String getCommentCountText() {
        return this.commentCountText;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDownstreamUrl() {
        return this.downstreamUrl;
    }

    public float getDuration() {
        return this.duration;
    }

    public String getDurationText() {
        return this.durationText;
    }

    public long getFavorCount() {
        return this.favorCount;
    }

    public String getFavorCountText() {
        return this.favorCountText;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public long getHitsCount() {
        return this.hitsCount;
    }

    public String getHitsCountText() {
        return this.hitsCountText;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Returns the raw int. It equals IS_COLLECT only when the JSON sent 1; any other value,
     * including the 0 left by an absent key, does not match.
     */
    public int getIsFavored() {
        return this.isFavored;
    }

    /**
     * Compare this with RESERVED (1); a missing is_reserved key leaves 0, which does not match it.
     */
    public int getIsReserved() {
        return this.isReserved;
    }

    public long getLikeCount() {
        return this.likeCount;
    }

    public String getLikeCountText() {
        return this.likeCountText;
    }

    public String getMarker() {
        return this.marker;
    }

    public String getMarkerText() {
        return this.markerText;
    }

    public String getNotice() {
        return this.notice;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getPlaybackInvalidMsg() {
        return this.playbackInvalidMsg;
    }

    public String getPlaybackUrl() {
        return this.playbackUrl;
    }

    public String getShowTimeText() {
        return this.showTimeText;
    }

    public long getShowtime() {
        return this.showtime;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUpstreamUrl() {
        return this.upstreamUrl;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public long getViewerCount() {
        return this.viewerCount;
    }

    public String getViewerCountText() {
        return this.viewerCountText;
    }

    /**
     * There is no range check, so any int is stored as given, including values that match none of
     * the CAT_ constants.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public void setCommentCountText(String commentCountText) {
        this.commentCountText = commentCountText;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownstreamUrl(String downstreamUrl) {
        this.downstreamUrl = downstreamUrl;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setFavorCount(long favorCount) {
        this.favorCount = favorCount;
    }

    public void setFavorCountText(String favorCountText) {
        this.favorCountText = favorCountText;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHitsCount(long hitsCount) {
        this.hitsCount = hitsCount;
    }

    public void setHitsCountText(String hitsCountText) {
        this.hitsCountText = hitsCountText;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFavored(int isFavored) {
        this.isFavored = isFavored;
    }

    public void setIsReserved(int isReserved) {
        this.isReserved = isReserved;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLikeCountText(String likeCountText) {
        this.likeCountText = likeCountText;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public void setMarkerText(String markerText) {
        this.markerText = markerText;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPlaybackInvalidMsg(String playbackInvalidMsg) {
        this.playbackInvalidMsg = playbackInvalidMsg;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public void setShowTimeText(String showTimeText) {
        this.showTimeText = showTimeText;
    }

    public void setShowtime(long showtime) {
        this.showtime = showtime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpstreamUrl(String upstreamUrl) {
        this.upstreamUrl = upstreamUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setViewerCount(long viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setViewerCountText(String viewerCountText) {
        this.viewerCountText = viewerCountText;
    }
}
