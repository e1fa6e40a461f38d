/*
 * Parses a product page response: one Products object under product and its Share data under
 * share, beside the fields BaseBiz handles. Either getter returns null if its key is absent.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.business.BaseBiz;

public class ProductDetailBean extends BaseBiz {

    @SerializedName("product")
    private Products product;
    @SerializedName("share")
    private Share share;

    public Products getProduct() {
        return product;
    }

    public Share getShare() {
        return share;
    }

    public void setProduct(Products product) {
        this.product = product;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
