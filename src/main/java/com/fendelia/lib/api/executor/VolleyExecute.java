/*
 * Runs an API request on Volley once the network checks have passed. It reports failures to the
 * ApiResult taken from its GsonResult. Parameters that are Uri values are sent as files through
 * VolleyMultiRequest, and all others are sent as strings through VolleyRequest. A single request
 * queue is shared by every instance. VolleyRequest calls back into this object's listener and
 * result fields, so execute must assign result before the request is queued.
 */
package com.fendelia.lib.api.executor;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.lib.api.base.RequestManager;
import com.fendelia.lib.utils.AConfig;
import com.fendelia.lib.utils.LogUtil;
import com.fendelia.lib.utils.NetUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VolleyExecute<E extends ApiBiz> implements RequestManager {
    public static final String TAG = "VolleyExecute";
    /**
     * Shared by all instances and created on the first request that gets past the network checks.
     */
    private static RequestQueue mRequestQueue;//请求队列
    ApiResult<E> result;
    private boolean isMulti = false;//是否有文件上传,默认无。
    // 请求成功返回Listener,解耦请求回调
    Response.Listener<E> listener = new Response.Listener<E>() {
        @Override
        public void onResponse(E response) {
            // result stays null until execute copies it from the GsonResult.
            if (result != null) {
                result.onSuccess(response);
            }
        }
    };

    // 请求出错返回Listener,解耦请求回调
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Volley's default error delivery lands here. Timeouts become status 3, and every
            // other error becomes status 5 with Volley's message. This reaches the callback
            // through a cast, so requestManager must be a GsonResult.
            LogUtil.e(TAG, error.getMessage());
            ApiBiz biz = new ApiBiz();
            if (error instanceof TimeoutError) {
                biz.status = 3;
                biz.msg = "网络请求超时!";
            } else {
                biz.status = 5;
                biz.msg = error.getMessage();
            }
            ((GsonResult) requestManager).result.onFail(biz);
        }
    };
    RequestManager requestManager;

    /**
     * The manager passed in must be a GsonResult, because execute and errorListener both cast it
     * to that type.
     */
    public VolleyExecute(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void execute(String url, ApiParamMap postData, Class clazz) {
        result = ((GsonResult) requestManager).result;
        // Status codes mean the following: 1 is no connection, and 2 is a connection other than
        // Wi-Fi while NetUtils.slow_net_for_request is false. In both cases onFail is called right
        // away and no request is queued.
        if (!NetUtils.isConnected(AConfig.context)) {
            ApiBiz baseRespond = new ApiBiz();
            baseRespond.status = 1;
            baseRespond.msg = "手机没有联网哦!";
            result.onFail(baseRespond);
        } else if (!NetUtils.isWifi(AConfig.context) && !NetUtils.slow_net_for_request) {
            ApiBiz baseRespond = new ApiBiz();
            baseRespond.status = 2;
            baseRespond.msg = "非WIFI不请求,请检查此软件设置,或联系客服!";
            result.onFail(baseRespond);
        } else {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(AConfig.context);
            }
            Map stringparams = new HashMap();
            Map fileparams = new HashMap();
            // A Uri value goes into fileparams, and any other value is stored as String.valueOf,
            // so 5 becomes "5" and null becomes "null". When postData is null both maps stay empty
            // but non-null, so the request is still sent as a POST.
            if (postData != null) {
                Iterator iterator = postData.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = postData.get(key);
                    if (value instanceof Uri) {
                        isMulti = true;
                        fileparams.put(key, (Uri) value);
                    } else {
                        stringparams.put(key, String.valueOf(postData.get(key)));
                    }
                }
            }
            Request request;
            // A single Uri among the parameters is enough to switch the whole request to
            // multipart.
            if (isMulti) {
                request = new VolleyMultiRequest(this, url, stringparams, fileparams, clazz, errorListener);
            } else {
                request = new VolleyRequest(this, url, stringparams, clazz, errorListener);
            }
            // Tagging the request with the callback lets Volley's cancelAll find it later using
            // that same object.
            if (result != null) {
                request.setTag(result);
            }

            mRequestQueue.add(request);
        }
    }

}
