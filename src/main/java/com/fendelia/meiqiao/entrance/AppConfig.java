/*
 * Exposes the server base address: each call reads the system property KEY_BASE_URL and falls back
 * to BaseApi.HOST when it is unset.
 */
package com.fendelia.meiqiao.entrance;

import com.fendelia.lib.utils.AConfig;
import com.fendelia.meiqiao.api.BaseApi;

/**
 * 应用配置；context与lib层的AConfig.context是同一个
 */
public class AppConfig extends AConfig {
    /**
     * 服务器地址的设置项（系统属性），未设置时用BaseApi.HOST
     */
    public static final String KEY_BASE_URL = "meiqiao.base_url";

    public static String getBaseUrl() {
        return System.getProperty(KEY_BASE_URL, BaseApi.HOST);
    }
}
