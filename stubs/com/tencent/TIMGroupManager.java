// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/** Group membership of the logged-in user. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private TIMGroupManager() {
    }

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Joins at once (no approval); 10013 if already a member. Members get a Join tip. */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            fail(callBack, TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (TextUtils.isEmpty(groupId)) {
            fail(callBack, TIMServer.ERR_INVALID_PARAMS, "group id is required");
        } else if (!TIMServer.join(user, groupId)) {
            fail(callBack, TIMServer.ERR_ALREADY_MEMBER, "already a member of group " + groupId);
        } else {
            TIMServer.runOnMain(callBack::onSuccess);
        }
    }

    /** Leaves; 10007 if not a member. The remaining members get a Quit tip. */
    public void quitGroup(String groupId, final TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            fail(callBack, TIMServer.ERR_NOT_LOGGED_IN, "not logged in");
        } else if (!TIMServer.quit(user, groupId)) {
            fail(callBack, TIMServer.ERR_NOT_MEMBER, "not a member of group " + groupId);
        } else {
            TIMServer.runOnMain(callBack::onSuccess);
        }
    }

    /** The members in joining order; an unknown group has none. */
    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            TIMServer.runOnMain(() -> callBack.onError(TIMServer.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        TIMServer.Group group = TIMServer.findGroup(groupId);
        final List<TIMGroupMemberInfo> members = group == null ? new ArrayList<>() : new ArrayList<>(group.members.values());
        TIMServer.runOnMain(() -> callBack.onSuccess(members));
    }

    private static void fail(final TIMCallBack callBack, final int code, final String desc) {
        TIMServer.runOnMain(() -> callBack.onError(code, desc));
    }
}
