// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.model.goods;

import org.json.JSONObject;

/**
 * Share data a shop page sends over the bridge: {"title", "desc", "link", "imgUrl"}. Missing keys
 * read as "".
 */
public class GoodsShareModel {
    private final String mTitle;
    private final String mDesc;
    private final String mLink;
    private final String mImgUrl;

    public GoodsShareModel(JSONObject json) {
        mTitle = json.optString("title");
        mDesc = json.optString("desc");
        mLink = json.optString("link");
        mImgUrl = json.optString("imgUrl");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getLink() {
        return mLink;
    }

    public String getImgUrl() {
        return mImgUrl;
    }
}
