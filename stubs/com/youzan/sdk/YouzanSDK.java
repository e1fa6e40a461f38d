// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

import org.json.JSONObject;

/**
 * Keeps the user registered with the shop (there is no shop server here: registering records
 * the user, {@link #getSyncedUser()} shows it).
 */
public final class YouzanSDK {
    private static volatile YouzanUser sUser;

    private YouzanSDK() {
    }

    /**
     * Registers the user; the result arrives on the main looper. A user without a user id fails.
     */
    public static void asyncRegisterUser(final YouzanUser user, final OnRegister callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user == null || TextUtils.isEmpty(user.userId)) {
                    callback.onFailed(new QueryError("user id is empty"));
                } else {
                    sUser = user;
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Registers the user at once and answers the page's user request: runs
     * {@code onYouzanBridge("userInfo", <user json>)} in the page, if the page defines it.
     */
    public static void syncRegisterUser(WebView webView, YouzanUser user) {
        sUser = user;
        if (webView != null) {
            String data = JSONObject.quote(user.toJson());
            webView.evaluateJavascript("window.onYouzanBridge && window.onYouzanBridge('userInfo', "
                    + data + ")", null);
        }
    }

    public static void userLogout(Context context) {
        sUser = null;
    }

    /**
     * The user last registered, or null when none is (or after {@link #userLogout}).
     */
    public static YouzanUser getSyncedUser() {
        return sUser;
    }
}
