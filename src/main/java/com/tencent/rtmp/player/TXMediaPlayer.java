/*
 * Wraps static TXRtmpApi play calls in an instance API: start and stop forward the URL and stored
 * play type and keep a playing flag, while pause, resume and seek only log an error. Setting a
 * non-null listener registers this player with TXRtmpApi, and its onPlayEvent and onNetStatus hand
 * each callback to mNotifyHandler. Call setPlayType before start, since start reads mPlayType when
 * it runs.
 */
package com.tencent.rtmp.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXRtmpApi;

public class TXMediaPlayer implements ITXLivePlayListener {
    private static final String TAG = "TXMediaPlayer";
    /**
     * Default 0; read by start and by the unsupported-operation log messages.
     */
    public int mPlayType = 0;
    public String mPlayUrl = "";
    public int mCurrentPlaybackTime = 0;

    protected Context mAppContext = null;
    protected boolean mIsPlaying = false;
    public ITXLivePlayListener mListener = null;
    protected boolean mEnableHWDec = false;

    protected Handler mNotifyHandler = null;

    public TXMediaPlayer(Context context) {
        mAppContext = context;

        mListener = null;

        // Listener callbacks are delivered on the main thread
        mNotifyHandler = new Handler(mAppContext.getMainLooper());
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
        // Registers this player, not the given listener, so events reach onPlayEvent and
        // onNetStatus below and are forwarded from there.
        if( listener != null ) {
            TXRtmpApi.setPlayListener(this);
        } else {
            TXRtmpApi.setPlayListener(null);
        }
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }

    public void setHWDec(boolean isHWDec) {
        mEnableHWDec = isHWDec;
    }

    public int start(String strUrl) {
        Log.d(TAG, "start play");
        TXMediaPlayer self = this;
        // The flag is set before startPlay is called, and start always returns 0, so neither shows
        // whether playback began.
        self.mIsPlaying = true;

        TXRtmpApi.startPlay(strUrl, self.mPlayType);
        return 0;
    }

    public void stop() {
        Log.d(TAG, "stop play");
        TXMediaPlayer self = this;
        self.mIsPlaying = false;

        TXRtmpApi.stopPlay();
    }

    public boolean isPlaying() {
        return (mIsPlaying);
    }

    public void pause() {
        Log.e(TAG, "play type[" + mPlayType + "] not support pause");
    }

    public void resume() {
        Log.e(TAG, "play type[" + mPlayType + "] not support resume");
    }

    public void seek(long pos) {
        Log.e(TAG, "play type[" + mPlayType + "] not support seek");
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Returns at once; event and param are handled later, when the main looper runs the posted
        // d.
        mNotifyHandler.post(new d(this, event, param));
    }

    @Override
    public void onNetStatus(Bundle status) {
        mNotifyHandler.post(new e(this, status));
    }
}
