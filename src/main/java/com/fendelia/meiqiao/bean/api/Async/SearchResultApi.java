/*
 * Requests "search/result" with a search word and three separate cursors for live, video and
 * product results. live_lid is also handed to ListApi's constructor, but the parameters sent come
 * only from the map built in this class.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchResultApi extends ListApi<SearchResultBiz, SearchResultApi> {
    private String word;
    private int live_lid;
    private int video_lid;
    private int product_lid;

    public SearchResultApi(ApiResult<SearchResultBiz> resultHandler, String word, int live_lid, int video_lid, int product_lid) {
        // ListApi receives live_lid as its lid; video_lid and product_lid are kept only in this
        // class.
        super(resultHandler, live_lid);
        this.word = word;
        this.live_lid = live_lid;
        this.video_lid = video_lid;
        this.product_lid = product_lid;
    }

    @Override
    public Class<SearchResultBiz> getClazz() {
        return SearchResultBiz.class;
    }

    @Override
    public String getAction() {
        return "search/result";
    }

    @Override
    protected ApiParamMap getParamMap() {
        try {
            // Overwrites the word field with its URL-encoded UTF-8 form, so "red bag" becomes
            // "red+bag", and that stored value is what the map sends.
            word = URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this branch is not expected to
            // run; if it did, word would be sent unencoded.
            e.printStackTrace();
        }
        // Starts a new map instead of calling super.getParamMap(), unlike the other ListApi
        // subclasses here, so no inherited parameters are included.
        return new ApiParamMap<>()
                .with("word", word)
                .with("live_lid", live_lid)
                .with("video_lid", video_lid)
                .with("product_lid", product_lid);
    }
}
