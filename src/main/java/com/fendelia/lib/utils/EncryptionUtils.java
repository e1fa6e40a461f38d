/*
 * MD5 of a string, passed straight to FileHelper.md5.
 */
package com.fendelia.lib.utils;

import com.fendelia.meiqiao.other.utils.FileHelper;

public class EncryptionUtils {

    /**
     * 32位小写十六进制md5
     */
    public static String md5(String text) {
        return FileHelper.md5(text);
    }
}
