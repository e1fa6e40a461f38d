// Stand-in for the JPush SDK written for this project (not the vendor's code): there is no push
// service here, so the device is never registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** The registration id of this device; "" while not registered, which is always here. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
