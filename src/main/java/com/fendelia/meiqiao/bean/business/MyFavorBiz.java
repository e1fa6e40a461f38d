/*
 * A ListBiz response carrying Favor entries plus the sig_mark and usersig strings, all filled by
 * Gson. The favors list stays null when its key is missing.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.entity.Favor;

import java.util.List;

/**
 * 我的收藏
 */
public class MyFavorBiz extends ListBiz {

    @SerializedName("favors")
    private List<Favor> favors;

    /**
     * sig_mark is bound to a field spelled identifer, and the accessors keep that spelling, so
     * callers use getIdentifer.
     */
    @SerializedName("sig_mark")
    private String identifer;

    @SerializedName("usersig")
    private String userSign;

    public List<Favor> getFavors() {
        return this.favors;
    }

    public String getIdentifer() {
        return this.identifer;
    }

    public String getUserSign() {
        return this.userSign;
    }

    public void setFavors(List<Favor> favors) {
        this.favors = favors;
    }

    public void setIdentifer(String identifer) {
        this.identifer = identifer;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }
}
