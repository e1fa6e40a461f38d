/*
 * Adds the response's video object, parsed as a Video, to the fields of ApiBiz.
 */
package com.fendelia.meiqiao.bean;

import com.fendelia.meiqiao.api.ApiBiz;
import com.google.gson.annotations.SerializedName;

/**
 * 视频详情
 */
public class VideoDetail extends ApiBiz {
    @SerializedName("video")
    private Video video;

    public Video getVideo() {
        return this.video;
    }
}
