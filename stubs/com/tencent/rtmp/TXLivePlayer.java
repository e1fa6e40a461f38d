// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a live or on-demand stream into a TXCloudVideoView. State: stopped, playing or paused,
 * with a position in seconds that grows by one each second of playing. Events go to the listener
 * on the main looper; an event still queued when the player is stopped or restarted is dropped.
 * A stream whose length was given with setStreamDuration reports PLAY_EVT_PLAY_PROGRESS every
 * second (on-demand types only) and PLAY_EVT_PLAY_END when the position reaches it.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private static final String TAG = "TXLivePlayer";
    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;

    private static final Map<String, Integer> sDurations = new HashMap<>();
    private static TXLivePlayer sLastStarted;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView mView;
    private ITXLivePlayListener mListener;
    private TXLivePlayConfig mConfig = new TXLivePlayConfig();
    private int mRenderMode;
    private int mRenderRotation;
    private int mLogLevel;

    private int mState = STOPPED;
    private String mUrl;
    private int mType;
    private int mPosition;
    /** Bumped when a run starts or ends, so events still queued for the old run are dropped. */
    private int mRun;
    /** Bumped on every state change, so only the newest one-second tick goes on. */
    private int mTick;

    public TXLivePlayer(Context context) {
        mContext = context;
    }

    /** Test hook: the player whose startPlay last succeeded (null before any). */
    public static TXLivePlayer getLastStarted() {
        return sLastStarted;
    }

    /**
     * Test hook, the stream server's side: the length in seconds of the stream at url; 0 or less
     * forgets it. Streams without a length play until stopped and report no progress.
     */
    public static void setStreamDuration(String url, int seconds) {
        if (seconds > 0) {
            sDurations.put(url, seconds);
        } else {
            sDurations.remove(url);
        }
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (mView != null && mView != view && mState != STOPPED) {
            mView.setRenderSource(null);
        }
        mView = view;
        if (mView != null && mState != STOPPED) {
            mView.setRenderSource(mUrl);
        }
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setConfig(TXLivePlayConfig config) {
        if (config != null) {
            mConfig = config;
        }
    }

    public void setLogLevel(int level) {
        mLogLevel = level;
    }

    /**
     * Starts playing url as type, replacing any stream being played.
     *
     * @return 0 when playing; -1 for an empty url or an unknown type; -2 for a url that is not a
     * stream of that type: rtmp:// for LIVE_RTMP, http(s):// with ".flv" for LIVE_FLV and
     * VOD_FLV, ".m3u8" for VOD_HLS, ".mp4" (any case) for VOD_MP4, each with a host.
     */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url) || type < PLAY_TYPE_LIVE_RTMP || type > PLAY_TYPE_VOD_MP4) {
            return -1;
        }
        if (!isStreamOfType(url, type)) {
            return -2;
        }
        mRun++;
        mUrl = url;
        mType = type;
        mPosition = 0;
        mState = PLAYING;
        sLastStarted = this;
        if (mView != null) {
            mView.setRenderSource(url);
        }
        report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin", null);
        scheduleTick();
        return 0;
    }

    /** Ends playback; with clearLastFrame the view is cleared, else it keeps the last frame. */
    public void stopPlay(boolean clearLastFrame) {
        end();
        mPosition = 0;
        if (clearLastFrame && mView != null) {
            mView.setRenderSource(null);
        }
    }

    public boolean isPlaying() {
        return mState == PLAYING;
    }

    public void pause() {
        if (mState == PLAYING) {
            mTick++;
            mState = PAUSED;
        }
    }

    public void resume() {
        if (mState == PAUSED) {
            mState = PLAYING;
            scheduleTick();
        }
    }

    /** Moves an on-demand stream to the given second (kept within its length); live ignores it. */
    public void seek(int seconds) {
        if (mState == STOPPED || !isVod()) {
            return;
        }
        int duration = duration();
        mPosition = Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
        if (duration > 0) {
            reportProgress(duration);
        }
    }

    /** Test hook: the url being played or paused, null when stopped. */
    public String getPlayUrl() {
        return mUrl;
    }

    /** Test hook. */
    public boolean isPaused() {
        return mState == PAUSED;
    }

    /** Test hook: the position in seconds. */
    public int getPosition() {
        return mPosition;
    }

    /**
     * Test hook, the network's side: the connection drops, playback stops (the view keeps its
     * last frame) and PLAY_ERR_NET_DISCONNECT is reported.
     */
    public void disconnect() {
        if (mState == STOPPED) {
            return;
        }
        stopPlay(false);
        report(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, "network disconnected", null);
    }

    private static boolean isStreamOfType(String url, int type) {
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (TextUtils.isEmpty(uri.getHost())) {
            return false;
        }
        if (type == PLAY_TYPE_LIVE_RTMP) {
            return scheme.equals("rtmp");
        }
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return false;
        }
        String lower = url.toLowerCase();
        if (type == PLAY_TYPE_VOD_HLS) {
            return lower.contains(".m3u8");
        }
        if (type == PLAY_TYPE_VOD_MP4) {
            return lower.contains(".mp4");
        }
        return lower.contains(".flv");
    }

    private boolean isVod() {
        return mType == PLAY_TYPE_VOD_FLV || mType == PLAY_TYPE_VOD_HLS || mType == PLAY_TYPE_VOD_MP4;
    }

    private int duration() {
        Integer seconds = mUrl == null ? null : sDurations.get(mUrl);
        return seconds == null ? 0 : seconds;
    }

    private void end() {
        mRun++;
        mTick++;
        mState = STOPPED;
        mUrl = null;
    }

    private void scheduleTick() {
        final int tick = ++mTick;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tick != mTick || mState != PLAYING) {
                    return;
                }
                mPosition++;
                int duration = duration();
                if (duration > 0 && mPosition >= duration) {
                    mPosition = duration;
                    end();
                    if (isVod()) {
                        reportProgress(duration);
                    }
                    report(TXLiveConstants.PLAY_EVT_PLAY_END, "play end", null);
                    return;
                }
                if (duration > 0 && isVod()) {
                    reportProgress(duration);
                }
                scheduleTick();
            }
        }, 1000);
    }

    private void reportProgress(int duration) {
        Bundle extra = new Bundle();
        extra.putInt("EVT_PLAY_PROGRESS", mPosition);
        extra.putInt("EVT_PLAY_DURATION", duration);
        report(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "play progress", extra);
    }

    private void report(final int event, String description, Bundle extra) {
        final Bundle param = extra == null ? new Bundle() : extra;
        param.putString("EVT_DESCRIPTION", description);
        // Log levels 0 (verbose) and 1 (debug) log every event.
        if (mLogLevel <= 1) {
            Log.d(TAG, "event " + event + " " + description + " " + mUrl);
        }
        final int run = mRun;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run == mRun && mListener != null) {
                    mListener.onPlayEvent(event, param);
                }
            }
        });
    }
}
