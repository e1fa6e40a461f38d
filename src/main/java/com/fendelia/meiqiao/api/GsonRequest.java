/*
 * A Volley request that decodes an HTTP response body with Gson into an object of a given class
 * and carries a session cookie between requests. On each response, parseNetworkResponse first
 * fixes the Content-Type charset and stores the mq_app header in shared preferences, then decodes
 * the body. getHeaders reads that stored value back as the Cookie header of later requests, so the
 * sp_cookie preference is the state these requests share. Parsed objects reach the listener
 * through deliverResponse until onFinish clears it.
 */
package com.fendelia.meiqiao.api;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fendelia.lib.utils.SharePrefUtil;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <b>Summary:自定义Gson请求基类</b><br>
 */

public class GsonRequest<T> extends Request<T> {
    /**
     * One Gson instance per request, created in the constructor.
     */
    private Gson gson;
    /**
     * Target type for fromJson; the whole body must map onto it.
     */
    private Class<T> cls;
    private Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.gson = new Gson();
        this.cls = cls;
    }

    /**
     * 补全响应的编码，并保存服务端返回的cookie
     */
    private void saveCookieToFile(NetworkResponse response) {

        String contentType = response.headers.get("Content-Type");
        // A missing header becomes JSON in UTF-8. A header such as "text/html" becomes
        // "text/html;charset=UTF-8". The check is case-sensitive, so "charset=utf-8" still gets
        // the suffix appended.
        if (contentType == null) {
            response.headers.put("Content-Type", "application/json;charset=UTF-8");
        } else if (!contentType.contains("UTF-8")) {
            contentType += ";charset=UTF-8";
            response.headers.put("Content-Type", contentType);
        }

        String cookie = response.headers.get("mq_app");
        // Null or empty values leave the previously stored cookie untouched, so a response without
        // mq_app does not log the session out.
        if (!TextUtils.isEmpty(cookie)) {
            SharePrefUtil.put(MqApplication.getInstance()
                            .getApplicationContext(),
                    "sp_cookie", cookie);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Null once onFinish has run, so a late delivery is dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * 请求头
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Defaults to an empty string, so the first request sends an empty Cookie header.
        String cookie = SharePrefUtil.getString(MqApplication.getInstance()
                        .getApplicationContext(),
                "sp_cookie", "");
        headers.put("Cookie", cookie);
        return headers;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Releases the listener, which can hold a reference to an activity, after Volley finishes
        // the request.
        listener = null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        saveCookieToFile(response);
        try {
            // The charset comes from the Content-Type that saveCookieToFile has just normalised,
            // so bodies sent without a charset decode as UTF-8.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogUtils.i("response:" + json);
            return Response.success(gson.fromJson(json, cls),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * 重试：忽略传入的策略，固定使用20秒超时、重试一次
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // Volley's Request constructor installs its default policy through this method, so every
        // instance ends up with this one. A backoff multiplier of 1.0 keeps the retry's timeout at
        // 20 seconds as well.
        return super.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
    }
}
