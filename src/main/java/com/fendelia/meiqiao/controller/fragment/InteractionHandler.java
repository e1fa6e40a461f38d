/*
 * Drives the fragment's poll loop: each what_interaction message calls loadAsyncData and posts
 * itself again after interval seconds (5 gives 5000 ms), until stopInteraction removes it.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Handler;
import android.os.Message;

class InteractionHandler extends Handler {

    // 与 InteractionFragment 中的轮询消息 what 值一致
    private static final int what_interaction = 3000000;

    InteractionFragment fragment;

    public InteractionHandler(InteractionFragment who) {
        this.fragment = who;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == what_interaction) {
            fragment.loadAsyncData();
            sendEmptyMessageDelayed(what_interaction, fragment.playInfoBiz.interval * 1000);
        }
    }
}
