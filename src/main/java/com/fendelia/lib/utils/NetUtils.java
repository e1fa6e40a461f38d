/*
 * Network checks on the active network from ConnectivityManager, plus a global switch for whether
 * requests may run on a mobile network.
 */
package com.fendelia.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    /**
     * 非WIFI(移动网络)下是否允许请求，默认允许
     */
    public static boolean slow_net_for_request = true;

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Looks only at the network type, not whether it is connected; use isConnected for that.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no manager or no active network, the result is null, and then isConnected and
        // isWifi both return false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
