/*
 * Wraps a Tencent IM group system message and checks whether it announces a group deletion.
 * groupId is filled only as a side effect of isGroupDelete, so getGroupId returns null until that
 * method has found a delete element.
 */
package com.fendelia.meiqiao.model;

import android.content.Context;

import com.tencent.TIMElem;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;
import com.fendelia.meiqiao.base.adapter.ViewHolder;

public class GroupSystemMessage extends Message {

    private String groupId;

    public GroupSystemMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {

    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isGroupDelete() {
        boolean isDelete = false;
        // Scans every element without stopping at a match, so when there are several delete
        // elements, groupId ends up holding the last one's group.
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMGroupSystemElem) {
                TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem) elem;
                if (timGroupSystemElem.getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                    groupId = timGroupSystemElem.getGroupId();
                    isDelete = true;
                }
            }
        }
        return isDelete;
    }

    @Override
    public String getSummary() {
        return "";
    }

}
