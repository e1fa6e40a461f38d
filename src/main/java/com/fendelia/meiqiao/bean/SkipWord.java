/*
 * Gson fills keyWord from key_word and url from url; both are read-only after parsing.
 */
package com.fendelia.meiqiao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 直达词：搜索这个词时直接打开url
 */
public class SkipWord {
    @SerializedName("key_word")
    private String keyWord;
    @SerializedName("url")
    private String url;

    public String getKeyWord() {
        return this.keyWord;
    }

    public String getUrl() {
        return this.url;
    }
}
