/*
 * A ListBiz response that adds three Gson-filled lists, banners, products and tabs, each read from
 * its own key and returned by reference. A list whose key is missing stays null, so one list being
 * present says nothing about the others.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.bean.entity.Tab;

import java.util.ArrayList;

/**
 * 商品列表
 */
public class ProductListBiz extends ListBiz {

    @SerializedName("banners")
    private ArrayList<Banner> banners;

    @SerializedName("products")
    private ArrayList<Products> products;

    @SerializedName("tabs")
    private ArrayList<Tab> tabs;

    public ArrayList<Banner> getBanners() {
        return this.banners;
    }

    public ArrayList<Products> getProducts() {
        return this.products;
    }

    public ArrayList<Tab> getTabs() {
        return this.tabs;
    }

    public void setBanners(ArrayList<Banner> banners) {
        this.banners = banners;
    }

    public void setProducts(ArrayList<Products> products) {
        this.products = products;
    }

    public void setTabs(ArrayList<Tab> tabs) {
        this.tabs = tabs;
    }
}
