/*
 * Abstract base for chat messages wrapping a Tencent IM TIMMessage in the package-visible message
 * field, which subclass constructors set. Sender, send status, self and removal queries are
 * forwarded to that message. Saving, display and the summary text are left to each subclass.
 */
package com.fendelia.meiqiao.model;

import android.content.Context;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.fendelia.meiqiao.base.adapter.ViewHolder;

/**
 * 聊天消息的管理类
 */
public abstract class Message {

    protected final String TAG = "Message";

    TIMMessage message;
    private String desc;                //描述
    private boolean hasTime;            //显示时间

    /**
     * 保存消息，
     */
    public abstract void save();

    /**
     * 添加消息显示，各类子消息完成自己的显示逻辑
     *
     * @param holder
     * @param context
     */
    public abstract void showMessage(ViewHolder holder, Context context);

    public String getSender() {
        // A null sender becomes an empty string.
        return message.getSender() == null ? "" : message.getSender();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public void remove() {
        // The removal is skipped when no message was set.
        if (message != null)
            message.remove();
    }

    public TIMMessage getMessage() {
        return message;
    }

    public void setSender(String id) {
        message.setSender(id);
    }

    public abstract String getSummary();
}
