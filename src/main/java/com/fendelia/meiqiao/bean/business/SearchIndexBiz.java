/*
 * Extends BaseBiz with a hint string and two lists, with h5_key read into SkipWord entries and
 * words into Word entries. Each list is left null when its key is missing.
 */
package com.fendelia.meiqiao.bean.business;

import com.google.gson.annotations.SerializedName;
import com.fendelia.meiqiao.bean.SkipWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索首页
 */
public class SearchIndexBiz extends BaseBiz {

    @SerializedName("hint")
    private String hint;

    /**
     * The JSON key h5_key is bound to a field named skipWordList, so the accessors use that name.
     */
    @SerializedName("h5_key")
    private List<SkipWord> skipWordList;

    @SerializedName("words")
    private ArrayList<Word> words;

    public String getHint() {
        return this.hint;
    }

    public List<SkipWord> getSkipWordList() {
        return this.skipWordList;
    }

    public ArrayList<Word> getWords() {
        return this.words;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSkipWordList(List<SkipWord> skipWordList) {
        this.skipWordList = skipWordList;
    }

    public void setWords(ArrayList<Word> words) {
        this.words = words;
    }
}
