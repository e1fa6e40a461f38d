/*
 * Event carrying one string, set in the constructor and returned unchanged by getSearchText.
 */
package com.fendelia.meiqiao.eventbus;

/**
 * 搜索栏提示文字
 */
public class SearchText {
    private String searchText;

    public SearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }
}
