/*
 * Holds one record parsed from JSON that pairs an id with a nested Products object and a nested
 * LiveRoom object, each filled from its SerializedName key.
 */
package com.fendelia.meiqiao.bean.entity;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Products;

public class Favor implements IEntity {

    /**
     * A key missing from the JSON leaves products or videoInfo null.
     */
    @SerializedName("product_detail")
    private Products products;
    @SerializedName("id")
    private int id;
    @SerializedName("video_info")
    private LiveRoom videoInfo;

    public Products getProducts() {
        return products;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public LiveRoom getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(LiveRoom videoInfo) {
        this.videoInfo = videoInfo;
    }
}
