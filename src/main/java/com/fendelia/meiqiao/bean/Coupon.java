package com.fendelia.meiqiao.bean;

/**
 * 优惠券
 */
public class Coupon {
}
