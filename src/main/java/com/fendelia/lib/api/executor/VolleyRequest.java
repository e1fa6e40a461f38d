/*
 * Volley request that sends the string parameters along with the cookie saved earlier. It parses
 * the JSON reply into clazz with Gson and saves any new mq_app header as the cookie. A successful
 * parse goes through the outer VolleyExecute's listener to result.onSuccess. When parsing fails,
 * an ApiBiz is stored that deliverError then passes to result.onFail. The cookie is kept in
 * SharePrefUtil under sp_cookie, where parseNetworkResponse writes it and getHeaders reads it.
 */
package com.fendelia.lib.api.executor;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.utils.AConfig;
import com.fendelia.lib.utils.LogUtil;
import com.fendelia.lib.utils.SharePrefUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 不带文件Request,如果多文件,继承本类,覆盖GetBody方法。
 */
class VolleyRequest extends Request {
    /**
     * Supplies the listener used on success and the result used by deliverError.
     */
    final VolleyExecute outer;
    /**
     * The type Gson parses into. It must be ApiBiz or a subclass, because delivery casts the
     * parsed object to ApiBiz.
     */
    Class clazz;

    /**
     * A null map means GET, and any non-null map, even an empty one, means POST.
     */
    Map<String, String> postParamMap;

    /**
     * Set only when parseNetworkResponse fails, and read by deliverError on the same request.
     */
    private ApiBiz failRespond;

    /**
     * @param url         url
     * @param postParams  post参数
     * @param clazz     解析type
     * @param errorListener 错误Listener
     */
    public VolleyRequest(VolleyExecute outer,String url, Map postParams,Class clazz,
                         Response.ErrorListener errorListener) {
        // 0 = GET, 1 = POST
        super(postParams == null ? 0 : 1, url,
                errorListener);
        this.outer=outer;
        LogUtil.e(VolleyExecute.TAG, "Request--Url-->" + url);
        this.postParamMap = postParams;
        this.clazz = clazz;
    }


    /**
     * Passes the parsed object to the outer listener, which forwards it to result.onSuccess when
     * result is not null.
     */
    protected void deliverResponse(ApiBiz respond) {
        if(this.outer.listener!=null){
            ((Response.Listener<ApiBiz>)(this.outer.listener)).onResponse(respond);
        }
    }

    @Override
    protected void deliverResponse(Object respond) {
        deliverResponse((ApiBiz) respond);
    }

    @Override
    public void deliverError(VolleyError error) {
        // When the failure came from parsing, the caller gets the stored status 4 or 5 through
        // onFail. For any other failure, Volley's default sends the error to errorListener.
        if (failRespond != null) {
            this.outer.result.onFail(failRespond);
        } else {
            super.deliverError(error);
        }
    }

    @Override
    public Map<String, String> getHeaders() {

        // The cookie is the mq_app value saved from an earlier response, and an empty string is
        // sent if none has been stored yet.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", SharePrefUtil.getString(
                AConfig.context,
                "sp_cookie", ""));
        return headers;
    }

    @Override
    public int getMethod() {
        // 1 = POST, 0 = GET
        return postParamMap != null ? 1 : 0;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // Each value is copied as String.valueOf, so a null value is sent as "null".
        if (postParamMap != null) {
            Map params = new HashMap();
            Iterator iterator = postParamMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                params.put(key, String.valueOf(postParamMap.get(key)));
            }
            return params;
        } else {
            return super.getHeaders();
        }
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        // Makes the headers name UTF-8. A missing header becomes ";charset=UTF-8", and "text/html"
        // becomes "text/html;charset=UTF-8". This has to run before the headers are read below.
        String cType = response.headers.get("Content-Type");
        if (cType == null) {
            response.headers.put("Content-Type", ";charset=UTF-8");
        } else if (!cType.contains("UTF-8")) {
            cType += ";charset=UTF-8";
            response.headers.put("Content-Type", cType);
        }
        try {
            // A missing or empty mq_app header leaves the stored cookie untouched, and a non-empty
            // one replaces it for later requests.
            String new_cookie = response.headers.get("mq_app");
            if (!TextUtils.isEmpty(new_cookie)) {
                SharePrefUtil.put(AConfig.context,
                        "sp_cookie", new_cookie);
            }
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            LogUtil.e(VolleyExecute.TAG, "Response-->JSON" + json);
            Gson gson = new Gson();
            Object result;
            result = gson.fromJson(json, clazz);
            // The parsed object is returned together with cache metadata read from the response
            // headers.
            return Response.success(result, HttpHeaderParser
                    .parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Each failure path keeps a response for deliverError to pass to onFail, and returns
            // null. Encoding and JSON errors give status 4, and anything else gives status 5.
            LogUtil.e(VolleyExecute.TAG, "UnsupportedEncodingException-->" + e.getMessage());
            ApiBiz baseRespond = new ApiBiz();
            baseRespond.status = 4;
            baseRespond.msg = "数据解析错误,请联系客服!";
            failRespond = baseRespond;
        } catch (JsonSyntaxException e) {
            LogUtil.e(VolleyExecute.TAG, "JsonSyntaxException-->" + e.getMessage());
            ApiBiz baseRespond = new ApiBiz();
            baseRespond.status = 4;
            baseRespond.msg = "Json解析错误,请联系客服!";
            failRespond = baseRespond;
        } catch (Exception e) {
            LogUtil.e(VolleyExecute.TAG, "Exception-->" + e.getMessage());
            ApiBiz baseRespond = new ApiBiz();
            baseRespond.status = 5;
            baseRespond.msg = "未知错误,请联系客服!";
            failRespond = baseRespond;
        }
        return null;
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The policy passed in is ignored and replaced. Volley's Request constructor calls this
        // method, so each request waits 20 s on its first try and, with a backoff of 1.0, 40 s on
        // its single retry.
        retryPolicy = new DefaultRetryPolicy(20000, 1, 1.0f);
        return super.setRetryPolicy(retryPolicy);
    }

}
