/*
 * Adapts Volley failures to the app's OnErrorListener, turning the error's class into one of three
 * fixed Chinese messages.
 */
package com.fendelia.meiqiao.api;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class ErrorListener implements Response.ErrorListener {
  private OnErrorListener errorListener;

  public ErrorListener(OnErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    // 部分请求不关心错误回调，传入的监听可能为空
    if (errorListener == null) {
      return;
    }
    // Checked in order, timeout and then parse failure; every other VolleyError gets the generic
    // failure message.
    if (error instanceof TimeoutError) {
      errorListener.onError("网络请求超时！");
    } else if (error instanceof ParseError) {
      errorListener.onError("数据解析失败，程序猿努力抢修中！");
    } else {
      errorListener.onError("网络请求失败！");
    }
  }
}
