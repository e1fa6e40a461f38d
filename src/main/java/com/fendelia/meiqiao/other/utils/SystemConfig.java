/*
 * Collects per-device and per-build values into public fields at construction: device id, channel
 * from application meta-data, version name, and the OS release with the model. The constructor
 * must assign mContext before calling the readers, since each of them reaches the package manager
 * through it.
 */
package com.fendelia.meiqiao.other.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fendelia.lib.utils.LogUtil;

public class SystemConfig {
    public String APP_VERSION = ""; // 版本信息

    public String PLATFORM = "2";

    /**
     * Release string and device model joined by an underscore, fixed when the object is created.
     */
    public String OS_VERSION = Build.VERSION.RELEASE + "_" + Build.MODEL; // 版本信息

    public String CHANNEL_NUM = ""; // 渠道标识

    public String UID = "";
    private Context mContext;

    public SystemConfig(Context mContext) {

        this.mContext = mContext;
        UID = DeviceManager.getDeviceId(mContext);
        CHANNEL_NUM = readChannelNum(); // 渠道标识
        APP_VERSION = getAppVersionName();

    }

    /**
     * 获取应用程序版本
     * @return 当前应用的版本号
     */
    public int getAppVersionCode() {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取当前程序版本名
     * @return
     */
    public String getAppVersionName() {
        String version = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
            // A missing or empty version name gives an empty string, and so does any exception.
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            LogUtil.e("VersionInfo", "Exception", e);
        }
        return version;
    }

    /**
     * 获取渠道名
     * @return 渠道号，在AndroidManifest的meta-data UMENG_CHANNEL内
     */
    public String readChannelNum() {
        String channelNum = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            // If the application has no meta-data bundle, the resulting NullPointerException is
            // caught and the empty string is kept; if the bundle lacks the key, getString returns
            // null, so CHANNEL_NUM can be null.
            channelNum = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return channelNum;
    }
}
