/*
 * Parses a detail response in which the profile arrives under talentInfo, a coupon list under
 * coupon and a short text under preface, each renamed to a Java field. The share field has no
 * annotation and is read by its field name under Gson's naming policy. A missing key makes the
 * matching getter return null.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.api.ApiBiz;

import java.util.List;

public class DresserDetail extends ApiBiz{

    @SerializedName("talentInfo")
    private Admin admin;
    @SerializedName("coupon")
    private List<Coupon> couponList;
    @SerializedName("preface")
    private String sendWord;
    private Share share;

    public Admin getAdmin() {
        return admin;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    public String getSendWord() {
        return sendWord;
    }

    public Share getShare() {
        return share;
    }

    public void setAdmin(Admin admin) {
        this.admin = admin;
    }

    public void setCouponList(List<Coupon> couponList) {
        this.couponList = couponList;
    }

    public void setSendWord(String sendWord) {
        this.sendWord = sendWord;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
