/*
 * Turns a Tencent IM group tips element into a Chinese notice for the live room and shows it in
 * the comment text view. getSummary builds the text from element 0 according to the tip type:
 * members joining, a member quitting or being kicked, admin changes, or info changes. showMessage
 * only sets that text.
 */
package com.fendelia.meiqiao.model;

import android.content.Context;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMMessage;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.ViewHolder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 群Tip消息
 */

public class GroupTipMessage extends Message {


    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        StringBuilder buffer = new StringBuilder();
        // Treats element 0 as a TIMGroupTipsElem.
        TIMGroupTipsElem elem = (TIMGroupTipsElem) message.getElement(0);
        // The changed-member iterator is read only in the Join and ModifyMemberInfo cases.
        Iterator<Map.Entry<String, TIMGroupMemberInfo>> iterator = elem.getChangedGroupMemberInfo().entrySet().iterator();
        String tip = "";

        switch (elem.getTipsType()) {
            case Join:
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> entry = iterator.next();
                    TIMGroupMemberInfo info = entry.getValue();
                    // Each name is followed by a space, so joiners A and B give "A B 加入直播室".
                    buffer.append(getName(info)).append(" ");
                }

                tip = buffer + "加入直播室";

                break;
            case Quit:
                // Quit names the operating user's id directly rather than a name card.
                tip = elem.getOpUser() + "退出直播室";
                break;
            case Kick:
                List<String> users = elem.getUserList();
                // Only the first listed user is named, even when the list holds several.
                tip = users.get(0) + "被踢出直播室";
                break;
            case SetAdmin:
            case CancelAdmin:
                tip = "管理员变更";
                break;
            case ModifyGroupInfo:
                tip = "直播室资料变更";
                break;
            case ModifyMemberInfo:
                while (iterator.hasNext()) {
                    Map.Entry<String, TIMGroupMemberInfo> entry = iterator.next();
                    TIMGroupMemberInfo info = entry.getValue();
                    buffer.append(getName(info)).append(" ");
                }
                tip = buffer + "主播资料变更";
                break;
            // Any other tip type leaves the tip as an empty string.
            default:
        }

        return tip;
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        holder.setText(R.id.live_comments_text, getSummary());
    }

    private String getName(TIMGroupMemberInfo info) {
        // Prefers the group name card and falls back to the user id when the card is empty.
        return info.getNameCard().equals("") ? info.getUser() : info.getNameCard();
    }

}
