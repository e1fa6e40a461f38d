/*
 * Parses a single Saunter under the data key, beside ListBiz, instead of the list that SaunterBean
 * holds under the same key.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.business.ListBiz;

public class SaunterDetailBean extends ListBiz {

    @SerializedName("data")
    private Saunter data;

    public Saunter getData() {
        return data;
    }

    public void setData(Saunter data) {
        this.data = data;
    }
}
