/*
 * Adds the response's admins array, as a list of Admin, to ListBiz; the list is null when the key
 * is absent.
 */
package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.bean.Admin;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 达人列表
 */
public class UserTalentListBiz extends ListBiz {
    @SerializedName("admins")
    private List<Admin> admins;

    public List<Admin> getAdmins() {
        return this.admins;
    }
}
