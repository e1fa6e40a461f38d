// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

/** Receives the tips of the groups the logged-in user is in (members joining and quitting). */
public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
