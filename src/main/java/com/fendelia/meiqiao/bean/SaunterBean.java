/*
 * Parses the home feed as a list of Saunter sections under the field name data, beside what
 * ListBiz parses.
 */
package com.fendelia.meiqiao.bean;

import com.fendelia.meiqiao.bean.business.ListBiz;

import java.util.List;

/**
 * 首页bean
 */

public class SaunterBean extends ListBiz{

    /**
     * 后台返回的数据列表
     */
    private List<Saunter> data;

    public List<Saunter> getData() {
        return data;
    }

    public void setData(List<Saunter> data) {
        this.data = data;
    }

}
