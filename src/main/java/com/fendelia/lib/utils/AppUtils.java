/*
 * Returns the app's version name and channel number, read from a new SystemConfig built from the
 * given Context on every call.
 */
package com.fendelia.lib.utils;

import android.content.Context;

import com.fendelia.meiqiao.other.utils.SystemConfig;

public class AppUtils {

    public static String getVersionName(Context context) {
        return new SystemConfig(context).APP_VERSION;
    }

    public static String readChannelNum(Context context) {
        return new SystemConfig(context).CHANNEL_NUM;
    }
}
