/*
 * Extends BaseBiz with four strings (title, detail, pic_url and share_url), stored exactly as
 * received. Gson does not check that the two URL fields are well formed, and any missing key
 * leaves its field null.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;

/**
 * 分享信息
 */
public class ShareInfoBiz extends BaseBiz {

    @SerializedName("detail")
    private String detail;

    @SerializedName("pic_url")
    private String picUrl;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("title")
    private String title;

    public String getDetail() {
        return this.detail;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
