/*
 * Shows one live room's group chat on a ChatView and sends the user's messages to that group. The
 * constructor opens the group's conversation once; start registers two listeners, one for incoming
 * IM messages and one for ImDataRefresher, and stop unregisters them, so a presenter hears nothing
 * outside a start/stop pair. Every SDK callback checks view before using it, because destroy
 * clears view while sends, history or member requests may still be in flight. History and member
 * loading take their own group id and do not use the one given to the constructor.
 */
package com.caldeza.im.presentation.presenter;

import android.util.Log;

import com.caldeza.im.presentation.refresh.ImDataRefresher;
import com.caldeza.im.presentation.view.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat of one live room's group for a ChatView. Between start and stop, the group's new messages
 * from others go to showMessage; own sends are reported through onSendMessageSuccess/Fail.
 * After destroy nothing more reaches the view.
 */
public class GroupChatPresenter {
    private static final String TAG = "GroupChatPresenter";
    private static final int HISTORY_COUNT = 20;

    private ChatView view;
    private final String groupId;
    private final TIMConversationType type;
    private final TIMConversation conversation;

    /**
     * Filters the SDK's app-wide message stream: only messages whose conversation has this
     * presenter's type and peer reach the view, so a message from another group or a private chat
     * is dropped.
     */
    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            for (TIMMessage message : messages) {
                TIMConversation from = message.getConversation();
                if (view != null && from != null && from.getType() == type && groupId.equals(from.getPeer())) {
                    view.showMessage(message);
                }
            }
            // Other rooms' presenters may be listening too.
            return false;
        }
    };

    /**
     * Registered with ImDataRefresher during start; a refresh calls showMessage with null, which
     * the view treats as a redraw of its list rather than a new message.
     */
    private final ImDataRefresher.OnRefreshListener refreshListener = new ImDataRefresher.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (view != null) {
                view.showMessage(null);
            }
        }
    };

    public GroupChatPresenter(ChatView view, String groupId, TIMConversationType type) {
        this.view = view;
        this.groupId = groupId;
        this.type = type;
        // Fetched once and reused by pause and sendMessage, so both act on the constructor's
        // group.
        conversation = TIMManager.getInstance().getConversation(type, groupId);
    }

    public void start() {
        TIMManager.getInstance().addMessageListener(messageListener);
        ImDataRefresher.getInstance().addListener(refreshListener);
    }

    /** The screen leaves the foreground: what was received so far counts as read. */
    public void pause() {
        conversation.setReadMessage();
    }

    public void stop() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        ImDataRefresher.getInstance().removeListener(refreshListener);
    }

    public void destroy() {
        // Unregisters first, then clears view, so the listeners stop and any late callback sees
        // null and does nothing.
        stop();
        view = null;
    }

    public void sendMessage(final TIMMessage message) {
        // The message is captured so a failed send can be handed back to the view, for example to
        // mark it as failed.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "send failed " + code + ": " + desc);
                if (view != null) {
                    view.onSendMessageFail(code, desc, message);
                }
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                if (view != null) {
                    view.onSendMessageSuccess(sent);
                }
            }
        });
    }

    /** Shows the group's latest messages through showMessage, oldest first. */
    public void loadHistory(String groupId) {
        // Fetches up to HISTORY_COUNT (20) messages, with null as the anchor message, from the
        // conversation of the groupId argument. That argument may differ from the field of the
        // same name, and the results are not filtered by group.
        TIMManager.getInstance().getConversation(type, groupId).getMessage(HISTORY_COUNT, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.w(TAG, "history failed " + code + ": " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> newestFirst) {
                        // Walks the list backwards so the oldest is shown first: for [c, b, a] it
                        // shows a, then b, then c. The view null check stops the loop midway if
                        // destroy runs.
                        for (int i = newestFirst.size() - 1; i >= 0 && view != null; i--) {
                            view.showMessage(newestFirst.get(i));
                        }
                    }
                });
    }

    /** Passes the profiles of the group's members, in joining order, to showGroupMember. */
    public void loadGroupMembers(String groupId) {
        // Two chained requests: the member list gives identifiers, then a profile lookup for those
        // identifiers gives what the view shows. A failure at either step is only logged, and the
        // view gets nothing.
        TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                Log.w(TAG, "members failed " + code + ": " + desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> members) {
                List<String> identifiers = new ArrayList<>();
                for (TIMGroupMemberInfo member : members) {
                    identifiers.add(member.getUser());
                }
                TIMFriendshipManager.getInstance().getUsersProfile(identifiers, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.w(TAG, "profiles failed " + code + ": " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        if (view != null) {
                            view.showGroupMember(profiles);
                        }
                    }
                });
            }
        });
    }
}
