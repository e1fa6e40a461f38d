// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: an ordered list of elements. Sender, conversation and status are filled in when it is
 * sent (or received); before that it belongs to whoever made it, so isSelf() is true.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    private TIMConversation conversation;
    private TIMMessageStatus status = TIMMessageStatus.Sending;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public boolean isSelf() {
        return sender == null || sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Null until the message was sent or received. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** The sender's membership of the message's group, or null if the sender is not in it. */
    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        if (conversation == null || sender == null) {
            return null;
        }
        TIMServer.Group group = TIMServer.findGroup(conversation.getPeer());
        return group == null ? null : group.members.get(sender);
    }

    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : TIMServer.profile(sender);
    }

    /** Deletes the message from its group's history; false if it was not there. */
    public boolean remove() {
        boolean removed = false;
        if (conversation != null) {
            TIMServer.Group group = TIMServer.findGroup(conversation.getPeer());
            removed = group != null && group.history.remove(this);
        }
        status = TIMMessageStatus.HasDeleted;
        return removed;
    }

    void stamp(String sender, TIMConversation conversation, TIMMessageStatus status) {
        this.sender = sender;
        this.conversation = conversation;
        this.status = status;
    }
}
