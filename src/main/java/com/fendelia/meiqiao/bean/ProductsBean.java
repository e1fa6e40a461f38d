/*
 * Exposes the product list inherited from ProductListByTabBiz under the name getProductsList,
 * returning that same list.
 */
package com.fendelia.meiqiao.bean;

import com.fendelia.meiqiao.bean.business.ProductListByTabBiz;

import java.util.List;

/**
 * 商品列表：products
 */
public class ProductsBean extends ProductListByTabBiz {

    public List<Products> getProductsList() {
        return getProducts();
    }
}
