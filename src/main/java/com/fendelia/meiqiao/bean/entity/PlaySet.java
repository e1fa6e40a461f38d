package com.fendelia.meiqiao.bean.entity;

/**
 * 播放列表
 */
public class PlaySet implements IEntity {
    //duration	int	是	播放时长，单位为秒
    //duration_text	string	否	播放时长文案
    //start_time	int	是	播放开始时间，unix时间戳
    //url	string	是	播放地址
    //vwidth	int	是	视频分辨率，宽
    //vhight	int	是	视频分辨率，高

    public int duration;
    public String duration_text;
    /**
     * start_time is a unix timestamp held as a long; duration is in seconds.
     */
    public long start_time;
    public String url;
    public int vwidth;
    public int vhight;
}
