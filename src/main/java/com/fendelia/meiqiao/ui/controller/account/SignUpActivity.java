/*
 * Runs a three-step phone sign-up: a cell-number screen, a verification-code screen and a
 * password-and-avatar screen, each a nested fragment swapped into R.id.flContent by showStep. The
 * fragments check their input, write it into the activity's shared fields phone, verifyCode and
 * password, and then call back into the activity. The activity sends VerifyCodeRequest,
 * SignUpRequest or SignUpInfoRequest, using those fields and the launch extras source and openId.
 * The avatar comes from the gallery or camera, goes through a square crop, and the crop's output
 * Uri is shown on the password screen and uploaded by submitProfile.
 */
package com.fendelia.meiqiao.ui.controller.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.base.BaseFragment;
import com.fendelia.lib.util.ToastUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.SignUpInfoRequest;
import com.fendelia.meiqiao.bean.api.request.SignUpRequest;
import com.fendelia.meiqiao.bean.api.request.VerifyCodeRequest;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.util.AccountUtil;
import com.fendelia.meiqiao.util.TempFileUris;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.regex.Pattern;

public class SignUpActivity extends BaseActivity {

    /**
     * Launch source read from ext_source in initData, default 1. Values above 1 hide the sign-in
     * prompt and third-party entry on the first screen, and it is sent with both the code request
     * and the sign-up request.
     */
    int source = 1;
    /**
     * Third-party open id from ext_open_id. It stays null when the extra is absent and is passed
     * as is to SignUpRequest.
     */
    private String openId = null;
    /**
     * Shared with the fragments: phone is set by InputCellFragment, verifyCode by
     * VerifyCodeFragment and password by UpdatePwdFragment, each just before it calls back into
     * the activity.
     */
    String phone, verifyCode, password;

    /**
     * Crop input: the camera target set in takePhoto, or the gallery result set in
     * onActivityResult.
     */
    private Uri photoUri;
    /**
     * Last successful crop output. A later cancelled crop leaves the earlier value in place,
     * because only the 10003 RESULT_OK branch assigns it.
     */
    private Uri cropOutputUri;
    private Uri pendingCropUri;

    /**
     * All three fragments are created once in initViews and reused by every showStep call, so each
     * keeps its instance fields across switches.
     */
    InputCellFragment inputCellFragment;
    VerifyCodeFragment verifyCodeFragment;
    private UpdatePwdFragment updatePwdFragment;

    com.fendelia.lib.third.signin.SignInListener thirdPartyListener = new ThirdPartySignInListener(this);
    /**
     * Assigned in initSteps. showStep dereferences it, so no step may be shown before initSteps
     * has run.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    @Override
    protected void initViews() {
        inputCellFragment = new InputCellFragment();
        verifyCodeFragment = new VerifyCodeFragment();
        updatePwdFragment = new UpdatePwdFragment();
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        source = i.getIntExtra("ext_source", 1);
        openId = i.getStringExtra("ext_open_id");

    }

    // Steps: 0 = cell input, 1 = verification code, 2 = account info
    void showStep(int step) {
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (step) {
            case 0:
                transaction.replace(R.id.flContent, inputCellFragment);
                transaction.commit();
                setTitle(R.string.title_activity_input_cell);
                break;
            case 1:
                transaction.replace(R.id.flContent, verifyCodeFragment);
                // Only the code step goes on the back stack, so Back from it pops the transaction
                // and restores the cell-input fragment. Steps 0 and 2 are not added to it.
                transaction.addToBackStack((String) null);
                transaction.commit();
                setTitle(R.string.title_activity_verify_code);
                break;
            case 2:
                transaction.replace(R.id.flContent, updatePwdFragment);
                transaction.commit();
                setTitle(R.string.title_activity_account_info);
                break;
            // Any other step value commits nothing and leaves the title unchanged.
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // initViews must run before initSteps, because showStep(0) replaces with
        // inputCellFragment. initData sets source before step 0 is shown.
        initViews();
        setupToolbar(true, -1);
        initData();
        initSteps();
    }

    private void initSteps() {
        fragmentManager = getSupportFragmentManager();
        showStep(0);
    }

    @Override
    public void onNavigationClick() {
        // Toolbar navigation switches to SignInActivity and finishes this activity.
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        finish();
    }

    final void submitSignUp() {
        // Sends the phone from step 0 and the code from step 1 with source and openId.
        // SignUpCallback receives the outcome.
        new SignUpRequest(new SignUpCallback(this), phone, verifyCode, source, openId).execute();
    }

    @Override
    public void requestData(int s) {
        // The argument is ignored and the code is requested for the stored phone and source, so
        // phone must be set first, as onNextClicked does.
        new VerifyCodeRequest(new VerifyCodeCallback(this), phone, source).execute();
    }

    // Request codes: 10001 = pick from gallery, 10002 = camera capture, 10003 = crop
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                // The gallery returns the chosen image as the result intent's data Uri.
                photoUri = data.getData();
                if (photoUri != null) {
                    startCrop(photoUri, 10003);
                } else {
                    ToastUtil.show(getApplicationContext(), "无效的图片.");
                }
            } else if (requestCode == 10002) {
                // The camera wrote to the photoUri chosen in takePhoto through EXTRA_OUTPUT, so
                // the result intent is not read here.
                startCrop(photoUri, 10003);
            } else if (requestCode == 10003) {
                // pendingCropUri was assigned in startCrop just before the crop started.
                cropOutputUri = pendingCropUri;
                updatePwdFragment.setAvatar(cropOutputUri);
            }
        }
    }

    private void startCrop(Uri input, int requestCode) {
        // pendingCropUri is only the crop target. cropOutputUri is set once the crop succeeds,
        // and submitProfile counts any non-null value as an avatar.
        pendingCropUri = TempFileUris.create();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(input, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // Square 160x160 JPEG. With return-data false, the image is read from pendingCropUri and
        // not from the result intent.
        cropIntent.putExtra("outputX", 160);
        cropIntent.putExtra("outputY", 160);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCropUri);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("scaleUpIfNeeded", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        // The result comes back to onActivityResult under requestCode, which both callers pass as
        // 10003.
        startActivityForResult(cropIntent, requestCode);
    }

    /**
     * Shows a toast, stores the returned user through AccountUtil and closes the sign-up flow.
     */
    void onSignUpSuccess(User user) {
        ToastUtil.show(getApplicationContext(), "注册成功,并且已登录成功");
        AccountUtil.saveUser(getApplicationContext(), user);
        finish();
    }

    final void submitProfile() {
        int hasAvatar = cropOutputUri != null ? 1 : 0;
        // Sends phone, code and password from the three steps, the literal "0" argument, the
        // avatar flag and the crop Uri.
        new SignUpInfoRequest(new SignUpInfoCallback(this), phone, verifyCode, password, "0", hasAvatar, cropOutputUri).execute();
    }

    void openAvatarMenu(View view) {
        openContextMenu(view);
    }

    final void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // photoUri is replaced before the resolve check, so it changes even when no camera app
        // exists and nothing is launched.
        photoUri = TempFileUris.create();
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePhotoIntent, 10002);
        }
    }

    final void pickPhoto() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Launches only when some app handles ACTION_PICK on external images; otherwise the call
        // does nothing.
        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, 10001);
        }
    }

    /**
     * Step 0 reads and checks the cell number, then asks the activity to send the verification
     * code.
     */
    public static class InputCellFragment extends BaseFragment<SignUpActivity> {

        TextView qqLoginView;
        TextView wechatView;
        TextView weiboView;
        private TextView promptSignIn;
        private TextView errorView;
        private EditText cellInput;
        private FrameLayout thirdEntry;
        private Button nextButton;
        private LinearLayout policyLayout;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            findViews();
            // Runs after findViews because it touches promptSignIn and thirdEntry.
            updateVisibility();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Listeners are rebound and the three third-party views re-enabled on every resume.
            bindListeners();
        }

        public void updateVisibility() {
            // Only source values above 1 hide the views; the default 1 leaves them as laid out.
            if (activity.source > 1) {
                promptSignIn.setVisibility(View.GONE);
                thirdEntry.setVisibility(View.GONE);
            }
        }

        private void findViews() {
            promptSignIn = (TextView) findView(R.id.tvPromptOptionSignIn);
            thirdEntry = (FrameLayout) findView(R.id.flThirdEntry);
            errorView = (TextView) findView(R.id.tvTipError);
            cellInput = (EditText) findView(R.id.etCell);
            nextButton = (Button) findView(R.id.btnNextStep);
            wechatView = (TextView) findView(R.id.ibWechat);
            weiboView = (TextView) findView(R.id.ibWeibo);
            qqLoginView = (TextView) findView(R.id.ibQQ);
            policyLayout = (LinearLayout) findView(R.id.llPolicyTerm);
        }

        private void bindListeners() {
            nextButton.setOnClickListener(new InputCellNextListener(this));
            qqLoginView.setEnabled(true);
            qqLoginView.setOnClickListener(new QqLoginListener(this));
            wechatView.setEnabled(true);
            wechatView.setOnClickListener(new WechatLoginListener(this));
            weiboView.setEnabled(true);
            weiboView.setOnClickListener(new WeiboLoginListener(this));
            policyLayout.setOnClickListener(new PolicyTermClickListener(this));
        }

        final void onNextClicked() {
            String phoneNum = cellInput.getText().toString().trim();
            // The text is trimmed first, so a field holding only spaces counts as empty.
            if (phoneNum.isEmpty()) {
                showError(getResources().getString(R.string.error_cell_empty));
            } else {
                // 11 digits starting with 1
                String pattern = "^1\\d{10}$";
                Pattern patternCompile = Pattern.compile(pattern);
                // Worked example: 13812345678 is 11 digits starting with 1 and passes. 1381234567
                // (10 digits) and 23812345678 both fail and show the length error.
                if (!patternCompile.matcher(phoneNum).matches()) {
                    showError(getResources().getString(R.string.error_cell_length));
                    return;
                }
                activity.phone = phoneNum;
                // phone is stored before requestData, which reads it to build the request.
                activity.requestData(0);
                cellInput.clearFocus();
            }
        }

        void showError(String error) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Step 1 takes the code and submits the sign-up. When its activity is created it starts the
     * resend countdown.
     */
    public static class VerifyCodeFragment extends BaseFragment<SignUpActivity> {

        String resendFormat;
        Button resendButton;
        /**
         * Handles what-0 messages through CountdownHandler; resendFormat holds the text format for
         * the resend button.
         */
        Handler countdownHandler = new CountdownHandler(this);
        private EditText codeInput;
        private Button nextButton;
        private TextView errorView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.fragment_verify_code, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            findViews();
            bindListeners();
            resetResendButton();
        }

        private void resetResendButton() {
            resendFormat = getResources().getString(R.string.resend_ph);
            // The button first shows the format filled with 60.
            resendButton.setText(String.format(resendFormat, 60));
            resendButton.setTextColor(getResources().getColor(android.R.color.white));
            startCountdown();
            codeInput.requestFocus();
        }

        public void startCountdown() {
            // Pending what-0 messages are removed first, so a repeated call leaves one pending
            // message, delivered after 10 ms.
            countdownHandler.removeMessages(0);
            countdownHandler.sendEmptyMessageDelayed(0, 10);
        }

        private void findViews() {
            codeInput = (EditText) findView(R.id.etCell);
            resendButton = (Button) findView(R.id.btnResend);
            nextButton = (Button) findView(R.id.btnNextStep);
            errorView = (TextView) findView(R.id.tvTipError);
        }

        private void bindListeners() {
            resendButton.setOnClickListener(new ResendCodeListener(this));
            nextButton.setOnClickListener(new VerifyCodeNextListener(this));
        }

        final void submitCode() {
            String code = codeInput.getText().toString().trim();
            // An empty trimmed code does nothing: no error is shown and no request is sent.
            if (!code.isEmpty()) {
                activity.verifyCode = code;
                activity.submitSignUp();
            }
        }

        void showError(String error) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Step 2 handles password entry, the avatar choice and the final profile submission.
     */
    public static class UpdatePwdFragment extends BaseFragment<SignUpActivity> {
        EditText passwordInput;
        private CircleImageView avatarView;
        private Button eyeButton, nextButton;
        private TextView errorView, addAvatarView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            rootView = inflater.inflate(R.layout.fragment_update_password, container, false);
            return rootView;
        }

        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            findViews();
            bindListeners();
            passwordInput.requestFocus();
        }

        private void findViews() {
            avatarView = (CircleImageView) findView(R.id.civAvatar);
            addAvatarView = (TextView) findView(R.id.tvAddAvatar);
            passwordInput = (EditText) findView(R.id.etPassword);
            errorView = (TextView) findView(R.id.tvTipError);
            eyeButton = (Button) findView(R.id.btnEye);
            nextButton = (Button) findView(R.id.btnNextStep);
        }

        private void bindListeners() {
            avatarView.setOnClickListener(new PwdAvatarClickListener(this));
            addAvatarView.setOnClickListener(new AddAvatarListener(this));
            eyeButton.setOnClickListener(new PasswordEyeListener(this));
            // The eye button's tag starts as Boolean false, set alongside its listener.
            eyeButton.setTag(false);
            nextButton.setOnClickListener(new PasswordNextListener(this));
        }

        final void submitPassword() {
            String pwd = passwordInput.getText().toString().trim();
            if (pwd.isEmpty()) {
                showError(getResources().getString(R.string.error_password_empty));
            } else {
                final int length = pwd.length();
                // The trimmed length must be 6 to 16 inclusive: 5 or 17 characters fail, 6 and 16
                // pass.
                if (length < 6 || length > 16) {
                    showError(getResources().getString(R.string.error_password_length));
                } else {
                    // password is stored before submitProfile, which sends it.
                    activity.password = pwd;
                    activity.submitProfile();
                }
            }
        }

        private void showError(String error) {
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Item ids 100 and 101 are matched in the item handler below: 100 picks from the
            // gallery, 101 takes a photo.
            menu.add(0, 100, 0, "相册");
            menu.add(0, 101, 0, "相机");
            super.onCreateContextMenu(menu, v, menuInfo);
        }

        void onAvatarMenuClick(View view) {
            a(view);
            activity.openAvatarMenu(view);
        }

        @Override
        public boolean b(MenuItem item) {
            // Both launches return through the activity's onActivityResult, which crops the image
            // and then calls setAvatar here.
            if (item.getItemId() == 100) {
                activity.pickPhoto();
            }
            if (item.getItemId() == 101) {
                activity.takePhoto();
            }
            return super.b(item);
        }

        protected void setAvatar(Uri avatarUri) {
            // Called by the activity with the crop output Uri after a successful crop.
            avatarView.setImageURI(avatarUri);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
