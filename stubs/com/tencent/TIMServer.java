// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-process IM service: user profiles, groups (members and history) and fan-out to the
 * logged-in user. Meant for the main thread; callbacks are posted on the main looper.
 */
final class TIMServer {
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMS = 6017;
    static final int ERR_NOT_MEMBER = 10007;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final String SYSTEM_SENDER = "@TIM#SYSTEM";

    static final class Group {
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();
        final List<TIMMessage> history = new ArrayList<>();
    }

    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static final Map<String, Group> groups = new HashMap<>();

    private TIMServer() {
    }

    static TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    static Group findGroup(String groupId) {
        return groups.get(groupId);
    }

    static boolean isMember(String identifier, String groupId) {
        Group group = groups.get(groupId);
        return group != null && group.members.containsKey(identifier);
    }

    /** Adds the user to the group (made on first join); false if already a member. */
    static boolean join(String identifier, String groupId) {
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group();
            groups.put(groupId, group);
        }
        if (group.members.containsKey(identifier)) {
            return false;
        }
        TIMGroupMemberInfo member = new TIMGroupMemberInfo(identifier);
        group.members.put(identifier, member);
        tips(TIMGroupTipsType.Join, groupId, identifier, member);
        return true;
    }

    /** Removes the user from the group; false if not a member. */
    static boolean quit(String identifier, String groupId) {
        Group group = groups.get(groupId);
        TIMGroupMemberInfo member = group == null ? null : group.members.remove(identifier);
        if (member == null) {
            return false;
        }
        tips(TIMGroupTipsType.Quit, groupId, identifier, member);
        return true;
    }

    private static void tips(TIMGroupTipsType type, String groupId, String identifier, TIMGroupMemberInfo member) {
        TIMManager.getInstance().deliverTips(new TIMGroupTipsElem(type, groupId, profile(identifier), member));
    }

    /** Stores a sent message in the group's history and hands it to the logged-in user. */
    static void post(String sender, String groupId, TIMMessage message) {
        message.stamp(sender, new TIMConversation(TIMConversationType.Group, groupId), TIMMessageStatus.SendSucc);
        Group group = groups.get(groupId);
        if (group == null) {
            group = new Group();
            groups.put(groupId, group);
        }
        group.history.add(message);
        TIMManager.getInstance().deliver(groupId, message);
    }

    /** Tells the members that the group is deleted, then drops it with its members and history. */
    static void deleteGroup(String groupId) {
        TIMMessage notice = new TIMMessage();
        notice.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, groupId));
        notice.stamp(SYSTEM_SENDER, new TIMConversation(TIMConversationType.Group, groupId), TIMMessageStatus.SendSucc);
        TIMManager.getInstance().deliver(groupId, notice);
        groups.remove(groupId);
    }

    static List<String> members(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? new ArrayList<>() : new ArrayList<>(group.members.keySet());
    }

    static List<TIMMessage> history(String groupId) {
        Group group = groups.get(groupId);
        return group == null ? new ArrayList<>() : new ArrayList<>(group.history);
    }

    static void reset() {
        profiles.clear();
        groups.clear();
        TIMManager.getInstance().reset();
    }

    static void runOnMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
