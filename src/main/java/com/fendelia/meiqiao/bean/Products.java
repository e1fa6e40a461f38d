/*
 * Describes one product as Gson parses it from JSON: display text, an image link, page and video
 * links, three price strings, a purchase limit in number and text form, a marker, a sold count and
 * a favorite flag. It is Serializable, so it can travel inside Admin and LiveRoom objects through
 * Java serialization.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Products implements Serializable{

	@SerializedName("id")
	private int id;
	@SerializedName("title")
	private String title;
	@SerializedName("subtitle")
	private String subtitle;
	@SerializedName("pic_url")
	private String picUrl;
	/**
	 * Prices stay Strings, so a JSON number such as 9.9 and a string "9.90" are both kept as text.
	 * No arithmetic is done here; code that computes with prices must parse them itself.
	 */
	@SerializedName("price")
	private String price;
	@SerializedName("price_cost")
	private String priceCost;
	@SerializedName("price_ori")
	private String priceOri;
	/**
	 * Unlike the prices this is an int. A quoted number such as "3" still parses to 3, but
	 * non-numeric text makes Gson throw JsonSyntaxException. limitsText carries the display form
	 * separately.
	 */
	@SerializedName("limits")
	private int limits;
	@SerializedName("limits_text")
	private String limitsText;
	@SerializedName("h5_url")
	private String h5Url;
	@SerializedName("video_url")
	private String videoUrl;
	@SerializedName("marker")
	private String marker;
	@SerializedName("sold_num")
	private String soldNum;
	/**
	 * An int flag; when the key is missing it stays 0.
	 */
	@SerializedName("is_favor")
	private int isFavor;

	public String getH5Url() {
		return h5Url;
	}

	public int getId() {
		return id;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public int getLimits() {
		return limits;
	}

	public String getLimitsText() {
		return limitsText;
	}

	public String getMarker() {
		return marker;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceCost() {
		return priceCost;
	}

	public String getPriceOri() {
		return priceOri;
	}

	public String getSoldNum() {
		return soldNum;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public void setLimits(int limits) {
		this.limits = limits;
	}

	public void setLimitsText(String limitsText) {
		this.limitsText = limitsText;
	}

	public void setMarker(String marker) {
		this.marker = marker;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceCost(String priceCost) {
		this.priceCost = priceCost;
	}

	public void setPriceOri(String priceOri) {
		this.priceOri = priceOri;
	}

	public void setSoldNum(String soldNum) {
		this.soldNum = soldNum;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
