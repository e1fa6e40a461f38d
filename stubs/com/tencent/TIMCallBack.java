// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

/** Result of an operation that returns no value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
