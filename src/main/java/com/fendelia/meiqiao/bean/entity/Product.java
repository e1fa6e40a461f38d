package com.fendelia.meiqiao.bean.entity;

/**
 * 商品
 */
public class Product implements IEntity {
    //title	string	是	商品标题
    //pic_url	string	是	商品图片
    //price	string	是	券后价
    //price_ori	string	是	原价
    //h5_url	string	是	优惠券地址
    //limits_text	string	是	领券限制文案
    public int id;
    public int limits;
    public String limits_text;
    public String h5_url;
    public String marker;
    public String pic_url;
    /**
     * Prices stay strings: price is the after-coupon price, price_ori the original.
     */
    public String price;
    public String price_ori;
    public String title;
}
