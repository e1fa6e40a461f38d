/*
 * Small string helpers: truncation to a character limit, a character count, and price formatting
 * with two decimals and the yuan suffix.
 */
package com.fendelia.meiqiao.other.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtils {

    public static String getLimitSubstring(String s, int length) {
        byte[] bytes;
        int count = 0;
        int trimLength = s.trim().length();// 去除字符串中的前导空白和尾部空白

        for (int i = 0; i < trimLength; i++) {
            try {
                bytes = TextUtils.substring(s, i, i + 1).getBytes(
                        "utf-8");
                if (bytes.length == 3) {
                    count++;
                } else {
                    count++;
                }
                // Each character adds one to count, so the cut happens at the first character past
                // the limit: "abcdef" with length 4 gives "abcd". A string within the limit comes
                // back unchanged, surrounding spaces included.
                if (count > length) {
                    s = s.substring(0, i);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }

        return s;
    }

    public static String getPrice(double price) {
        // Always two decimals with DecimalFormat's default half-even rounding: 12.5 becomes
        // "12.50元".
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(price) + "元";
    }

    /**
     *  获取字符串的长度 utf-8编码
     * @param s
     * @return
     */
    public static int getTextLength(String s) {
        byte[] bytes;
        int count = 0;
        int trimLength = s.trim().length();
        // Every character adds one, so this returns the character count of the trimmed string, for
        // example 2 for " ab "; s must be non-null.
        for (int i = 0; i < trimLength; i++) {
            try {
                bytes = TextUtils.substring(s, i, i + 1).getBytes(
                        "utf-8");
                if (bytes.length == 3) {
                    count++;
                } else {
                    count++;
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }
        return count;
    }
}
