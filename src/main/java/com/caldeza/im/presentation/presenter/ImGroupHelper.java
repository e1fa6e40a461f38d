package com.caldeza.im.presentation.presenter;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

/**
 * Joining and leaving a live room's group as the logged-in IM user. Joining a group the user is
 * already in fails with code 10013.
 */
public final class ImGroupHelper {

    private ImGroupHelper() {
    }

    public static void joinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, callBack);
    }

    public static void exitGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().quitGroup(groupId, callBack);
    }
}
