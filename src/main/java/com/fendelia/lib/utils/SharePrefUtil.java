/*
 * Reads and writes keyed values in one private SharedPreferences file. Each write opens its own
 * editor and applies it, so it is visible to later reads in this process at once, while the disk
 * write happens in the background.
 */
package com.fendelia.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的SharedPreferences读写
 */
public class SharePrefUtil {
    /**
     * Every method uses this one file name, so keys from all callers share a single namespace.
     */
    private static final String SP_NAME = "sp_meiqiao";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives null here; use the three-argument form for another default.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key stored with a different type, such as an int stored by put, throws
        // ClassCastException rather than returning defValue.
        return sp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
