// Stand-in for the Tencent LiteAV live SDK, written for this project (not the vendor's code).
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Receives a TXLivePusher's events on the main thread. The bundle always holds "EVT_DESCRIPTION".
 */
public interface ITXLivePushListener {

    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
