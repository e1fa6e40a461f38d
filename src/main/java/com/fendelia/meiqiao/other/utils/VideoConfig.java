package com.fendelia.meiqiao.other.utils;

/**
 * Video参数
 */
public class VideoConfig {
    /**
     * 用户中心基本信息中的APIKEY:user_key
     */
   public static final String API_KEY = "YOUR_API_KEY";

    /**
     * 下载的文件的目录
     */
    public static final String DOWNLOAD_DIR = "MQDownload";


    /**
     * 用户中心基本信息中的USERID:user_id
     */
    public static final String USER_ID = "YOUR_USER_ID";

    /*
     * 测试用视频VID
     */
    public static final String test_vid = "936A23FE3893622F9C33DC5901307461";

}
