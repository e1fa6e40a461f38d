/*
 * Holds one hot search word, parsed by Gson from the title key.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;

/**
 * 热门搜索词
 */
public class Word {
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return this.title;
    }
}
