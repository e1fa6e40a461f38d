/*
 * Reports whether the device has a network connection, using the application-wide context from
 * AppConfig.
 */
package com.fendelia.meiqiao.utils.update.util;

import com.fendelia.lib.utils.NetUtils;
import com.fendelia.meiqiao.entrance.AppConfig;

public class NetworkUtil {

    public static boolean isConnected() {
        return NetUtils.isConnected(AppConfig.context);
    }
}
