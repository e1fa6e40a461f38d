// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view a TXLivePlayer or TXLivePusher renders into. It records what it shows: the play URL or
 * "camera:front" / "camera:back".
 */
public class TXCloudVideoView extends View {

    private String mSource;
    private boolean mPaused;
    private boolean mDestroyed;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        mPaused = true;
    }

    /** Ends rendering for good; later sources are ignored. */
    public void onDestroy() {
        mDestroyed = true;
        mSource = null;
    }

    /** Set by the player or pusher that renders here; null clears the last frame. */
    public void setRenderSource(String source) {
        if (!mDestroyed) {
            mSource = source;
        }
    }

    /** Test hook: what is on screen now, or null when cleared, paused or destroyed. */
    public String getRenderSource() {
        return mPaused ? null : mSource;
    }
}
