// Stand-in for the bokecc (CC video) Android play SDK, written for this project (not the vendor's
// code).
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.exception.ErrorCode;

import java.io.IOException;

/**
 * A MediaPlayer that plays a CC video by id. The video's data source is "dwvod://" + videoId; it
 * is set by setVideoPlayInfo and again by prepareAsync after a reset, so the player can be reset
 * and prepared again without repeating setVideoPlayInfo (a new id is taken at the next source
 * change, i.e. on a fresh or reset player). prepareAsync first checks the play info:
 * a missing video id, a missing user id or API key, or no network connection (when a Context was
 * given) is reported on the main looper to the OnErrorListener with what = ErrorCode.Value(),
 * then to the OnCompletionListener unless onError returned true; the player is not prepared.
 */
public class DWMediaPlayer extends MediaPlayer {

    public static final int NORMAL_DEFINITION = 10;
    public static final int HIGH_DEFINITION = 20;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mVideoId;
    private String mUserId;
    private String mApiKey;
    private Context mContext;
    private int mDefinition = NORMAL_DEFINITION;
    private boolean mSourceSet;
    /** Bumped by reset and release, so errors still queued for the old source are dropped. */
    private int mGeneration;
    private OnErrorListener mErrorListener;
    private OnCompletionListener mCompletionListener;

    public DWMediaPlayer() {
        super();
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
        mVideoId = videoId;
        mUserId = userId;
        mApiKey = apiKey;
        mContext = context;
        if (!mSourceSet && !TextUtils.isEmpty(videoId)) {
            loadSource();
        }
    }

    /** NORMAL_DEFINITION or HIGH_DEFINITION; anything else keeps the current one. */
    public void setDefaultDefinition(int definition) {
        if (definition == NORMAL_DEFINITION || definition == HIGH_DEFINITION) {
            mDefinition = definition;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        ErrorCode error = checkPlayInfo();
        if (error != null) {
            reportError(error);
            return;
        }
        if (!mSourceSet && !loadSource()) {
            return;
        }
        super.prepareAsync();
    }

    @Override
    public void reset() {
        super.reset();
        mSourceSet = false;
        mGeneration++;
    }

    @Override
    public void release() {
        super.release();
        mSourceSet = false;
        mGeneration++;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener(listener);
        mErrorListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        super.setOnCompletionListener(listener);
        mCompletionListener = listener;
    }

    @SuppressWarnings("deprecation")
    private ErrorCode checkPlayInfo() {
        if (TextUtils.isEmpty(mVideoId)) {
            return ErrorCode.INVALID_REQUEST;
        }
        if (TextUtils.isEmpty(mUserId) || TextUtils.isEmpty(mApiKey)) {
            return ErrorCode.PROCESS_FAIL;
        }
        if (mContext != null) {
            ConnectivityManager manager =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                return ErrorCode.NETWORK_ERROR;
            }
        }
        return null;
    }

    /** Sets the video's data source; an IOException from it is reported as NETWORK_ERROR. */
    private boolean loadSource() {
        String path = "dwvod://" + mVideoId;
        try {
            setDataSource(path);
        } catch (IOException e) {
            reportError(ErrorCode.NETWORK_ERROR);
            return false;
        }
        mSourceSet = true;
        return true;
    }

    private void reportError(final ErrorCode error) {
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation != mGeneration) {
                    return;
                }
                boolean handled = mErrorListener != null
                        && mErrorListener.onError(DWMediaPlayer.this, error.Value(), 0);
                if (!handled && mCompletionListener != null) {
                    mCompletionListener.onCompletion(DWMediaPlayer.this);
                }
            }
        });
    }
}
