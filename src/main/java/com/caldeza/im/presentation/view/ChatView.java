package com.caldeza.im.presentation.view;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * A live room screen. GroupChatPresenter calls the message and member methods; the room's widgets
 * (chat input, product list, beauty panel) call the rest.
 */
public interface ChatView {

    /** A message of the room, or null when only the shown list needs refreshing. */
    void showMessage(TIMMessage message);

    void showDraft(TIMMessageDraft draft);

    void showGroupMember(List<TIMUserProfile> members);

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void showProductDetail(String url);

    void clickLike();

    void clickShare();

    void switchCamera();

    void onProgectShow(boolean show);

    void onBeautyLayoutShow(boolean show);

    void setmBeautyLevel(int beautyLevel, int whiteLevel);

    void showInputDialog();
}
