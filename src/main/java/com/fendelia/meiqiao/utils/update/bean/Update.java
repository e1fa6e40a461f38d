/*
 * Holds one version record that Gson fills from the JSON keys version_code, version_name, url and
 * desc. It is read-only, with getters and no setters, and a key missing from the JSON leaves its
 * field at the default.
 */
package com.fendelia.meiqiao.utils.update.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class Update implements Serializable {
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("url")
    private String url;
    @SerializedName("desc")
    private String desc;

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getUrl() {
        return this.url;
    }

    public String getDesc() {
        return this.desc;
    }
}
