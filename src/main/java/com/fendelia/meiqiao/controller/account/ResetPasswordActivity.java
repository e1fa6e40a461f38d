/*
 * Runs a two-step password reset inside one activity by swapping two nested fragments in the same
 * container. The first fragment validates a cell number, stores it in the activity and asks the
 * server for a verification code. When that request succeeds, the activity switches to the second
 * fragment, which collects the code and the new password and triggers the reset request. The
 * activity's cell, code and password fields are the state the fragments write and the request
 * methods read.
 */
package com.fendelia.meiqiao.controller.account;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.other.utils.ValidateUtils;

/**
 * 设置新密码页面
 */
public class ResetPasswordActivity extends BaseActivity {

    private static final int frag_input_cell = 0;
    private static final int frag_reset_pwd = 1;
    private InputCellFragment inputCellFragment;
    private ResetPwdFragment resetPwdFragment;
    /**
     * Written by the fragments before each request and read by the request methods, so each must
     * be set before the request that uses it.
     */
    private String cell;
    private String code;
    private String password;

    /**
     * 切换 界面
     *
     * @param fragId
     */
    private void switchFragment(int fragId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction;
        switch (fragId) {
            case frag_input_cell:
                transaction = manager.beginTransaction();
                transaction.replace(R.id.flContent, inputCellFragment);
                transaction.commit();
                break;
            case frag_reset_pwd:
                transaction = manager.beginTransaction();
                transaction.replace(R.id.flContent, resetPwdFragment);
                // This back stack entry lets Back pop the password step and return to the cell
                // input. The first step adds no entry, so Back there leaves the activity.
                transaction.addToBackStack((String) null);
                transaction.commit();
                break;
        }
    }

    @Override
    public void loadAsyncData(int requestId) {
        // requestId is ignored. The request sends the stored cell, code and password along with a
        // fixed 0 and null.
        requestData(ClientApi.resetPwd(cell, code, password, 0, null,
                new Response.Listener<SignInBiz>() {
                    @Override
                    public void onResponse(SignInBiz signInBiz) {
                        // Any non-zero status counts as failure and keeps the user on the password
                        // step with the server's msg shown; only status 0 shows the success
                        // message and closes the activity.
                        if (signInBiz.status != 0) {
                            resetPwdFragment.showErrorTips(signInBiz.msg);
                        } else {
                            showMsg("密码重置成功");
                            finish();
                        }
                    }
                }, initErrorListener()));
    }


    /**
     * 发送验证码, 成功后切换到设置密码页面
     */
    public void sendCellForGetVerifyCode() {
        requestData(ClientApi.reqVerifyCode4Pwd(cell, 1, new Response.Listener<BaseBiz>() {
            @Override
            public void onResponse(BaseBiz response) {
                if (response.status != 0) {
                    inputCellFragment.showErrorTips(response.msg);
                } else {
                    // The password step appears only after the server accepts the code request; on
                    // failure the user stays on the cell step.
                    switchFragment(frag_reset_pwd);
                }
            }
        }, initErrorListener()));

    }

    /**
     * 重新发送验证码
     */
    protected void reloadVerifyCode() {
        // Same request as sendCellForGetVerifyCode, but the results go to the password fragment:
        // an error shows its message there, and success restarts the resend countdown.
        // updateResendBtn and showErrorTips are private to the fragment, yet they can be called
        // here because the fragment is nested in this class.
        requestData(ClientApi.reqVerifyCode4Pwd(cell, 1, new Response.Listener<BaseBiz>() {
            @Override
            public void onResponse(BaseBiz response) {
                if (response.status != 0) {
                    resetPwdFragment.showErrorTips(response.msg);
                } else {
                    resetPwdFragment.updateResendBtn();
                }
            }
        }, initErrorListener()));

    }

    @Override
    protected void initData() {
        setTitle(R.string.title_activity_reset_password);
        // The ext_cell extra may be absent, which leaves cell null; the cell fragment then shows
        // an empty field.
        cell = getIntent().getStringExtra("ext_cell");
    }

    @Override
    protected void initView() {
        // Both fragments are created once here and reused by switchFragment, so the same instances
        // and their fields serve every switch.
        inputCellFragment = new InputCellFragment();
        resetPwdFragment = new ResetPwdFragment();

        switchFragment(frag_input_cell);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initData, but commit only schedules the fragment transaction. So
        // the cell fragment's own setup, which reads cell, runs after initData has loaded it from
        // the intent.
        setContentView(R.layout.activity_reset_password);

        initView();
        setupToolbar(true, -1);
        initData();

    }


    /**
     * 手机号输入
     */
    public static class InputCellFragment extends BaseFragment {
        /**
         * Set only when the host is a ResetPasswordActivity. Every other method here dereferences
         * it, so the fragment must be hosted by that activity.
         */
        private ResetPasswordActivity activity;

        private TextView tvTipError;
        private EditText etCell;
        private Button btnNextStep;

        private TextView tvPromptOptionSignIn;
        private FrameLayout flThirdEntry;
        private TextView ibWechat;
        private TextView ibWeibo;
        private TextView ibQQ;


        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof ResetPasswordActivity)
                this.activity = (ResetPasswordActivity) activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_input_cell, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Views are looked up first because the listener and data steps both use those fields.
            initView();
            initEvent();
            initData();
        }

        private void initView() {
            tvTipError = (TextView) fv(R.id.tvTipError);
            etCell = (EditText) fv(R.id.etCell);
            btnNextStep = (Button) fv(R.id.btnNextStep);

            tvPromptOptionSignIn = (TextView) fv(R.id.tvPromptOptionSignIn);
            flThirdEntry = (FrameLayout) fv(R.id.flThirdEntry);
            ibWechat = (TextView) fv(R.id.ibWechat);
            ibWeibo = (TextView) fv(R.id.ibWeibo);
            ibQQ = (TextView) fv(R.id.ibQQ);
        }

        private void initEvent() {
            btnNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSubmit();
                }
            });
        }

        private void initData() {
            activity.setTitle(R.string.title_activity_input_cell);

            // Prefills a number that came from the intent or from an earlier submission, since
            // doSubmit writes the number back to activity.cell.
            if (!TextUtils.isEmpty(activity.cell))
                etCell.setText(activity.cell);

            tvPromptOptionSignIn.setVisibility(View.GONE);
            flThirdEntry.setVisibility(View.GONE);

        }

        private void doSubmit() {
            // Checks run in order and stop at the first failure: empty, then length, then
            // ValidateUtils.isMobile. The input is trimmed first, so eleven digits with spaces
            // around them pass the length check. Ten digits fail with the length message before
            // the format check runs.
            String cell = etCell.getText().toString().trim();
            if (cell.isEmpty()) {
                showErrorTips(getResources().getString(R.string.error_cell_empty));
            } else if (cell.length() != 11) {
                showErrorTips(getResources().getString(R.string.error_cell_length));
            } else if (!ValidateUtils.isMobile(cell)) {
                showErrorTips(getResources().getString(R.string.error_cell_right));
            } else {
                activity.cell = cell;
                activity.sendCellForGetVerifyCode();
            }
        }

        public void showErrorTips(String msg) {
            tvTipError.setText(msg);
            tvTipError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 新密码设置
     */
    public static class ResetPwdFragment extends BaseFragment {
        private ResetPasswordActivity activity;

        private TextView tvTipError;
        private EditText etCode;
        private EditText etPassword;
        private Button btnResend;
        private Button btnEye;
        private Button btnNextStep;

        /**
         * Format string loaded in updateResendBtn and read by the countdown handler. It is set
         * before the first tick because updateResendBtn loads it before posting any message.
         */
        private String btnResendText;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof ResetPasswordActivity)
                this.activity = (ResetPasswordActivity) activity;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initView();
            initEvent();
            initData();
        }

        private void initView() {
            tvTipError = (TextView) fv(R.id.tvTipError);
            etCode = (EditText) fv(R.id.etCode);
            etPassword = (EditText) fv(R.id.etPassword);
            btnResend = (Button) fv(R.id.btnResend);
            btnEye = (Button) fv(R.id.btnEye);
            btnNextStep = (Button) fv(R.id.btnNextStep);
        }

        private void initEvent() {
            btnResend.setEnabled(false);
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.reloadVerifyCode();
                }
            });

            btnNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doResetPwd();
                }
            });

            btnEye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds whether the text is shown, and no tag counts as false. A tap
                    // while masked shows plain text with the pressed icon, a tap while shown masks
                    // the text, and the tag flips after each tap.
                    boolean visible = v.getTag() == null ? false : (boolean) v.getTag();
                    if (!visible) {
                        btnEye.setBackgroundResource(R.mipmap.ic_eye_pressed);
                        etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        btnEye.setBackgroundResource(R.mipmap.ic_eye);
                        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }

                    v.setTag(!visible);
                    // Puts the caret at the end of the text after the display mode changes.
                    etPassword.setSelection(etPassword.getText().length());
                }
            });
        }

        private void initData() {
            // The countdown starts when the fragment's views are set up, as long as a cell number
            // is stored.
            if (activity.cell != null)
                updateResendBtn();
        }

        private void updateResendBtn() {
            btnResendText = getResources().getString(R.string.resend_ph);
            btnResend.setEnabled(false);
            btnResend.setText(String.format(btnResendText, 60));
            btnResend.setVisibility(View.VISIBLE);
            // Any countdown already running is dropped and its count is reset before a new one
            // starts.
            cutCountHandler.removeMessages(0);
            // Queued ahead of the delayed tick, so the count is back at 60 before the first
            // decrement.
            cutCountHandler.sendEmptyMessage(1);
            cutCountHandler.sendEmptyMessageDelayed(0, 1000);
        }

        /**
         * Built with the no-argument Handler constructor when the fragment is created, so it
         * handles messages on that thread's looper. Message 0 is a one-second tick and message 1
         * resets the count.
         */
        private Handler cutCountHandler = new Handler() {
            // count lives in the handler rather than in updateResendBtn, and it returns to 60
            // after reaching 0 or when a new countdown starts.
            int count = 60;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // Trace from 60: each tick lowers count and shows the new value, so after 60
                    // ticks the label reads 0. The 61st tick finds count at 0, enables the button
                    // and shows the resend text.
                    if (count > 0) {
                        count--;
                        btnResend.setText(String.format(btnResendText, count));
                        cutCountHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        btnResend.setEnabled(true);
                        btnResend.setText(R.string.resend);
                        cutCountHandler.removeMessages(0);
                        count = 60;
                    }
                } else if (msg.what == 1) {
                    count = 60;
                }
            }
        };

        private void doResetPwd() {
            // The trimmed code is written to the activity before it is checked, so activity.code
            // changes even when validation fails.
            activity.code = etCode.getText().toString().trim();
            if (activity.code.isEmpty()) {
                showErrorTips("请输入正确的验证码");
            } else {
                activity.password = etPassword.getText().toString().trim();
                if (activity.password.isEmpty()) {
                    showErrorTips(getResources().getString(R.string.error_password_empty));
                } else if (!(activity.password.length() >= 6 && activity.password.length() <= 16)) {
                    showErrorTips(getResources().getString(R.string.error_password_length));
                } else {
                    // Clears any earlier tip before the request; a server error then shows a new
                    // one through showErrorTips.
                    tvTipError.setVisibility(View.GONE);
                    // loadAsyncData ignores the 0 and reads code and password from the fields just
                    // set.
                    activity.loadAsyncData(0);
                }
            }
        }

        private void showErrorTips(String msg) {
            tvTipError.setText(msg);
            tvTipError.setVisibility(View.VISIBLE);
        }
    }
}
