// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Receives a TXLivePlayer's events on the main thread. The bundle always holds "EVT_DESCRIPTION";
 * progress events also hold "EVT_PLAY_PROGRESS" and "EVT_PLAY_DURATION" (seconds).
 */
public interface ITXLivePlayListener {

    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
