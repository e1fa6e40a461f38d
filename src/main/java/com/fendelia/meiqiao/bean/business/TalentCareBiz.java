/*
 * An ApiBiz carrying one int from is_cared. An absent key leaves 0, and any value Gson reads is
 * stored unchecked.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.api.ApiBiz;

/**
 * 关注达人
 */
public class TalentCareBiz extends ApiBiz {

    @SerializedName("is_cared")
    private int isCared;

    public int getIsCared() {
        return this.isCared;
    }

    public void setIsCared(int isCared) {
        this.isCared = isCared;
    }
}
