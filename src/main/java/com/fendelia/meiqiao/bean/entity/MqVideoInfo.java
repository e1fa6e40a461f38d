package com.fendelia.meiqiao.bean.entity;

/**
 * Pairs a video with its anchor; the stop panel reads admin from here when a live ends.
 */
public class MqVideoInfo implements IEntity {
    //video_info.video	object	Video	视频
    //video_info.admin	object	Admin	主播信息
    public MqVideo video;
    public Admin admin;


}
