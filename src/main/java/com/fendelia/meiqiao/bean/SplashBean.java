/*
 * Adds the response's data object, parsed as a Banner, to the fields inherited from BaseBiz.
 */
package com.fendelia.meiqiao.bean;

import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.google.gson.annotations.SerializedName;

/**
 * 启动页广告
 */
public class SplashBean extends BaseBiz {
    @SerializedName("data")
    private Banner data;

    public Banner getData() {
        return this.data;
    }
}
