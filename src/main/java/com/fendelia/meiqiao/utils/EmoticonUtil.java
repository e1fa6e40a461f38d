/*
 * Holds the emoticon table, which is empty, so its length is zero and no index into it is valid.
 */
package com.fendelia.meiqiao.utils;

/**
 * 表情：下标即表情序号，内容为发送给IM的表情数据。应用未带表情包，所以为空。
 */
public class EmoticonUtil {
    public static String[] emoticonData = {};
}
