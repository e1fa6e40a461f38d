/*
 * Shows a join or quit notice in the live comment view. The notice is the nick name, coloured with
 * live_text, followed by the text that TextMessage's getString builds from the message's elements.
 * Only the name prefix is added on top of TextMessage's own text handling.
 */
package com.fendelia.meiqiao.model;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 入群和退群消息展示
 */

public class JoinAndQuitMessage extends TextMessage {

    private String nickName;

    public JoinAndQuitMessage(String nickName, String msg) {
        // The notice text goes to TextMessage's constructor, and showMessage later reads it back
        // from the wrapped message element by element.
        super(msg);
        this.nickName = nickName;
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        List<TIMElem> cells = new ArrayList<>();
        boolean isSystem = false;
        for (int i = 0; i < message.getElementCount(); i++) {
            cells.add(message.getElement(i));
            // isSystem turns true if any element is plain text; only when none is does an extra
            // leading space go in before the name is added.
            if (message.getElement(i).getType() == TIMElemType.Text)
                isSystem = true;
        }
        SpannableStringBuilder spannableString = getString(cells, context);
        if (!isSystem)
            spannableString.insert(0, " ");
        String name = nickName + " ";
        // The name and one space go first, so nick name Amy and text hi give "Amy hi", and the
        // span below colours only the first four characters.
        spannableString.insert(0, name);
        int color = ContextCompat.getColor(context, R.color.live_text);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.live_comments_text, spannableString);
    }
}
