/*
 * Shows the anchor's name and the audience count in the live room header. The avatar view is
 * handed out through getAvatarImageView so a caller can load the image into it.
 */
package com.fendelia.meiqiao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelia.meiqiao.R;

/**
 * 直播间左上角的主播信息：头像、名字和在线人数
 */
public class LiveToUser extends LinearLayout {
    private ImageView avatar;
    private TextView name;
    private TextView onLineNum;

    public LiveToUser(Context context) {
        this(context, null);
    }

    public LiveToUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_live_to_user, this);
        avatar = (ImageView) findViewById(R.id.live_to_user_avatar);
        name = (TextView) findViewById(R.id.live_to_user_name);
        onLineNum = (TextView) findViewById(R.id.live_to_user_num);
    }

    public void setOnLineNum(long num) {
        // The text comes from the chat_online_num string resource with num as its format argument,
        // so the wording and the format specifier live in resources.
        onLineNum.setText(getContext().getString(R.string.chat_online_num, num));
    }

    public void setGroupName(String groupName) {
        name.setText(groupName);
    }

    public ImageView getAvatarImageView() {
        return avatar;
    }
}
