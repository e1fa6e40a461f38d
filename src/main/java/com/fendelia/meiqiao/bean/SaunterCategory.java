/*
 * Gson maps the JSON keys image_url and desc onto the two read-only fields, which stay null when a
 * key is absent.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 逛逛：商品分类
 */
public class SaunterCategory {
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("desc")
    private String desc;

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getDesc() {
        return this.desc;
    }
}
