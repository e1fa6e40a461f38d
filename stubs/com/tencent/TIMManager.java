// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry point: login of this device's user, and the listeners that receive that user's group
 * messages and group tips. Other in-process users are played by {@link TIMSimulator}.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private String loginUser;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMGroupEventListener groupEventListener;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Any non-empty identifier and signature log in; a user already logged in is replaced. */
    public void login(String identifier, String userSig, final TIMCallBack callBack) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            TIMServer.runOnMain(() -> callBack.onError(TIMServer.ERR_INVALID_PARAMS, "identifier and user sig are required"));
            return;
        }
        loginUser = identifier;
        TIMServer.profile(identifier);
        TIMServer.runOnMain(callBack::onSuccess);
    }

    /** Always succeeds, also when nobody is logged in. Group memberships stay as they are. */
    public void logout(final TIMCallBack callBack) {
        loginUser = null;
        TIMServer.runOnMain(callBack::onSuccess);
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** A message to groupId reaches the logged-in user if it is a member and did not send it. */
    void deliver(String groupId, TIMMessage message) {
        if (loginUser == null || loginUser.equals(message.getSender()) || !TIMServer.isMember(loginUser, groupId)) {
            return;
        }
        final List<TIMMessageListener> listeners = new ArrayList<>(messageListeners);
        final List<TIMMessage> messages = Collections.singletonList(message);
        TIMServer.runOnMain(() -> {
            for (TIMMessageListener listener : listeners) {
                if (listener.onNewMessages(messages)) {
                    break;
                }
            }
        });
    }

    /** Tips reach the logged-in user while it is a member (so its own join, not its own quit). */
    void deliverTips(final TIMGroupTipsElem elem) {
        final TIMGroupEventListener listener = groupEventListener;
        if (loginUser == null || listener == null || !TIMServer.isMember(loginUser, elem.getGroupId())) {
            return;
        }
        TIMServer.runOnMain(() -> listener.onGroupTipsEvent(elem));
    }

    void reset() {
        loginUser = null;
        messageListeners.clear();
        groupEventListener = null;
    }
}
