/*
 * Adds the response's users array, as a list of User, to the list fields from ListBiz; the list is
 * null when the key is absent.
 */
package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.bean.entity.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 达人粉丝列表
 */
public class TalentFansListBiz extends ListBiz {
    @SerializedName("users")
    private List<User> users;

    public List<User> getUsers() {
        return this.users;
    }
}
