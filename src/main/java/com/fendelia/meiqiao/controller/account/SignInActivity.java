/*
 * Runs phone-and-password sign-in and third-party sign-in, then logs the returned user into the IM
 * service before saving the session. The activity hosts one fragment. The fragment checks the
 * input, copies the cell and password into the activity's fields and calls loadAsyncData. The
 * server's user then goes to exitGuestLogin, which ends any live IM session before loginIm. The
 * user is saved only in loginIm's onSuccess. Third-party taps go through onLoginListener, which
 * either opens sign-up for an account without a cell or joins the same IM login path.
 */
package com.fendelia.meiqiao.controller.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Response;
import com.caldeza.im.presentation.login.ImLoginManager;
import com.tencent.TIMCallBack;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.bean.business.ThirdPartyBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.event.OnLoginListener;
import com.fendelia.meiqiao.event.SignInUtils;
import com.fendelia.meiqiao.event.TpUser;
import com.fendelia.meiqiao.eventbus.LoginStatus;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.other.utils.ValidateUtils;
import com.fendelia.meiqiao.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录界面
 */
public class SignInActivity extends BaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }

    /**
     * Index for switchFragment; it is the only value with a case there.
     */
    public final static int frag_sign_in = 0;

    /**
     * The fragment writes cell and password before calling loadAsyncData, which sends them; the
     * forget-password link also writes cell.
     */
    private String cell;
    private String password;
    private String code = "9999";

    /**
     * Created in initView and kept for the activity's lifetime. The server status branch shows its
     * error tips through it, and the missing-Wechat path re-arms its buttons through it.
     */
    private SignInFragment signInFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // Must run before setupFragment, because switchFragment hands signInFragment to the
        // transaction.
        initView();
        setupToolbar(true, -1);
        setupFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any time this screen comes back with a saved user, for example after sign-up, it closes
        // with RESULT_OK.
        if (UserAccessUtil.isSignIn(getApplicationContext())) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initView() {
        signInFragment = new SignInFragment();
    }

    private void setupFragment() {
        fragmentManager = getSupportFragmentManager();
        switchFragment(frag_sign_in);
    }

    /**
     * Only frag_sign_in has a case; any other value replaces nothing.
     */
    private void switchFragment(int which) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (which) {
            case frag_sign_in:
                transaction.replace(R.id.flSignInContent, signInFragment);
                transaction.commit();
                break;
        }
    }

    @Override
    public void loadAsyncData(int index) {
        // The index is ignored. The request carries the cell and password set by doSignIn plus the
        // JPush registration ID, and failures go to initErrorListener.
        requestData(
                ClientApi.signIn(
                        cell, password, JPushInterface.getRegistrationID(getApplicationContext()),
                        new Response.Listener<SignInBiz>() {
                            @Override
                            public void onResponse(SignInBiz biz) {

                                // A nonzero status shows the server's msg in the fragment. Status
                                // 0 with a user goes on to the IM login. A null reply, or status 0
                                // without a user, does nothing.
                                if (biz != null && biz.status != 0) {
                                    signInFragment.showErrorTips(biz.msg);
                                } else if (biz != null && biz.getUser() != null) {
                                    exitGuestLogin(biz.getUser());
                                }
                            }
                        },
                        initErrorListener()
                ));
    }

    /**
     * 用户登入
     */
    public static class SignInFragment extends BaseFragment {

        /**
         * Set in onAttach only when the host is a SignInActivity; every listener here reads
         * through it.
         */
        private SignInActivity activity;

        private TextView tvTipError;
        private EditText etCell;
        private EditText etPassword;
        private Button btnEye;
        private Button btnNextStep;
        private TextView tvForgetPassword;
        private TextView ibWechat;
        private TextView ibWeibo;
        private TextView ibQQ;
        private Button btnSignUp;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Views are looked up here, after onCreateView has set rootView.
            initView();
            activity.setTitle(R.string.title_activity_sign_in);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (context instanceof SignInActivity) {
                this.activity = (SignInActivity) context;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
            return rootView;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Listeners are set on every resume, so the three third-party buttons are enabled
            // again when the user returns, for example from an authorization screen.
            initEvent();
        }

        private void initView() {
            tvTipError = (TextView) fv(R.id.tvTipError);
            etCell = (EditText) fv(R.id.etCell);
            etPassword = (EditText) fv(R.id.etPassword);
            btnEye = (Button) fv(R.id.btnEye);
            btnNextStep = (Button) fv(R.id.btnNextStep);
            tvForgetPassword = (TextView) fv(R.id.tvForgetPassword);
            ibWechat = (TextView) fv(R.id.ibWechat);
            ibWeibo = (TextView) fv(R.id.ibWeibo);
            ibQQ = (TextView) fv(R.id.ibQQ);
            btnSignUp = (Button) fv(R.id.btnSignUp);
        }

        private void initEvent() {

            //登录
            btnNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSignIn();
                }
            });

            //注册
            btnSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity.getApplicationContext(), SignUpActivity.class);
                    // Sign-up opens for result with request code 100; if it leaves a saved user,
                    // the activity's onResume closes this screen.
                    startActivityForResult(intent, 100);
                }
            });

            //重置密码
            tvForgetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed cell, even if empty or unchecked, is passed as ext_cell to the
                    // reset screen.
                    activity.cell = etCell.getText().toString().trim();
                    Intent intent = new Intent(activity.getApplicationContext(), ResetPasswordActivity.class);
                    intent.putExtra("ext_cell", activity.cell);
                    startActivity(intent);
                }
            });

            //使用QQ帐号登录
            ibQQ.setEnabled(true);
            ibQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap builds a new SignInUtils and reports back through the activity's
                    // shared onLoginListener.
                    new SignInUtils(activity.getApplicationContext())
                            .ThirdPartySignIn(SignInUtils.ThirdParty.tp_qq, activity.onLoginListener);
                    // The button stays disabled until initEvent runs again, which happens on the
                    // next resume or after the missing-Wechat error.
                    ibQQ.setEnabled(false);
                }
            });

            //使用微信帐号登录
            ibWechat.setEnabled(true);
            ibWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SignInUtils(activity.getApplicationContext())
                            .ThirdPartySignIn(SignInUtils.ThirdParty.tp_wechat, activity.onLoginListener);
                    ibWechat.setEnabled(false);
                }
            });

            //使用微博帐号登录
            ibWeibo.setEnabled(true);
            ibWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SignInUtils(activity.getApplicationContext())
                            .ThirdPartySignIn(SignInUtils.ThirdParty.tp_weibo, activity.onLoginListener);
                    ibWeibo.setEnabled(false);
                }
            });

            //显示密码
            btnEye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds whether the text is shown, and a null tag counts as false.
                    // The first tap shows the text and sets the tag to true. The second tap
                    // masks the text and sets it back to false.
                    boolean isOpenEye = false;
                    if (v.getTag() != null) {
                        isOpenEye = (Boolean) v.getTag();
                    }

                    if (!isOpenEye) {
                        btnEye.setBackgroundResource(R.mipmap.ic_eye_pressed);
                        etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        btnEye.setBackgroundResource(R.mipmap.ic_eye);
                        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    v.setTag(!isOpenEye);
                    // Puts the cursor back at the end of the password after the transformation
                    // method changes.
                    etPassword.setSelection(etPassword.getText().length());
                }
            });
        }

        /**
         * Checks run in order and stop at the first failure, whose message goes to showErrorTips.
         * For example, "1380013800" (10 digits) passes the empty check but fails the length check,
         * before ValidateUtils is consulted.
         */
        private void doSignIn() {
            String cell = etCell.getText().toString().trim();
            if (cell.isEmpty()) {
                showErrorTips(getResources().getString(R.string.error_cell_empty));
                return;
            }

            if (cell.length() != 11) {
                showErrorTips(getResources().getString(R.string.error_cell_length));
                return;
            }

            if (!ValidateUtils.isMobile(cell)) {
                showErrorTips(getResources().getString(R.string.error_cell_right));
                return;
            }


            // Trimming comes before the length test, so " abc12 " counts as 5 characters and is
            // rejected. "abc123" passes the inclusive range of 6 to 16.
            String password = etPassword.getText().toString().trim();
            if (password.isEmpty()) {
                showErrorTips(getResources().getString(R.string.error_password_empty));
                return;
            }

            if (password.length() < 6 || password.length() > 16) {
                showErrorTips(getResources().getString(R.string.error_password_length));
                return;
            }

            // Hides any earlier error before the request goes out.
            tvTipError.setVisibility(View.GONE);
            activity.cell = cell;
            activity.password = password;

            activity.loadAsyncData(0);
        }

        /**
         * The activity also calls this directly to show the server's msg for a nonzero status.
         */
        private void showErrorTips(String msg) {
            tvTipError.setText(msg);
            tvTipError.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 退出test帐号 登录
     */
    private void exitGuestLogin(final User user) {

        //test帐号 login
        if (ImLoginManager.isLoggedOut()) {
            // With no IM session open, the new user logs in straight away.
            loginIm(user);
            return;
        }

        // An active IM session is logged out first, and the new user logs in only from onSuccess.
        // If logout fails, a log line is written, an error message is shown and the login never
        // starts.
        ImLoginManager.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.i("login out error:" + i + ":" + s);
                showMsg(R.string.login_error);
            }

            @Override
            public void onSuccess() {
                // Posts LoginStatus(3) to EventBus subscribers after the old session ends and
                // before the new login starts.
                EventBus.getDefault().post(new LoginStatus(3));

                //test帐号 login
                loginIm(user);
            }
        });
    }

    /**
     * im login
     */
    private void loginIm(final User user) {
        // The identifier and user signature both come from the User that the server returned.
        ImLoginManager.login(user.getIdentifier(), user.getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtils.i("login code:" + i + "login msg:" + s);

                // 6200 and any unlisted code show the same login_error message. 6208 shows
                // login_relogin and also clears the saved user.
                switch (i) {
                    case 6200:
                        showMsg(R.string.login_error);
                        return;
                    case 6208:
                        showMsg(R.string.login_relogin);
                        UserAccessUtil.clear(getApplicationContext());
                        return;
                }
                showMsg(R.string.login_error);
            }

            @Override
            public void onSuccess() {

                // Saving only here means a user whose IM login fails is never stored, so onResume
                // will not treat them as signed in.
                UserAccessUtil.save(getApplicationContext(), user);

                showMsg(R.string.login_success);
                setResult(RESULT_OK);

                finish();
            }
        });
    }

    /**
     * One listener instance serves every third-party attempt, so source and needRegister keep
     * their values from one call to the next.
     */
    OnLoginListener onLoginListener = new OnLoginListener<User>() {
        int source = -1;
        boolean needRegister = false;

        @Override
        public boolean onLogin(final TpUser user) {

            // QZone maps to source 3, Wechat to 4 and SinaWeibo to 2. Any other platform name
            // leaves source at its previous value, which is -1 on the first call.
            if (user.pName.equals(QZone.NAME)) {  //QQ 空间
                source = 3;
            } else if (user.pName.equals(Wechat.NAME)) {//微信
                source = 4;
            } else if (user.pName.equals(SinaWeibo.NAME)) {//新浪微博
                source = 2;
            }

            // The request is queued and returns at once. onLogin therefore returns needRegister as
            // it stood before this reply, because the flag is set only inside onResponse.
            requestData(ClientApi.userThirdPart(source, user.uId, user.access_token,
                            null, String.valueOf(user.expiresIn), user.uName, user.uIcon, user.gender, -1, null, user.desc,
                            new Response.Listener<ThirdPartyBiz>() {
                                @Override
                                public void onResponse(ThirdPartyBiz response) {

                                    // A reply without a user is ignored; a user with an empty cell
                                    // counts as not yet registered.
                                    if (response.getUser() != null) {
                                        if (TextUtils.isEmpty(response.getUser().getCell())) {
                                            needRegister = true;

                                            // Sign-up gets the source code and the platform uid as
                                            // ext_source and ext_open_id. This activity then
                                            // finishes, so its result is not returned.
                                            Intent intent = new Intent(getApplicationContext(), SignUpActivity.class);
                                            intent.putExtra("ext_source", source);
                                            intent.putExtra("ext_open_id", user.uId);
                                            startActivity(intent);

                                            finish();
                                        } else { //已经注册
                                            exitGuestLogin(response.getUser());
                                        }
                                    }
                                }
                            }, initErrorListener()
                    )
            );
            return needRegister;
        }

        @Override
        public boolean onRegister(User response) {
            // Always returns false.
            return false;
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {

            // Only action 8 is handled; errors for any other action are ignored without a message.
            if (action == 8) {

                // The exception is matched by its simple class name, so the check does not need
                // the Wechat SDK's exception type.
                if (platform.getName().equals(Wechat.NAME)
                        && "WechatClientNotExistException".equals(throwable.getClass().getSimpleName())) {

                    Log.i("tag", "install wechat");
                    // The message and the button reset touch views, so they are posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsg("请安装微信客户端");
                            // Calling initEvent enables the three third-party buttons again, so
                            // the user can pick another platform.
                            signInFragment.initEvent();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For every other action-8 error, only a network or support message is
                            // shown, and the disabled button is left as it is.
                            showMsg("授权出错,请检查网络或联系客服");
                        }
                    });
                }
            }
        }
    };
}
