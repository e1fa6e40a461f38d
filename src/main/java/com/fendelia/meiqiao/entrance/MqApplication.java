/*
 * Sets up process-wide services when the application is created and hands them out through a
 * static accessor: one Volley request queue, the image loader with its default configuration, and
 * the application context shared with the library layer. Requests are added with a tag so a caller
 * can later cancel all requests under that tag at once.
 */
package com.fendelia.meiqiao.entrance;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fendelia.meiqiao.other.utils.SystemConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class MqApplication extends Application {
    private static MqApplication instance;
    private RequestQueue requestQueue;
    private Map<String, String> requestDefaultParams;

    public static MqApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, so callers must not use it before the
        // Application is created.
        instance = this;
        AppConfig.context = getApplicationContext();
        requestQueue = Volley.newRequestQueue(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 每个请求都带的参数：版本、设备、平台、系统、渠道
     */
    public Map<String, String> getRequestDefaultParams() {
        // Built lazily on the first call and reused afterwards, so every caller gets the same map
        // instance and SystemConfig is read only once.
        if (requestDefaultParams == null) {
            SystemConfig config = new SystemConfig(this);
            requestDefaultParams = new HashMap<>();
            requestDefaultParams.put("app_var", config.APP_VERSION);
            requestDefaultParams.put("device_id", config.UID);
            requestDefaultParams.put("platform", config.PLATFORM);
            requestDefaultParams.put("os_ver", config.OS_VERSION);
            requestDefaultParams.put("channel", config.CHANNEL_NUM);
        }
        return requestDefaultParams;
    }

    public void addRequestQueue(Request request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelRequestQueue(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
