/*
 * A static Context for lib code, null until the Application assigns it.
 */
package com.fendelia.lib.utils;

import android.content.Context;

/**
 * lib层使用的全局Context，由Application启动时赋值
 */
public class AConfig {
    public static Context context;
}
