// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp;

/**
 * Buffering settings of a TXLivePlayer, in seconds. The stand-in keeps them; it does not buffer.
 */
public class TXLivePlayConfig {

    boolean mAutoAdjustCacheTime = true;
    int mCacheTime = 5;
    int mMaxAutoAdjustCacheTime = 5;
    int mMinAutoAdjustCacheTime = 1;

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        mAutoAdjustCacheTime = autoAdjust;
    }

    public void setCacheTime(int seconds) {
        mCacheTime = seconds;
    }

    public void setMaxAutoAdjustCacheTime(int seconds) {
        mMaxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(int seconds) {
        mMinAutoAdjustCacheTime = seconds;
    }
}
