// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.http.engine;

/**
 * Result of {@code YouzanSDK.asyncRegisterUser}; called on the main thread.
 */
public interface OnRegister {
    void onFailed(QueryError queryError);

    void onSuccess();
}
