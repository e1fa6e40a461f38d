// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp;

/**
 * Settings a TXLivePusher reads in setConfig. The camera and (once set here) the beauty levels
 * take effect on the pusher; the encoder settings are kept only.
 */
public class TXLivePushConfig {

    boolean mFrontCamera = true;
    boolean mBeautySet;
    int mBeautyLevel;
    int mWhiteningLevel;
    int mVideoResolution = TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640;
    int mVideoFPS = 20;
    int mCustomModeType;
    boolean mAutoAdjustBitrate;
    int mAutoAdjustStrategy;
    int mVideoBitrate = 700;
    int mMaxVideoBitrate = 1000;
    int mMinVideoBitrate = 500;

    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        mBeautySet = true;
        mBeautyLevel = beautyLevel;
        mWhiteningLevel = whiteningLevel;
    }

    public void setVideoResolution(int resolution) {
        mVideoResolution = resolution;
    }

    public void setVideoFPS(int fps) {
        mVideoFPS = fps;
    }

    public void setCustomModeType(int type) {
        mCustomModeType = type;
    }

    public void setAutoAdjustBitrate(boolean autoAdjust) {
        mAutoAdjustBitrate = autoAdjust;
    }

    public void setAutoAdjustStrategy(int strategy) {
        mAutoAdjustStrategy = strategy;
    }

    public void setVideoBitrate(int kbps) {
        mVideoBitrate = kbps;
    }

    public void setMaxVideoBitrate(int kbps) {
        mMaxVideoBitrate = kbps;
    }

    public void setMinVideoBitrate(int kbps) {
        mMinVideoBitrate = kbps;
    }
}
