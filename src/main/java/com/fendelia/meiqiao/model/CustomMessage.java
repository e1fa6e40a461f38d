/*
 * Wraps Tencent IM custom messages whose custom element carries JSON of the form type plus data.
 * One constructor builds an outgoing like message, and the other parses an incoming one, filling
 * like_count, goodsList or viewerCount according to type. Getters expose the parsed values, and
 * goodsList becomes an empty list on first read when nothing was parsed.
 */
package com.fendelia.meiqiao.model;

import android.content.Context;
import android.support.annotation.IntDef;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends Message {
    public final static int LIKE = 1;
    public final static int GOODS = 2;
    public final static int ONLINE_NUM = 4;
    /**
     * Each outgoing like message reports a count of 1.
     */
    private final int LIKE_COUNT = 1;
    private String TAG = getClass().getSimpleName();
    private int like_count;
    private List<Products> goodsList = null;
    private int type;
    private int viewerCount;
    private String desc;

    @IntDef({LIKE, GOODS, ONLINE_NUM})
    public @interface CustomType {
    }

    /**
     * Only LIKE builds a body: type LIKE with product 7 gives type 1 and data holding like_count 1
     * and id 7. Any other type, or a JSON error, leaves data empty, so the element carries zero
     * bytes.
     */
    public CustomMessage(@CustomType int type, int productId) {
        message = new TIMMessage();
        String data = "";
        JSONObject data_object = new JSONObject();
        JSONObject like_object = new JSONObject();
        switch (type) {
            case LIKE:
                try {
                    data_object.put("type", LIKE);
                    like_object.put("like_count", LIKE_COUNT);
                    like_object.put("id", productId);
                    data_object.put("data", like_object);
                    data = data_object.toString();
                } catch (JSONException e) {
                    Log.e(TAG, "generate json error");
                }
                break;
        }

        TIMCustomElem elem = new TIMCustomElem();
        // getBytes uses the platform default charset, which is UTF-8 on Android, matching the
        // UTF-8 decode in the parsing constructor.
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // Treats element 0 as a TIMCustomElem; MessageFactory calls this constructor only when
        // that element's type is Custom.
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        String str = null;
        try {
            // The UnsupportedEncodingException this can throw is an IOException, caught below.
            str = new String(customElem.getData(), "UTF-8");
            LogUtils.i("custom message:" + str);
            JSONObject json = new JSONObject(str);
            // An unrecognised type is kept in type but fills no payload field, so the getters
            // return 0 or an empty list.
            type = json.getInt("type");
            switch (type) {
                case LIKE:
                    JSONObject data_json = json.getJSONObject("data");
                    like_count = data_json.getInt("like_count");
                    break;
                case GOODS:
                    // GOODS data is a JSON array, turned back into text so Gson can map it to a
                    // list of Products.
                    goodsList = new Gson()
                            .fromJson(json.getJSONArray("data").toString(), new TypeToken<List<Products>>() {
                            }.getType());
                    break;
                case ONLINE_NUM:
                    data_json = json.getJSONObject("data");
                    viewerCount = data_json.getInt("viewer_online");
                    break;
            }
        } catch (IOException e) {
            Log.e(TAG, "parse json error");

        } catch (JSONException e) {
            Log.e(TAG, "parse json error");

        }
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {

    }

    /**
     * Replaces null with a new empty list, so callers never get null. The same list object is
     * returned each time, so changes made by callers persist.
     */
    public List<Products> getGoodsList() {
        if (goodsList == null) {
            goodsList = new ArrayList<>();
        }
        return goodsList;
    }

    public int getType() {
        return type;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLikeCount() {
        return like_count;
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {

    }
}
