/*
 * Inflates the bottom bar of the live room and turns taps on its hint, like and share views into
 * calls on the ChatView given through setChatView.
 */
package com.fendelia.meiqiao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caldeza.im.presentation.view.ChatView;
import com.fendelia.meiqiao.R;

/**
 * 直播间底部操作栏：点输入提示打开输入框，点心点赞，点分享分享直播
 */
public class ChatInput extends LinearLayout implements View.OnClickListener {
    private ChatView chatView;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_chat_input, this);
        // The bar itself is the single listener for all three views, and onClick dispatches by
        // view id.
        findViewById(R.id.chat_input_hint).setOnClickListener(this);
        findViewById(R.id.chat_input_like).setOnClickListener(this);
        findViewById(R.id.chat_input_share).setOnClickListener(this);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void onClick(View v) {
        // Until setChatView is called, taps are silently dropped instead of failing, so the bar
        // can be inflated before the chat screen is connected.
        if (chatView == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.chat_input_hint:
                chatView.showInputDialog();
                break;
            case R.id.chat_input_like:
                chatView.clickLike();
                break;
            case R.id.chat_input_share:
                chatView.clickShare();
                break;
        }
    }
}
