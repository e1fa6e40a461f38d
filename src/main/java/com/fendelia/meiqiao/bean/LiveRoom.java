/*
 * Models one room as Gson parses it: an admin profile, its products, share data, a video and a
 * search count text. It also has a banner list with no key annotation, which Gson reads by field
 * name or code sets afterwards. Because the class is Serializable, writing a room also writes
 * every non-null object it points to, so Admin, Products, Share, Video and Banner must all be
 * Serializable or the write throws NotSerializableException.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.entity.Banner;

import java.io.Serializable;
import java.util.List;

public class LiveRoom implements Serializable{

	@SerializedName("admin")
	private Admin admin;
	@SerializedName("products")
	private List<Products> products;
	@SerializedName("share")
	private Share share;
	@SerializedName("video")
	private Video video;
	@SerializedName("search_count")
	private String searchCount;
	private List<Banner> banners;

	public Admin getAdmin() {
		return admin;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public List<Products> getProducts() {
		return products;
	}

	public String getSearchCount() {
		return searchCount;
	}

	public Share getShare() {
		return share;
	}

	public Video getVideo() {
		return video;
	}

	public void setAdmin(Admin admin) {
		this.admin = admin;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public void setProducts(List<Products> products) {
		this.products = products;
	}

	public void setSearchCount(String searchCount) {
		this.searchCount = searchCount;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public void setVideo(Video video) {
		this.video = video;
	}
}
