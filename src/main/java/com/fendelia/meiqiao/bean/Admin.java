/*
 * Holds one person's profile as Gson parses it from JSON: id, name, gender and description, an
 * avatar link, several counters kept as text, two int flags for follow and certification, and a
 * nested list of Products. Fields map to JSON keys through @SerializedName. A key missing from the
 * JSON leaves an int field at 0 and a reference at null, so code reading the getters must allow
 * for null strings and lists. The class is Serializable, so a whole profile, its product list
 * included, can be written with Java serialization.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Admin implements Serializable{

	public static final int ATTENTION = 1;
	public static final int IDENTIFICATION = 1;

	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("gender")
	private int gender;
	@SerializedName("desc")
	private String desc;
	@SerializedName("avatar_url")
	private String avatarUrl;//头像
	@SerializedName("live_count_text")
	private String liveCountText;//直播数
	@SerializedName("fans_count_text")
	private String fansCountText;//粉丝
	/**
	 * Gson matches the key text exactly, so the key must stay spelled prouduct_count_text, as the
	 * JSON sends it, even though the Java field reads productCountText. The same holds for the two
	 * prouduct keys below.
	 */
	@SerializedName("prouduct_count_text")
	private String productCountText;//商品数
	/**
	 * Kept as a String. Gson's string adapter also accepts a JSON number here, so both 12 and "12"
	 * arrive as the text 12.
	 */
	@SerializedName("prouduct_count")
	private String productCount;
	@SerializedName("view_count")
	private String viewCount;
	@SerializedName("is_cared")
	private int isCared;//是否已经关注
	@SerializedName("is_attest")
	private int isAttest;//是否已经认证

	@SerializedName("prouductList")
	private List<Products> productList;//商品列表

	/**
	 * Has no key annotation, so Gson looks it up under the name its naming policy gives the field.
	 * setBgColor lets code fill it after parsing.
	 */
	private String bgColor;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getBgColor() {
		return bgColor;
	}

	public String getDesc() {
		return desc;
	}

	public String getFansCountText() {
		return fansCountText;
	}

	public int getGender() {
		return gender;
	}

	public int getId() {
		return id;
	}

	public int getIsAttest() {
		return isAttest;
	}

	public int getIsCared() {
		return isCared;
	}

	public String getLiveCountText() {
		return liveCountText;
	}

	public String getName() {
		return name;
	}

	public String getProductCount() {
		return productCount;
	}

	public String getProductCountText() {
		return productCountText;
	}

	public List<Products> getProductList() {
		return productList;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setBgColor(String bgcolor) {
		this.bgColor = bgcolor;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFansCountText(String fansCountText) {
		this.fansCountText = fansCountText;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIsAttest(int isAttest) {
		this.isAttest = isAttest;
	}

	public void setIsCared(int isCared) {
		this.isCared = isCared;
	}

	public void setLiveCountText(String liveCountText) {
		this.liveCountText = liveCountText;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public void setProductCountText(String productCountText) {
		this.productCountText = productCountText;
	}

	public void setProductList(List<Products> productList) {
		this.productList = productList;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
}
