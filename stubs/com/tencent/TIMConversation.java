// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The logged-in user's conversation with one group (peer = group id). */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Sends as the logged-in user, who must be a member of the group. Other members' listeners get
     * it; the sender gets it only through the callback.
     */
    public void sendMessage(final TIMMessage message, final TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        int code = 0;
        String desc = null;
        if (user == null) {
            code = TIMServer.ERR_NOT_LOGGED_IN;
            desc = "not logged in";
        } else if (!TIMServer.isMember(user, peer)) {
            code = TIMServer.ERR_NOT_MEMBER;
            desc = "not a member of group " + peer;
        }
        if (code != 0) {
            message.stamp(user, this, TIMMessageStatus.SendFail);
            final int c = code;
            final String d = desc;
            TIMServer.runOnMain(() -> callBack.onError(c, d));
            return;
        }
        TIMServer.post(user, peer, message);
        TIMServer.runOnMain(() -> callBack.onSuccess(message));
    }

    /**
     * Up to count messages of the group's history older than last (null: the newest), newest
     * first.
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            TIMServer.runOnMain(() -> callBack.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMServer.Group group = TIMServer.findGroup(peer);
        List<TIMMessage> history = group == null ? new ArrayList<>() : group.history;
        int end = last == null ? history.size() : history.indexOf(last);
        if (end < 0) {
            end = history.size();
        }
        final List<TIMMessage> page = new ArrayList<>(history.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        TIMServer.runOnMain(() -> callBack.onSuccess(page));
    }

    /** The stand-in keeps no unread count: nothing in the app reads one. */
    public void setReadMessage() {
    }
}
