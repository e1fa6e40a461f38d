/*
 * Wraps a HomeMine under the data key, beside whatever BaseBiz parses, so the count is read as
 * getData().getDresserCount().
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.business.BaseBiz;

public class HomeMineBean extends BaseBiz {

    @SerializedName("data")
    private HomeMine data;

    public HomeMine getData() {
        return data;
    }

    public void setData(HomeMine data) {
        this.data = data;
    }
}
