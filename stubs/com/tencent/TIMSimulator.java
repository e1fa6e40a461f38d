// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Test hook, not part of the SDK: acts as any in-process user (also the logged-in one), and reads
 * a group's state. Effects are immediate; listener callbacks are posted on the main looper.
 * <pre>
 * TIMSimulator.user("mq_user_7").setProfile("Amy", "http://x/a.png").joinGroup("group_3");
 * TIMSimulator.user("mq_user_7").sendText("group_3", "hello");
 * </pre>
 */
public final class TIMSimulator {
    private final String identifier;

    private TIMSimulator(String identifier) {
        this.identifier = identifier;
    }

    public static TIMSimulator user(String identifier) {
        return new TIMSimulator(identifier);
    }

    public TIMSimulator setProfile(String nickName, String faceUrl) {
        TIMUserProfile profile = TIMServer.profile(identifier);
        profile.nickName = nickName;
        profile.faceUrl = faceUrl;
        return this;
    }

    /** Joins (nothing if already a member); members, the joiner included, get a Join tip. */
    public TIMSimulator joinGroup(String groupId) {
        TIMServer.join(identifier, groupId);
        return this;
    }

    /** Leaves (nothing if not a member); the remaining members get a Quit tip. */
    public TIMSimulator quitGroup(String groupId) {
        TIMServer.quit(identifier, groupId);
        return this;
    }

    /**
     * Sends as this user, member or not (as the IM's server API may); returns the sent message. The
     * logged-in user's listeners get it if it is a member and is not this user.
     */
    public TIMMessage sendMessage(String groupId, TIMMessage message) {
        TIMServer.post(identifier, groupId, message);
        return message;
    }

    public TIMMessage sendText(String groupId, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return sendMessage(groupId, message);
    }

    /** A custom element holding the UTF-8 bytes of data (the app's JSON payloads). */
    public TIMMessage sendCustom(String groupId, String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(Charset.forName("UTF-8")));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return sendMessage(groupId, message);
    }

    /**
     * Members get a group-delete system message (sender "@TIM#SYSTEM"); then the group, its
     * members and history go.
     */
    public static void deleteGroup(String groupId) {
        TIMServer.deleteGroup(groupId);
    }

    public static List<String> members(String groupId) {
        return TIMServer.members(groupId);
    }

    /** Everything sent to the group, oldest first (the app's own sends included). */
    public static List<TIMMessage> history(String groupId) {
        return TIMServer.history(groupId);
    }

    /** Forgets all users, groups and messages, logs out, and drops the listeners. */
    public static void reset() {
        TIMServer.reset();
    }
}
