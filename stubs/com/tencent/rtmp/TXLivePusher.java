// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Shows the camera in a TXCloudVideoView and pushes it to an rtmp:// URL. State: previewing or
 * not, pushing or not (a push may be paused), front or back camera, beauty and whitening levels.
 * Events go to the listener on the main looper; an event still queued when the push is stopped
 * or restarted is dropped.
 */
public class TXLivePusher {

    private static final String TAG = "TXLivePusher";

    private static TXLivePusher sLastStarted;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig mConfig = new TXLivePushConfig();
    private ITXLivePushListener mListener;
    private TXCloudVideoView mView;
    private int mLogLevel;

    private boolean mPreviewing;
    private boolean mFrontCamera = true;
    private int mBeautyLevel;
    private int mWhiteningLevel;
    private String mUrl;
    private boolean mPaused;
    /** Bumped when a push starts or ends, so events still queued for the old push are dropped. */
    private int mRun;

    public TXLivePusher(Context context) {
        mContext = context;
    }

    /** Test hook: the pusher whose startPusher last succeeded (null before any). */
    public static TXLivePusher getLastStarted() {
        return sLastStarted;
    }

    /**
     * Takes the config. Its camera applies unless the camera is running; its beauty levels apply
     * when the config's setBeautyFilter was called.
     */
    public void setConfig(TXLivePushConfig config) {
        if (config == null) {
            return;
        }
        mConfig = config;
        if (!mPreviewing) {
            mFrontCamera = config.mFrontCamera;
        }
        if (config.mBeautySet) {
            mBeautyLevel = config.mBeautyLevel;
            mWhiteningLevel = config.mWhiteningLevel;
        }
    }

    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    /** Writes a line to the pusher's log (logcat), unless the log level is above 2 (info). */
    public void onLogRecord(String message) {
        if (mLogLevel <= 2) {
            Log.i(TAG, message);
        }
    }

    /** Starts the camera into view (or moves it there when already running). */
    public void startCameraPreview(TXCloudVideoView view) {
        if (mView != null && mView != view) {
            mView.setRenderSource(null);
        }
        mView = view;
        mPreviewing = true;
        showCamera();
    }

    /** Stops the camera; with clearLastImage the view is cleared, else it keeps the last frame. */
    public void stopCameraPreview(boolean clearLastImage) {
        mPreviewing = false;
        if (clearLastImage && mView != null) {
            mView.setRenderSource(null);
        }
    }

    /**
     * Starts pushing to url (any push already running is replaced) and reports
     * PUSH_EVT_PUSH_BEGIN.
     *
     * @return 0 when pushing; -1 unless url is rtmp:// (any case) with a host.
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String trimmed = url.trim();
        int hostStart = "rtmp://".length();
        if (!trimmed.toLowerCase().startsWith("rtmp://") || trimmed.length() == hostStart
                || trimmed.charAt(hostStart) == '/') {
            return -1;
        }
        mRun++;
        mUrl = trimmed;
        mPaused = false;
        sLastStarted = this;
        report(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, "push begin");
        return 0;
    }

    public void stopPusher() {
        mRun++;
        mUrl = null;
        mPaused = false;
    }

    public void pausePusher() {
        if (mUrl != null) {
            mPaused = true;
        }
    }

    public void resumePusher() {
        if (mUrl != null) {
            mPaused = false;
        }
    }

    /** True from startPusher until stopPusher, paused or not. */
    public boolean isPushing() {
        return mUrl != null;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        if (mPreviewing) {
            showCamera();
        }
    }

    /**
     * Sets the beauty and whitening levels (0 and up).
     *
     * @return false, with nothing changed, when a level is negative.
     */
    public boolean setBeautyFilter(int beautyLevel, int whiteningLevel) {
        if (beautyLevel < 0 || whiteningLevel < 0) {
            return false;
        }
        mBeautyLevel = beautyLevel;
        mWhiteningLevel = whiteningLevel;
        return true;
    }

    /** Test hook: the url being pushed to, null when not pushing. */
    public String getPushUrl() {
        return mUrl;
    }

    /** Test hook. */
    public boolean isPaused() {
        return mPaused;
    }

    /** Test hook. */
    public boolean isPreviewing() {
        return mPreviewing;
    }

    /** Test hook. */
    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    /** Test hook. */
    public int getBeautyLevel() {
        return mBeautyLevel;
    }

    /** Test hook. */
    public int getWhiteningLevel() {
        return mWhiteningLevel;
    }

    /**
     * Test hook, the network's side: the connection drops, the push ends (the camera keeps
     * running) and PUSH_ERR_NET_DISCONNECT is reported.
     */
    public void disconnect() {
        if (mUrl == null) {
            return;
        }
        stopPusher();
        report(TXLiveConstants.PUSH_ERR_NET_DISCONNECT, "network disconnected");
    }

    private void showCamera() {
        if (mView != null) {
            mView.setRenderSource(mFrontCamera ? "camera:front" : "camera:back");
        }
    }

    private void report(final int event, String description) {
        final Bundle param = new Bundle();
        param.putString("EVT_DESCRIPTION", description);
        onLogRecord("event " + event + " " + description);
        final int run = mRun;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run == mRun && mListener != null) {
                    mListener.onPushEvent(event, param);
                }
            }
        });
    }
}
