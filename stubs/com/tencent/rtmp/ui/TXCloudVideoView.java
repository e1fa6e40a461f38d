// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view a TXLivePlayer or TXLivePusher renders into: the play URL or "camera:front" /
 * "camera:back". It keeps no state, as nothing reads what it shows.
 */
public class TXCloudVideoView extends View {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Set by the player or pusher that renders here; null clears the last frame. */
    public void setRenderSource(String source) {
    }
}
