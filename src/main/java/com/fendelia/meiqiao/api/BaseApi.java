/*
 * Builds signed Volley requests for the REST service. Each public helper ends up in request or
 * multiRequest, and both call concatUrl. concatUrl builds a URL from the base address, the path,
 * the application's default parameters and, for GET only, the caller's parameters, then adds a
 * sign value. POST parameters travel separately, as the form body of a GsonRequest or as the text
 * and file parts of a MultiRequest, so they are not part of the signed string. Every request wraps
 * the caller's OnErrorListener in an ErrorListener.
 */
package com.fendelia.meiqiao.api;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fendelia.lib.utils.EncryptionUtils;
import com.fendelia.meiqiao.entrance.AppConfig;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseApi {

  /**
   * Appended after the MD5 digest in concatUrl, so it is not itself hashed.
   */
  private static final String SECRET_KEY = "YOUR_SECRET_KEY";
  public static final String HOST = "https://api.example";

  /**
   * 该方法功能：参数排列，生成签名，拼接参数。
   *
   * @param method 请求方式，GET时请求参数拼接到URL中
   * @param params 请求参数
   * @return 返回带参数的URL
   */
  private static <T> String concatUrl(String url, int method, Map<String, T> params) {
    StringBuilder sb = new StringBuilder();
    // The prefix is base URL + "/rest/" + path + "?", so a path that starts with a slash or has
    // its own query string would produce a malformed URL.
    sb.append(AppConfig.getBaseUrl()).append("/").append("rest").append("/").append(url).append("?");
    // Default parameters always come first and are not null-checked. Their string ends in & when
    // non-empty, so later pieces append directly.
    sb.append(toGetParamsStringHasEnd(MqApplication.getInstance().getRequestDefaultParams()));

    // GET parameters go into the URL and therefore into the signed string. For POST they stay out
    // of it and are sent as the body.
    if (method == Request.Method.GET && params != null) {
      sb.append(toGetParamsStringHasEnd(params));
    }
    // The digest covers everything built so far, including the trailing &. Example: for "...?a=1&"
    // the URL ends "...?a=1&sign=" + md5("...?a=1&") + SECRET_KEY, so any change to the earlier
    // string changes the sign.
    String enStr = EncryptionUtils.md5(sb.toString()) + SECRET_KEY;
    sb.append("sign=").append(enStr);
    return sb.toString();
  }

  public static <T> Request<T> get(String url, Class<T> clazz,
      Response.Listener<T> listener,
      OnErrorListener errorListener) {
    return request(Request.Method.GET, url, clazz, null, listener, errorListener);
  }

  public static <T> Request<T> get(String url, Class<T> clazz,
      Map<String, Object> requestParams,
      Response.Listener<T> listener,
      OnErrorListener errorListener) {
    return request(Request.Method.GET, url, clazz, requestParams, listener, errorListener);
  }

  public static <T> Request<T> multiPost(String url, Class<T> clazz,
      Map<String, Object> requestParams,
      Response.Listener<T> listener,
      OnErrorListener errorListener) {
    return multiRequest(url, clazz, requestParams, listener, errorListener);
  }

  private static <T> Request<T> multiRequest(String url, Class<T> clazz,
      Map<String, Object> requestParams,
      Response.Listener<T> listener,
      OnErrorListener errorListener) {
    // Splits the caller's map. Uri values become file parts and everything else is turned into a
    // string with String.valueOf, so a null value becomes the text "null".
    Map<String, String> params = new HashMap<>();
    Map<String, Uri> fileUris = new HashMap<>();
    for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
      String key = entry.getKey();
      Object value = entry.getValue();
      if (value instanceof Uri) {
        fileUris.put(key, (Uri) value);
      } else {
        params.put(key, String.valueOf(value));
      }
    }
    // Signed as POST, so none of these fields appear in the URL or the sign.
    return new MultiRequest<>(concatUrl(url, Request.Method.POST, null),
        fileUris,
        params,
        clazz,
        listener,
        new ErrorListener(errorListener));
  }

  public static <T> Request<T> post(String url, Class<T> clazz,
      Response.Listener<T> listener,
      OnErrorListener errorListener) {
    return post(url, clazz, null, listener, errorListener);
  }

  public static <T> Request<T> post(String url, Class<T> clazz,
      Map<String, Object> requestParams,
      Response.Listener<T> listener,
      OnErrorListener errorListener) {
    return request(Request.Method.POST, url, clazz, requestParams, listener, errorListener);
  }

  private static <T> Request<T> request(int method, String url,
      Class<T> clazz,
      final Map<String, Object> requestParams,
      Response.Listener<T> listener,
      OnErrorListener errorListener) {
    // The URL from concatUrl always contains "sign=", so the substring below always has a valid
    // end index.
    String reqUrl = concatUrl(url, method, requestParams);
    // 日志中不输出签名部分，避免泄露密钥
    LogUtils.i("request_url:" + reqUrl.substring(0, reqUrl.lastIndexOf("sign=")));
    // An anonymous GsonRequest subclass, so that getParams can read the captured method and
    // requestParams.
    return new GsonRequest<T>(method,
        reqUrl,
        clazz,
        listener,
        new ErrorListener(errorListener)) {

      @Override
      protected Map<String, String> getParams() {
        // Only POST sends a form body, and its values are turned into strings with String.valueOf.
        if (method == Request.Method.POST && requestParams != null) {
          Map<String, String> params = new HashMap<>();
          for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
          }
          return params;
        } else {
          // Returning null means Volley sends no form body, which covers every GET and any POST
          // with no parameters.
          return null;
        }
      }
    };
  }

  /**
   * 该方法功能：获取用GET连接上⾯的请求参数，参数之前由&连接，最后一个参数末尾有&
   *
   * @return 参数字符串
   */
  private static <T> String toGetParamsStringHasEnd(Map<String, T> params) {
    // An empty map yields an empty string, so no stray & is added.
    if (params.isEmpty()) return "";
    // The initial capacity guesses 28 characters per pair and only affects allocation.
    StringBuilder builder = new StringBuilder(params.size() * 28);
    Iterator<Map.Entry<String, T>> i = params.entrySet().iterator();
    if (i.hasNext()) {
      // Iterates in the map's own order. No sorting happens here, so for a HashMap the sign covers
      // whatever order the map yields.
      for (; ; ) {
        Map.Entry<String, T> e = i.next();
        // Keys are appended as they are; only values are URL-encoded as UTF-8.
        builder.append(e.getKey()).append("=");
        T value = e.getValue();
        try {
          builder.append(URLEncoder.encode(String.valueOf(value), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
          // If this branch ran, the key= and the & would still be written, with an empty value
          // between them.
          e1.printStackTrace();
        }
        // Every pair, the last one included, ends in &, which lets concatUrl append sign=
        // directly.
        builder.append("&");
        if (!i.hasNext()) break;
      }
    }
    return builder.toString();
  }
}
