/*
 * Collects device and app details when built: the device id, version name, channel, OS release
 * with model, and a fixed platform value. It renders them as the query parameters that ApiBase
 * puts right after "?" in every URL. SecretKey is what ApiBase appends to the md5 result to form
 * sign. concatUrl builds a new instance on every call, so these lookups run again for each
 * request.
 */
package com.fendelia.meiqiao.bean.api;

import android.content.Context;
import android.os.Build;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.utils.AppUtils;
import com.fendelia.meiqiao.other.utils.DeviceManager;

public class HttpConfig {
    public static final String SecretKey = "YOUR_SECRET_KEY";
    private Context mContext;
    private String uid;//设备ID
    private String appVersion;//应用版本
    private String channelNum;//应用渠道号
    private String osVersion;//系统版本号_机型
    private String platform = "2";//平台

    public HttpConfig(Context context) {
        mContext = context;
        uid = DeviceManager.getDeviceId(mContext);
        appVersion = AppUtils.getVersionName(mContext);
        channelNum = AppUtils.readChannelNum(mContext);
        // For example, release "10" and model "Pixel" give "10_Pixel".
        osVersion = Build.VERSION.RELEASE + "_" + Build.MODEL;
    }

    public String getBaseParamsForUrl() {
        ApiParamMap map = new ApiParamMap<>();
        map.with("app_var", appVersion)
                .with("device_id", uid)
                .with("platform", platform)
                .with("os_ver", osVersion)
                .with("channel", channelNum);
        return map.toGetParamsStringHasEnd();
    }
}
