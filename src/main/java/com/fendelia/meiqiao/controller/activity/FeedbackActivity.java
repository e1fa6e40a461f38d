/*
 * Collects feedback with a name, phone number, optional contact and message, and posts it to the
 * server. An inner view-model binds the form views, prefills the name and phone of a signed-in
 * user, enables the submit button only when the message has non-blank text, and validates the
 * fields before sending. Any response the request listener gets shows a thank-you message and
 * closes the screen.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.other.utils.ValidateUtils;

public class FeedbackActivity extends BaseActivity {

    FeedbackViewModel cooker;

    /**
     * Set only when the user is signed in; null leaves the name and phone fields empty.
     */
    private User mUser;

    public static Intent createIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    private void receiveData() {

        if (UserAccessUtil.isSignIn(this)) {
            mUser = UserAccessUtil.access(this);
        }
    }

    private void setupCooker() {
        cooker = new FeedbackViewModel();
        cooker.initView();
        cooker.initEvent();
        cooker.updateUI();
    }

    /**
     * NEW_TASK lets a caller that is not an activity, such as an application context, start this
     * screen.
     */
    public static void startActivity(Context context, User user) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("ext_user", user);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        receiveData();
        setupToolbar(true, -1);
        // Runs after receiveData, so updateUI can see mUser when it prefills the form.
        setupCooker();
        setTitle("意见反馈");
    }

    /**
     * Inner class so it can reach the activity's fv, requestData, showMsg and mUser. It keeps the
     * form views plus the values last copied from them by commitFeedback.
     */
    class FeedbackViewModel {

        EditText etName;
        EditText etCell;
        EditText etContact;
        EditText etContent;
        Button btnCommit;

        /**
         * These stay null until the first commit, which is what lets updateUI tell that nothing
         * was entered yet.
         */
        String name;
        String cell;
        String contact;
        String content;

        private void asyncData() {

            requestData(ClientApi.feedback(name, cell, contact, content,
                    new Response.Listener<ApiBiz>() {
                        @Override
                        public void onResponse(ApiBiz response) {

                            showMsg("提交成功!谢谢哈...");
                            FeedbackActivity.this.finish();
                        }
                    }, initErrorListener()
            ));
        }

        /**
         * The checks run in order and only the first failure shows a toast. For example,
         * "1380013800" fails on length (10) before the mobile-format check. cell is never null
         * here, because it comes from getText().toString(). contact is not checked.
         */
        private boolean validateRule() {

            boolean result = false;

            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(getApplicationContext(), "请输入用户名!");
            } else if (cell.length() != 11) {
                ToastUtils.showShort(getApplicationContext(), "请输入正确的手机号!");
            } else if (!ValidateUtils.isMobile(cell)) {
                ToastUtils.showShort(getApplicationContext(), "请输入正确的手机号!");
            } else if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(getApplicationContext(), "请输入您的建议,谢谢!");
            } else {
                result = true;
            }

            return result;
        }

        public void commitFeedback() {

            name = etName.getText().toString();
            cell = etCell.getText().toString();
            contact = etContact.getText().toString();
            content = etContent.getText().toString();

            if (validateRule()) {
                asyncData();
            }

        }

        public void initEvent() {

            // The button starts disabled and is enabled only by the content watcher below.
            btnCommit.setEnabled(false);
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitFeedback();
                }
            });

            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The message is trimmed only for this check, so "   " keeps the button
                    // disabled. validateRule tests content without trimming.
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        btnCommit.setEnabled(false);
                    } else {
                        btnCommit.setEnabled(true);
                    }
                }
            });
        }

        public void initView() {

            etName = fv(R.id.etName);
            etCell = fv(R.id.etCell);
            etContact = fv(R.id.etContact);
            etContent = fv(R.id.etContent);
            btnCommit = fv(R.id.btnCommit);
        }

        public void updateUI() {

            // Prefills only when no name has been read from the form yet and a signed-in user
            // exists, using their nickname and phone.
            if (TextUtils.isEmpty(name) && mUser != null) {
                etName.setText(mUser.getNickname());
                etCell.setText(mUser.getCell());
            }
        }

    }

}
