/*
 * Validates user input with one precompiled pattern shared by all calls; isMobile requires the
 * whole string to match, not just part of it.
 */
package com.fendelia.meiqiao.other.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {

    /** 大陆手机号：1开头的11位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 是否为手机号，null或空串返回false
     */
    public static boolean isMobile(String cell) {
        return cell != null && MOBILE.matcher(cell).matches();
    }
}
