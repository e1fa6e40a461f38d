/*
 * A response body layered on ApiBiz that adds the alert, policy and time keys, so each subclass
 * gets them parsed without declaring them again.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.meiqiao.bean.entity.Alert;
import com.fendelia.meiqiao.bean.entity.Policy;

/**
 * 基础业务
 */
public class BaseBiz extends ApiBiz {

    @SerializedName("alert")
    private Alert alert;

    @SerializedName("policy")
    private Policy policy;

    /**
     * time is stored as received, with no unit conversion, and a missing key leaves 0.
     */
    @SerializedName("time")
    private long time;

    public Alert getAlert() {
        return this.alert;
    }

    public Policy getPolicy() {
        return this.policy;
    }

    public long getTime() {
        return this.time;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public void setPolicy(Policy policy) {
        this.policy = policy;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
