// Stand-in for the Tencent IM SDK (com.tencent.TIM*), written for this project from the app's call sites;
// not the vendor's code.
package com.tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A group tip: who (the operator) did what in which group, and whose membership changed. */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String groupId;
    private final TIMUserProfile opUserInfo;
    private final Map<String, TIMGroupMemberInfo> changed = new LinkedHashMap<>();

    TIMGroupTipsElem(TIMGroupTipsType tipsType, String groupId, TIMUserProfile opUserInfo, TIMGroupMemberInfo member) {
        this.tipsType = tipsType;
        this.groupId = groupId;
        this.opUserInfo = opUserInfo;
        changed.put(member.getUser(), member);
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUserInfo.getIdentifier();
    }

    public TIMUserProfile getOpUserInfo() {
        return opUserInfo;
    }

    public Map<String, TIMGroupMemberInfo> getChangedGroupMemberInfo() {
        return changed;
    }

    public List<String> getUserList() {
        return new ArrayList<>(changed.keySet());
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
