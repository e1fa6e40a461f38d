/*
 * ApiBiz reply holding an image URL, a slogan, and count and time display strings.
 */
package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.api.ApiBiz;

public class LiveWishBiz extends ApiBiz {

    public String pic_url;
    public String slogan;
    public String count_desc;
    public String time_desc;
}
