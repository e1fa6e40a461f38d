/*
 * A text-input dialog for a group chat: it sends the typed text through the GroupChatPresenter, or
 * opens sign-in when no user is signed in, and then closes. A global-layout listener measures how
 * far the soft keyboard pushes up the visible window frame, reports that height to an
 * OnKeyBordListener, and dismisses the dialog when the keyboard goes away. Every dismissal
 * notifies the same listener through the overridden dismiss.
 */
package com.fendelia.meiqiao.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldeza.im.presentation.presenter.GroupChatPresenter;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.model.Message;
import com.fendelia.meiqiao.model.TextMessage;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.LogUtils;

/**
 * 输入框
 */
public class InputTextMsgDialog extends Dialog {
    private static final String TAG = InputTextMsgDialog.class.getSimpleName();
    private Context mContext;
    private EditText messageTextView;

    private TextView mSend;
    private InputMethodManager imm;
    private GroupChatPresenter mChatPresenter;

    private int mLastDiff = 0;
    private OnKeyBordListener mKeyBordListener;
    private View mLayout;

    public InputTextMsgDialog(Context context, GroupChatPresenter chatPresenter) {
        super(context, R.style.inputDialog);
        this.mContext = context;
        this.mChatPresenter = chatPresenter;

        setContentView(R.layout.ui_input_text_msg);
        messageTextView = (EditText) findViewById(R.id.chat_input_edit_text);
        mLayout = findViewById(R.id.ui_input_text_msg_layout);
        mSend = (TextView) findViewById(R.id.ui_input_text_send);

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });

        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A tap on the outer layout hides the keyboard and dismisses, so tapping outside the input
        // closes the dialog.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                InputTextMsgDialog.this.dismiss();
            }
        });

        LinearLayout mInputLayout = (LinearLayout) findViewById(R.id.ui_input_text_layout);
        ViewTreeObserver vto = mInputLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame excludes the area the keyboard covers, so root height minus
                // its bottom gives the keyboard height, e.g. 1920 - 1100 = 820.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //计算底部拉起来的高度
                int diff = screenHeight - r.bottom;

                // Dismisses only on the change from shown to hidden: the previous pass saw a
                // positive height and this one sees none. A first layout before the keyboard opens
                // does not close the dialog.
                if (diff <= 0 && mLastDiff > 0) {
                    imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
                    InputTextMsgDialog.this.dismiss();
                }

                // Stored on every pass so the next pass can detect that change; each positive
                // height is reported again, even if unchanged.
                mLastDiff = diff;
                if (mLastDiff > 0) {
                    LogUtils.i("show:" + mLastDiff);
                    if (mKeyBordListener != null) {
                        mKeyBordListener.showKeyBord(mLastDiff);
                    }
                }
            }
        });
    }

    private void sendMsg() {
        // Empty input only shows a toast and keeps the dialog open.
        if (messageTextView.getText().length() > 0) {
            if (UserAccessUtil.isSignIn(mContext)) {
                String text = messageTextView.getText().toString();
                Message msg = new TextMessage(text);
                mChatPresenter.sendMessage(msg.getMessage());
            } else {
                mContext.startActivity(SignInActivity.createIntent(mContext));
            }
            // The dialog closes after either branch, so a signed-out user leaves it once sign-in
            // opens.
            imm.showSoftInput(messageTextView, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(messageTextView.getWindowToken(), 0);
            dismiss();
        } else {
            Toast.makeText(mContext, "聊天内容不能为空", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.i("dismiss");
        if (mKeyBordListener != null) {
            mKeyBordListener.hideKeyBord();
        }
    }

    public interface OnKeyBordListener {
        void showKeyBord(int h);

        void hideKeyBord();
    }

    public void setmKeyBordListener(OnKeyBordListener listener) {
        this.mKeyBordListener = listener;
    }
}
