/*
 * Bundles the values needed to start playback into one Serializable object: a user signature, an
 * identify string, a play type, PlayParams and a LiveRoom.
 */
package com.fendelia.meiqiao.bean.params;

import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.PlayParams;

import java.io.Serializable;

/**
 * 直播参数
 */
public class LiveConfig implements Serializable {
    // 播放配置
    public static final String PLAY_CONFIG = "play_config";
    // 视频类型: 直播类型
    public static final int VIDEO_TYPE_LIVE_PLAY = 1;
    // 视频类型: 点播类型
    public static final int VIDEO_TYPE_VOD_PLAY = 2;

    private String userSign;

    /**
     * Expected to hold VIDEO_TYPE_LIVE_PLAY or VIDEO_TYPE_VOD_PLAY, but the setter stores any int,
     * and a new instance starts at 0, which matches neither.
     */
    private int playType; // 播放类型 1. 直播 2. 点播

    /**
     * Java serialization of a non-null PlayParams or LiveRoom here requires that type to be
     * Serializable as well.
     */
    private PlayParams playParams;
    private String identify;
    private LiveRoom liveRoom;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void setPlayParams(PlayParams playParams) {
        this.playParams = playParams;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }


}
