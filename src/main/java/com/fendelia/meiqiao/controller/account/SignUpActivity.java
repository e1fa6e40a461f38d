/*
 * Runs a three-step sign-up flow inside one activity: a phone-number fragment requests a
 * verification code, a code fragment checks it, and a password fragment submits the account with
 * an optional cropped avatar. The fragments write cell, code and pwd straight into the host
 * activity's fields and then call its request methods, so each step relies on the earlier ones
 * having filled those fields. Three paths end in exitGuestLogin, which swaps the IM session, saves
 * the user and finishes with RESULT_OK: a code check that returns a user, a successful sign-up,
 * and a third-party login whose user already has a phone number. The ext_source and ext_open_id
 * intent extras, or a third-party login, set source and open_id, and these are sent with the code
 * requests.
 */
package com.fendelia.meiqiao.controller.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.bean.business.ThirdPartyBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.activity.WebViewActivity;
import com.fendelia.meiqiao.event.OnLoginListener;
import com.fendelia.meiqiao.event.SignInUtils;
import com.fendelia.meiqiao.event.TpUser;
import com.fendelia.meiqiao.eventbus.LoginStatus;
import com.fendelia.meiqiao.other.utils.PhotoCropCallBack;
import com.fendelia.meiqiao.other.utils.SysPhotoCropper;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.other.utils.ValidateUtils;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.widget.DialogPhotoChooseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class SignUpActivity extends BaseActivity {

    /**
     * Codes passed to switchFragment. Only frag_verify_code is added to the back stack, so Back
     * from the code step returns to the phone-number step; the other two replace the content
     * without a back-stack entry.
     */
    private final static int frag_sign_up = 0, frag_verify_code = 1, frag_update_pwd = 2;
    /**
     * Assigned in setupFragment, which onCreate calls after initView, so the three fragment
     * instances already exist when the first transaction uses them.
     */
    private FragmentManager fragmentManager;
    private InputCellFragment inputCellFragment;
    private VerifyCodeFragment verifyCodeFragment;
    private UpdatePwdFragment updatePwdFragment;

    /**
     * Null until the cropper reports a cropped photo. signUpAsync derives the avatar flag from
     * whether this is null.
     */
    private Uri cropUri;
    private SysPhotoCropper mSysPhotoCropper;

    /**
     * Filled by the fragments in step order: cell by InputCellFragment.doVerifyCode, code by
     * VerifyCodeFragment.doCheckCode, pwd by UpdatePwdFragment.doSignUp. Each later request reads
     * the earlier values.
     */
    private String cell, code, pwd;
    /**
     * Starts at 1 and is overwritten from the ext_source extra in initData, then by onLogin when a
     * third-party login maps a platform (3, 4 or 2). InputCellFragment hides its third-party entry
     * whenever this is above 1.
     */
    private int source = 1;
    /**
     * Comes from the ext_open_id extra or from the third-party uId in onLogin, and is sent with
     * checkCode.
     */
    private String open_id = null;


    /**
     * 异步校验验证码
     */
    private void checkCodeAsync() {
        // Sends cell, code, source and open_id. A non-zero status shows the server message in the
        // code fragment and stays there. With status 0, a response that carries a user logs that
        // user in directly, and one without a user moves on to the password step.
        requestData(ClientApi.checkCode(cell, code, source,open_id, new Response.Listener<SignInBiz>() {
            @Override
            public void onResponse(SignInBiz signInBiz) {
                if (signInBiz.status != 0) {
                    verifyCodeFragment.showErrorTips(signInBiz.msg);
                    return;
                }
                if (signInBiz.getUser() != null) {
                    exitGuestLogin(signInBiz.getUser());
                }else {
                    switchFragment(frag_update_pwd);
                }
            }
        }, initErrorListener()));
    }


    /**
     * 异步注册用户信息，成功后完成登录后操作
     */
    private void signUpAsync() {
        // For example, with no photo chosen, cropUri is null and the flag is 0; once
        // onPhotoCropped has run, it is 1 and the cropped Uri goes with the request.
        int headerImgFlag = cropUri == null ? 0 : 1; // 标识是否上传头像
        // The JPush registration ID is sent along with the account data. A non-zero status shows
        // the message in the password fragment, and a status 0 response without a user leaves the
        // screen as it is.
        requestData(ClientApi.userSignUp(cell, code, pwd,
                JPushInterface.getRegistrationID(getApplicationContext()), headerImgFlag, cropUri,
                new Response.Listener<SignInBiz>() {
                    @Override
                    public void onResponse(SignInBiz signInBiz) {
                        if (signInBiz.status != 0) {
                            updatePwdFragment.showErrorTips(signInBiz.msg);
                            return;
                        }
                        // 注册成功后登录IM
                        if (signInBiz.getUser() != null) {
                            exitGuestLogin(signInBiz.getUser());
                        }
                    }
                }, initErrorListener()));
    }


    /**
     * 初始化默认片段
     */
    private void setupFragment() {
        // The first switch adds the phone-number fragment without a back-stack entry, so it is the
        // root of the flow.
        fragmentManager = getSupportFragmentManager();
        switchFragment(frag_sign_up);
    }

    @Override
    public void onDialogPositive() {
        // The only dialog in this activity comes from loadAsyncData on status 4001004. Confirming
        // it opens SignInActivity and closes sign-up.
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        finish();
    }

    /**
     * 业务切换片段
     */
    private void switchFragment(int fragCode) {
        // Each case replaces the single flContent container and sets the toolbar title. The same
        // fragment objects are reused on every switch, so a revisited fragment keeps its field
        // values.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (fragCode) {
            case frag_sign_up:
                ft.replace(R.id.flContent, inputCellFragment);
                ft.commit();
                setTitle(R.string.title_activity_input_cell);
                break;
            case frag_verify_code:
                ft.replace(R.id.flContent, verifyCodeFragment);
                // Because only this step is on the back stack, loadAsyncData can use
                // verifyCodeFragment.isAdded() to tell which fragment is showing.
                ft.addToBackStack(null);
                ft.commit();
                setTitle(R.string.title_activity_verify_code);
                break;
            case frag_update_pwd:
                ft.replace(R.id.flContent, updatePwdFragment);
                ft.commit();
                setTitle(R.string.title_activity_account_info);
            default:
                break;
        }
    }

    public void openCamera() {
        // The camera or gallery result returns through onActivityResult to mSysPhotoCropper, which
        // then calls the PhotoCropCallBack registered in initData.
        mSysPhotoCropper.cropForCamera();
    }

    public void openAlbums() {
        mSysPhotoCropper.cropForGallery();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the extra is missing, source falls back to 1, the same value as the field default.
        this.source = intent.getIntExtra("ext_source", 1);
        this.open_id = intent.getStringExtra("ext_open_id");

        // The cropper must exist before any activity result arrives, because onActivityResult
        // passes every result to it without a null check.
        mSysPhotoCropper = new SysPhotoCropper(this, new PhotoCropCallBack() {
            @Override
            public void onFailed(String message) {
                showMsg(message);
            }

            @Override
            public void onPhotoCropped(Uri photoUri) {
                // The Uri is stored for signUpAsync and then shown as the avatar. This relies on
                // updatePwdFragment having been created by initView.
                cropUri = photoUri;
                updatePwdFragment.setAvatarImage(cropUri);
            }
        });
    }

    @Override
    protected void initView() {
        // Created once per activity instance and reused for every switchFragment call, so state
        // such as the resend countdown persists across visits.
        inputCellFragment = new InputCellFragment();
        verifyCodeFragment = new VerifyCodeFragment();
        updatePwdFragment = new UpdatePwdFragment();
    }

    @Override
    public void loadAsyncData(int taskId) {
        // taskId is ignored; every call requests a code for the current cell and source. Status
        // 4001004 opens the dialog, 0 moves to the code step, and any other status shows the
        // message in whichever fragment is currently added.
        requestData(ClientApi.reqVerifyCode(cell, source, new Response.Listener<BaseBiz>() {
            @Override
            public void onResponse(BaseBiz baseBiz) {
                if (baseBiz.status == 4001004) {
                    showDialog("这个手机号已经注册了,现在去登录吗?");
                } else if (baseBiz.status == 0) {
                    // Resend from VerifyCodeFragment calls this method as well. The isAdded check
                    // keeps a second transaction from pushing the same fragment again.
                    if (!verifyCodeFragment.isAdded()) {
                        switchFragment(frag_verify_code);
                    }
                } else if (verifyCodeFragment.isAdded()) {
                    verifyCodeFragment.showErrorTips(baseBiz.msg);
                } else {
                    inputCellFragment.showErrorTips(baseBiz.msg);
                }
            }
        }, initErrorListener()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, and the cropper decides which request codes it handles.
        mSysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
    }

    /**
     * Shared by the three third-party buttons in InputCellFragment through SignInUtils.
     */
    OnLoginListener onLoginListener =new OnLoginListener<User>() {
        boolean needRegister = false;
        @Override
        public void onError(Platform e, int m, Throwable throwable) {
            // Only error code 8 gets a reaction; any other value is ignored silently. Both
            // branches post their UI work with runOnUiThread.
            if (m == 8) {
                if (e.getName().equals(Wechat.NAME) && "WechatClientNotExistException".equals(throwable.getClass().getSimpleName())) {
                    Log.i("tag", "install wechat");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // initEvent re-enables the third-party buttons, each of which disabled
                            // itself when tapped, so the user can try another platform.
                            inputCellFragment.initEvent();
                            showMsg("请安装微信客户端");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMsg("授权出错,请检查网络或联系客服");
                        }
                    });

                }
            }

        }

        @Override
        public boolean onLogin(TpUser res){
            // Maps the platform name to source: QZone gives 3, Wechat 4 and SinaWeibo 2. Any other
            // name keeps the current source.
            if (res.pName.equals(QZone.NAME)){
                source=3;
            }else if (res.pName.equals(Wechat.NAME)){
                source=4;
            }else if (res.pName.equals(SinaWeibo.NAME)){
                source=2;
            }
            // Stored before the request so that a later checkCode in the phone-number steps sends
            // this id.
            open_id = res.uId;
            // Sends the platform token, the expiry converted to a string, the profile name, icon,
            // gender and description, with -1 and null in the remaining slots.
            requestData(ClientApi.userThirdPart(source,res.uId,
                    res.access_token,null,String.valueOf(res.expiresIn),
                    res.uName, res.uIcon, res.gender, -1, null, res.desc,
                    new Response.Listener<ThirdPartyBiz>(){

                        @Override
                        public void onResponse(ThirdPartyBiz thirdPartyBiz) {
                            // A failed status or a missing user only shows the server message, and
                            // the user stays on the phone-number step.
                            if (thirdPartyBiz.status != 0 || thirdPartyBiz.getUser() == null) {
                                showMsg(thirdPartyBiz.msg);
                                return;
                            }
                            // A third-party user with no phone number must go through the phone
                            // steps. initData now hides the third-party entry, because source was
                            // set above 1. A user with a number is logged in straight away.
                            if (TextUtils.isEmpty(thirdPartyBiz.getUser().getCell())){
                                needRegister=true;
                                inputCellFragment.initData();
                            }else {
                                exitGuestLogin(thirdPartyBiz.getUser());
                            }
                        }
                    },initErrorListener()));
            return needRegister;
        }

        @Override
        public boolean onRegister(User res) {
            // Does nothing and always reports false.
            return false;
        }
    };

    /**
     * Any current IM session is logged out before the new user logs in. If logout fails, the error
     * is logged and a message is shown, and loginUserIm is not called, so the activity stays open.
     */
    private void exitGuestLogin(User u){
        if (ImLoginManager.isLoggedOut()) {
            loginUserIm(u);
        }else{
            ImLoginManager.logout(new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    LogUtils.i("login out error:" + i + ":" + s);
                    showMsg(R.string.login_error);
                }

                @Override
                public void onSuccess() {
                    // Posted on the EventBus only after the old IM session has logged out, just
                    // before the new login begins.
                    EventBus.getDefault().post(new LoginStatus(3));
                    loginUserIm(u);
                }
            });
        }
    }

    private void loginUserIm(final User u) {
        // Logs in to IM with the identifier and user signature that the server returned with the
        // user.
        ImLoginManager.login(u.getIdentifier(), u.getUserSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                LogUtils.i("login code:" + code + "login msg:" + desc);
                // Codes 6200 and the default case show the same login_error text. 6208 shows the
                // re-login text and also clears the stored user access data. In every error case
                // the activity stays open.
                switch (code) {
                    case 6200:
                        showMsg(R.string.login_error);
                        break;
                    case 6208:
                        showMsg(R.string.login_relogin);
                        UserAccessUtil.clear(getApplicationContext());
                        break;
                    default:
                        showMsg(R.string.login_error);
                        break;
                }
            }

            @Override
            public void onSuccess() {
                //保存用户资料
                UserAccessUtil.save(getApplicationContext(), u);
                showMsg(R.string.login_success);
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // initView has to run before setupFragment, because switchFragment commits the fragment
        // objects that initView creates. initData runs before the first fragment is shown, so
        // source is read from the intent by the time InputCellFragment.initData checks it.
        initView();
        setupToolbar(true, -1);
        initData();
        setupFragment();
    }


    /**
     * 输入手机号片段，获取验证码
     */
    public static class InputCellFragment extends BaseFragment {
        /**
         * Holds the phone number that doVerifyCode validates and copies into the activity.
         */
        private EditText etCell;
        private Button btnNextStep;
        private TextView tvTipError;
        private TextView tvPromptOptionSignIn, ibWechat, ibWeibo, ibQQ;
        private FrameLayout flThirdEntry;
        private LinearLayout llPolicyTerm;
        /**
         * Set in onAttach only when the host is a SignUpActivity; every other method here uses it
         * without a null check.
         */
        private SignUpActivity activity;


        private void doVerifyCode() {
            // Trimmed first, so input made only of spaces counts as empty. Empty input and input
            // that fails ValidateUtils.isMobile each show their own error and send no request.
            String cell = etCell.getText().toString().trim();
            if (cell.isEmpty()) {
                showErrorTips(getResources().getString(R.string.error_cell_empty));
                return;
            }
            if (!ValidateUtils.isMobile(cell)) {
                showErrorTips(getResources().getString(R.string.error_phone_num));
                return;
            }
            // cell must be stored before loadAsyncData, which reads activity.cell for the request.
            activity.cell = cell;
            // 异步申请验证码
            activity.loadAsyncData(0);
            etCell.clearFocus();
        }

        /**
         * Runs on every onResume and again from the listener's Wechat error path, so it is the
         * place where the three third-party buttons get re-enabled after a tap has disabled them.
         */
        private void initEvent() {
            btnNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doVerifyCode();
                }
            });

            ibQQ.setEnabled(true);
            ibQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button after starting the sign-in blocks repeated taps until
                    // initEvent runs again.
                    new SignInUtils(activity.getApplicationContext()).ThirdPartySignIn(SignInUtils.ThirdParty.tp_qq, activity.onLoginListener);
                    ibQQ.setEnabled(false);
                }
            });

            ibWechat.setEnabled(true);
            ibWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SignInUtils(activity.getApplicationContext()).ThirdPartySignIn(SignInUtils.ThirdParty.tp_wechat, activity.onLoginListener);
                    ibWechat.setEnabled(false);
                }
            });
            ibWeibo.setEnabled(true);
            ibWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SignInUtils(activity.getApplicationContext()).ThirdPartySignIn(SignInUtils.ThirdParty.tp_weibo, activity.onLoginListener);
                    ibWeibo.setEnabled(false);
                }
            });

            // Opens WebViewActivity with a page name and the policy page address as extras.
            llPolicyTerm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    intent.putExtra("ext_page_name", "PolicyTermPage");
                    // 隐私条款链接
                    intent.putExtra("ext_web_url", "http://www.app.example/?m=wap&c=terms");
                    v.getContext().startActivity(intent);
                }
            });
        }


        private void initView() {
            tvPromptOptionSignIn = (TextView) fv(R.id.tvPromptOptionSignIn);
            flThirdEntry = (FrameLayout) fv(R.id.flThirdEntry);

            tvTipError = (TextView) fv(R.id.tvTipError);
            etCell = (EditText) fv(R.id.etCell);
            btnNextStep = (Button) fv(R.id.btnNextStep);
            ibWechat = (TextView) fv(R.id.ibWechat);
            ibWeibo = (TextView) fv(R.id.ibWeibo);
            ibQQ = (TextView) fv(R.id.ibQQ);
            llPolicyTerm = (LinearLayout) fv(R.id.llPolicyTerm);

        }

        private void showErrorTips(String error) {
            tvTipError.setText(error);
            tvTipError.setVisibility(View.VISIBLE);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // initView must come first, because initData reads the views it finds.
            initView();
            initData();
        }

        public void initData() {
            // For example, a third-party user with no phone number sets source to 3, 4 or 2, so
            // the sign-in prompt and the third-party entry are hidden and only the phone field is
            // offered.
            if (activity.source > 1) {
                tvPromptOptionSignIn.setVisibility(View.GONE);
                flThirdEntry.setVisibility(View.GONE);
            }
        }
        @Override
        public void onResume() {
            super.onResume();
            initEvent();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (context instanceof SignUpActivity) {
                activity = (SignUpActivity) context;
            }
        }
    }

    /**
     * 输入验证码片段， 获取服务器发送到用户手机上的验证码，以完成提交 手机号&验证码
     */
    public static class VerifyCodeFragment extends BaseFragment {
        /**
         * Despite its name, doCheckCode reads this field as the verification code.
         */
        private EditText etCell;
        private Button btnResend, btnNextStep;
        private TextView tvTipError;

        private SignUpActivity activity;
        private String btnResendText;

        private void doCheckCode() {
            String code = etCell.getText().toString().trim();
            // Empty input returns with no error shown and sends no request.
            if (code.isEmpty()) {
                return;
            }
            // The code is stored before checkCodeAsync, which reads activity.code, cell and
            // source.
            activity.code = code;
            activity.checkCodeAsync();

        }

        private void initData() {
            btnResendText = getResources().getString(R.string.resend_ph);
            // Shows the starting value 60 before the first tick, and a countdown left running from
            // an earlier visit starts again from 60.
            btnResend.setText(String.format(btnResendText, 60));
            btnResend.setTextColor(getResources().getColor(android.R.color.white));
            cutCountHandler.sendEmptyMessage(1);
            // Disables resend and starts the tick chain right away, because the server has just
            // sent a code.
            sendDelayMsg();
            etCell.requestFocus();
        }

        private void initEvent() {

            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarts the countdown before requesting a new code. loadAsyncData stays on
                    // this fragment, because the fragment is already added.
                    sendDelayMsg();
                    activity.loadAsyncData(0);
                }
            });

            btnNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCheckCode();
                }
            });
        }

        private void initView() {
            etCell = (EditText) fv(R.id.etCell);
            btnResend = (Button) fv(R.id.btnResend);
            btnNextStep = (Button) fv(R.id.btnNextStep);
            tvTipError = (TextView) fv(R.id.tvTipError);
        }

        /**
         * Message 0 is a countdown tick and message 1 resets the count. Trace: the first tick,
         * about 10 ms after sendDelayMsg, shows 59, and each later tick comes one second apart.
         * When count reaches 0, the next tick enables the button, shows the resend text and resets
         * count to 60.
         */
        private Handler cutCountHandler = new Handler() {
            int count = 60;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (count > 0) {
                        --count;
                        btnResend.setText(String.format(btnResendText, count));
                        cutCountHandler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        btnResend.setEnabled(true);
                        btnResend.setText(R.string.resend);

                        // Drops any leftover tick, so the countdown stops until sendDelayMsg
                        // starts it again.
                        cutCountHandler.removeMessages(0);
                        count = 60;
                    }
                } else if (msg.what == 1) {
                    count = 60;
                }
            }
        };

        /**
         * Removing pending ticks first keeps only one chain running, so a second call does not
         * make the count drop twice per second.
         */
        public void sendDelayMsg() {
            btnResend.setEnabled(false);
            cutCountHandler.removeMessages(0);
            cutCountHandler.sendEmptyMessageDelayed(0, 10);
        }

        private void showErrorTips(String error) {
            tvTipError.setText(error);
            tvTipError.setVisibility(View.VISIBLE);
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_verify_code, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initView();
            initEvent();
            initData();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (context instanceof SignUpActivity) {
                activity = (SignUpActivity) context;
            }
        }
    }

    /**
     * 更新密码，信息片段
     */
    public static class UpdatePwdFragment extends BaseFragment {
        /**
         * The avatar view and tvAddAvatar both open the photo chooser dialog.
         */
        private CircleImageView civAvatar;
        private TextView tvAddAvatar;
        private EditText etPassword;
        private Button btnEye;
        private TextView tvTipError;
        private Button btnNextStep;

        private SignUpActivity activity;

        /**
         * 处理注册逻辑
         */
        private void doSignUp() {
            // Trimmed before the checks. Empty input is rejected first, then any length outside 6
            // to 16 inclusive: "abc12" (5 characters) fails, while "abc123" passes.
            String pwd = etPassword.getText().toString().trim();
            if (pwd.isEmpty()) {
                showErrorTips(getResources().getString(R.string.error_password_empty));
                return;
            }
            if (pwd.length() < 6 || pwd.length() > 16) {
                showErrorTips(getResources().getString(R.string.error_password_length));
                return;
            }
            // pwd must be stored before signUpAsync, which reads it along with cell, code and
            // cropUri.
            activity.pwd = pwd;
            activity.signUpAsync();
        }

        private void initEvent() {

            civAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoosePictureDialog();
                }
            });
            tvAddAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showChoosePictureDialog();
                }
            });

            btnEye.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null tag counts as hidden, so the toggle works even before the tag has
                    // been set.
                    boolean shown = v.getTag() != null && (boolean) v.getTag();
                    if (!shown) {
                        btnEye.setBackgroundResource(R.mipmap.ic_eye_pressed);
                        etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        btnEye.setBackgroundResource(R.mipmap.ic_eye);
                        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Puts the cursor back at the end of the text after the transformation
                    // changes.
                    etPassword.setSelection(etPassword.getText().length());
                    v.setTag(!shown);
                }
            });
            // The tag starts as false, so the first tap shows the text and the second applies
            // PasswordTransformationMethod.
            btnEye.setTag(false);
            btnNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSignUp();
                }
            });
        }


        private void initView() {
            civAvatar = (CircleImageView) fv(R.id.civAvatar);
            tvAddAvatar = (TextView) fv(R.id.tvAddAvatar);
            etPassword = (EditText) fv(R.id.etPassword);
            tvTipError = (TextView) fv(R.id.tvTipError);
            btnEye = (Button) fv(R.id.btnEye);
            btnNextStep = (Button) fv(R.id.btnNextStep);
        }

        private void showErrorTips(String error) {
            tvTipError.setText(error);
            tvTipError.setVisibility(View.VISIBLE);
        }


        protected void setAvatarImage(Uri cropUri) {
            // Opens the cropped Uri through the ContentResolver and decodes it into the avatar
            // view. A FileNotFoundException only prints a stack trace and leaves the avatar as it
            // was. The finally block closes the stream whenever it was opened.
            InputStream in = null;
            try {
                in = getActivity().getContentResolver().openInputStream(cropUri);
                civAvatar.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void showChoosePictureDialog() {

            // The album and camera choices both go through the host activity, so the crop result
            // comes back to SignUpActivity.onActivityResult rather than to this fragment.
            DialogUtils.showBottomDialog(getActivity(), new DialogPhotoChooseView(getActivity())
                    .setAlbumListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.openAlbums();
                        }
                    })
                    .setCameraListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.openCamera();

                        }
                    }));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_update_password, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            initView();
            initEvent();
            // Focuses the password field as soon as the step appears.
            etPassword.requestFocus();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only calls super; photo results are handled by the host activity's cropper.
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // The host reference is needed for pwd, signUpAsync and the photo-picking methods.
            if (context instanceof SignUpActivity) {
                activity = (SignUpActivity) context;
            }
        }


    }
}
