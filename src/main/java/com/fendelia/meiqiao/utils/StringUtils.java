/*
 * Formats a millisecond count as zero-padded hours:minutes:seconds, dropping leftover
 * milliseconds.
 */
package com.fendelia.meiqiao.utils;

/**字符串工具类
 * @ClassName StringUtils 
 */
public class StringUtils {
	
    public static String millsecondsToStr(int milliseconds)
    {
        int totalseconds = milliseconds / 1000;
        int hour = totalseconds / 3600;
        int minute = (totalseconds - hour * 3600) / 60;
        // For 3725999 ms this gives 3725 s, hour 1, minute 2 and seconds 5, so "01:02:05"; 100
        // hours or more prints three hour digits.
        int seconds = totalseconds - hour * 3600 - minute * 60;
        String str = "";

        if (hour < 10)
            str += "0" + hour + ":";
        else
            str += hour + ":";
        if (minute < 10)
            str += "0" + minute + ":";
        else
            str += minute + ":";
        if (seconds < 10)
            str += "0" + seconds;
        else
            str += seconds;

        return str;
    }	
	
}
