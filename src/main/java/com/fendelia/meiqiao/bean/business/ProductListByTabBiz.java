/*
 * A ListBiz response with one products list and the tab_title string. The list is declared as List
 * rather than ArrayList, so Gson picks its own default List implementation when it fills the
 * field.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.Products;

import java.util.List;

/**
 * TAB商品列表
 */
public class ProductListByTabBiz extends ListBiz {

    @SerializedName("products")
    private List<Products> products;

    @SerializedName("tab_title")
    private String tabTitle;

    public List<Products> getProducts() {
        return this.products;
    }

    public String getTabTitle() {
        return this.tabTitle;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
