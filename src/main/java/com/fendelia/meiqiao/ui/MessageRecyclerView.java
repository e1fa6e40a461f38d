/*
 * Keeps the live room's chat messages in an in-memory list and shows them in a vertical
 * RecyclerView whose adapter reads that list directly. All rows share one layout, and each message
 * renders its own row, so different message kinds can display differently. addMessage appends a
 * message and scrolls to the new last row; the other two methods only refresh or empty the list.
 */
package com.fendelia.meiqiao.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天消息列表：每条消息用自己的showMessage显示，新消息滚动到底部
 */
public class MessageRecyclerView extends RecyclerView {
    private final List<Message> messages = new ArrayList<>();

    public MessageRecyclerView(Context context) {
        this(context, null);
    }

    public MessageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // the rows are the app's ViewHolder, which Message.showMessage fills
        setAdapter(new Adapter<com.fendelia.meiqiao.base.adapter.ViewHolder>() {
            @Override
            public com.fendelia.meiqiao.base.adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new com.fendelia.meiqiao.base.adapter.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ui_item_live_message, parent, false));
            }

            @Override
            public void onBindViewHolder(com.fendelia.meiqiao.base.adapter.ViewHolder holder, int position) {
                messages.get(position).showMessage(holder, getContext());
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
    }

    public void addMessage(Message message) {
        messages.add(message);
        // Only the inserted index is notified, so older rows are not rebound; the add must come
        // first so that getItemCount already includes the new row.
        getAdapter().notifyItemInserted(messages.size() - 1);
        scrollToPosition(messages.size() - 1);
    }

    /**
     * For messages changed in place elsewhere; the list itself is not touched.
     */
    public void notifyMessageDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    public void clearData() {
        messages.clear();
        getAdapter().notifyDataSetChanged();
    }
}
