/*
 * Thin static wrappers over Umeng's MobclickAgent for session and page tracking. The two-argument
 * overloads call whichever of the page and session methods has a non-null argument, always page
 * first. They throw IllegalArgumentException only when both arguments are null.
 */
package com.fendelia.lib.third.statistic;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatisticUtils {

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * For example, (ctx, "home") ends the page and then pauses the session, while (null, "home")
     * only ends the page.
     */
    public static void onPause(Context context, String pageName) {
        if (context != null && pageName != null) {
            pageEnd(pageName);
            onPause(context);
        } else if (context == null && pageName != null) {
            pageEnd(pageName);
        } else if (context != null && pageName == null) {
            onPause(context);
        } else {
            throw new IllegalArgumentException("onPause 参数错误,context, pageName 不能都为空");
        }
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    /**
     * Mirrors the pause overload: the page start comes before the session resume, and a null
     * argument skips its half.
     */
    public static void onResume(Context context, String pageName) {
        if (context != null && pageName != null) {
            pageStart(pageName);
            onResume(context);
        } else if (context == null && pageName != null) {
            pageStart(pageName);
        } else if (context != null && pageName == null) {
            onResume(context);
        } else {
            throw new IllegalArgumentException("onResume 参数错误,context, pageName 不能都为空");
        }
    }

    public static void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }
}
