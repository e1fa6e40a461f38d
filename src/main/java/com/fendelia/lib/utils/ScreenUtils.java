/*
 * Reads the DisplayMetrics of the Context's resources on each call: width and height in pixels,
 * and density as the dp-to-px factor, where 2.0 means 1dp equals 2px.
 */
package com.fendelia.lib.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
