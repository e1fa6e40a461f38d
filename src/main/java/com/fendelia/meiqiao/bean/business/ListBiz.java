/*
 * Adds the lid and page_num keys on top of BaseBiz. The values are stored as sent, and nothing
 * here advances or checks them.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;

/**
 * 列表业务
 */
public class ListBiz extends BaseBiz {

    @SerializedName("lid")
    private int lid;

    @SerializedName("page_num")
    private int pageNum;

    public int getLid() {
        return this.lid;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
