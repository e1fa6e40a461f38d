/*
 * Holds four strings parsed from the JSON keys title, share_url, detail and pic_url, with null for
 * any key that is absent. It is Serializable, so it can be written along with a LiveRoom or a
 * product detail through Java serialization.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Share implements Serializable{

	@SerializedName("title")
	private String title;
	@SerializedName("share_url")
	private String shareUrl;
	@SerializedName("detail")
	private String detail;
	@SerializedName("pic_url")
	private String picUrl;

	public String getDetail() {
		return detail;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getTitle() {
		return title;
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
