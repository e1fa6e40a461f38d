// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import java.util.List;

/** Receives messages sent by others to the groups the logged-in user is in. */
public interface TIMMessageListener {
    /** Returns true to keep later listeners from seeing the messages. */
    boolean onNewMessages(List<TIMMessage> messages);
}
