/*
 * Represents one section of the home feed. Gson fills the type code and whichever list or object
 * that section uses. couponList, index, products and sendWord carry no key annotation, so they are
 * read under Gson's naming policy or set by code after parsing. The SERVER_TYPE constants name
 * codes that the type field holds, and the TYPE constants form a separate set of item kinds.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.entity.Banner;

import java.util.List;

/**
 * 首页信息
 */
public class Saunter {

    /**
     * 以下数据根据实际具体情况而定
     */
    public static final int SERVER_TYPE_BANNER = 1;//banner
    public static final int SERVER_TYPE_CATEGORY = 2;//分类
    public static final int SERVER_TYPE_PRODUCT = 3;//商品
    public static final int SERVER_TYPE_MORE = 4;//更多
    public static final int SERVER_TYPE_DRESSER = 5;//人气妆娘

    /**
     * 以下数据根据实际情况自定义，除 type 字段值外，其他请注意不要与
     * 后端传的 type 字段内容相同
     */
    public static final int TYPE_IMAGE = 1;
    /**
     * Each following constant adds 1 to the one before, which gives TYPE_PRODUCT 2 through
     * TYPE_DRESSER 7. Inserting a new constant in the middle shifts every value after it.
     */
    public static final int TYPE_PRODUCT = TYPE_IMAGE  + 1;
    public static final int TYPE_BANNER = TYPE_PRODUCT  + 1;
    public static final int TYPE_MORE_V = TYPE_BANNER + 1;//纵向多图更多
    public static final int TYPE_MORE_H = TYPE_MORE_V + 1;//横向多图更多
    public static final int TYPE_TEXT = TYPE_MORE_H + 1;
    public static final int TYPE_DRESSER = TYPE_TEXT + 1;
    /**
     * These three are fixed rather than chained, so they stay apart from the chained values 1 to 7
     * and from each other. A new chained constant must not reach 100.
     */
    public static final int TYPE_DRESSER_DETAIL = 102;
    public static final int TYPE_SEARCH_COUNT = 100;
    public static final int TYPE_SPACE = 101;


    /**
     * 后端返回的数据
     */
    @SerializedName("type")
    private int type;
    @SerializedName("bannerList")
    private List<Banner> bannerList;//banner对应的list
    private List<Coupon> couponList;//优惠券对应的list
    @SerializedName("moreList")
    private SaunterMore more;//更多（纵向横向）
    @SerializedName("productList")
    private List<Products> productList;//商品
    @SerializedName("productType")
    private SaunterCategory productType;//商品分类
    /**
     * userList parses into Admin profiles, so each entry can carry its own product list.
     */
    @SerializedName("userList")
    private List<Admin> users;//妆娘
    /**
     * The JSON key is the literal text in the annotation. Gson matches it exactly, so the server
     * must send that same key for searchCount to be filled.
     */
    @SerializedName("搜索文本")
    private String searchCount;
    private int index;//item所处的位置
    private Products products;//商品详情
    private String sendWord;//妆娘赠言

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public int getIndex() {
        return index;
    }

    public SaunterMore getMore() {
        return more;
    }

    public List<Products> getProductList() {
        return productList;
    }

    public SaunterCategory getProductType() {
        return productType;
    }

    public Products getProducts() {
        return products;
    }

    public String getSearchCount() {
        return searchCount;
    }

    public String getSendWord() {
        return sendWord;
    }

    public int getType() {
        return type;
    }

    public List<Admin> getUsers() {
        return users;
    }

    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMore(SaunterMore more) {
        this.more = more;
    }

    public void setProductList(List<Products> productList) {
        this.productList = productList;
    }

    public void setProductType(SaunterCategory productType) {
        this.productType = productType;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    public void setSearchCount(String searchCount) {
        this.searchCount = searchCount;
    }

    public void setSendWord(String sendWord) {
        this.sendWord = sendWord;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUsers(List<Admin> users) {
        this.users = users;
    }
}
