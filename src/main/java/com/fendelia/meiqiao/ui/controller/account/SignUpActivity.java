package com.fendelia.meiqiao.ui.controller.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.util.ToastUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.SignUpInfoRequest;
import com.fendelia.meiqiao.bean.api.request.SignUpRequest;
import com.fendelia.meiqiao.bean.api.request.VerifyCodeRequest;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.util.AccountUtil;
import com.fendelia.meiqiao.util.TempFileUris;

/**
 * Three-step sign-up flow. The step fragments write phone, verifyCode and password into this
 * activity, and the later requests read them from here.
 */
public class SignUpActivity extends BaseActivity {

    /**
     * Defaults to 1 when the intent has no "ext_source". InputCellFragment hides its sign-in
     * prompt and third-party entry only when this is above 1.
     */
    int source = 1;
    /**
     * Stays null unless the starting intent carries "ext_open_id". It is passed unchanged to
     * SignUpRequest.
     */
    private String openId = null;
    String phone, verifyCode, password;

    private Uri photoUri;
    private Uri cropOutputUri;
    private Uri pendingCropUri;

    SignUpActivity$InputCellFragment inputCellFragment;
    SignUpActivity$VerifyCodeFragment verifyCodeFragment;
    private SignUpActivity$UpdatePwdFragment updatePwdFragment;

    com.fendelia.lib.third.signin.SignInListener thirdPartyListener = new ThirdPartySignInListener(this);
    private android.support.v4.app.FragmentManager fragmentManager;

    @Override
    protected void initViews() {
        inputCellFragment = new SignUpActivity$InputCellFragment();
        verifyCodeFragment = new SignUpActivity$VerifyCodeFragment();
        updatePwdFragment = new SignUpActivity$UpdatePwdFragment();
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
                transaction.addToBackStack((String) null);
                transaction.commit();
                setTitle(R.string.title_activity_verify_code);
                break;
            case 2:
                transaction.replace(R.id.flContent, updatePwdFragment);
                transaction.commit();
                setTitle(R.string.title_activity_account_info);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // initViews creates the three step fragments, so it must run before initSteps shows step
        // 0.
        initViews();
        setupToolbar(true, -1);
        initData();
        initSteps();
    }

    private void initSteps() {
        // fragmentManager is assigned only here, so showStep must not run before initSteps.
        fragmentManager = getSupportFragmentManager();
        showStep(0);
    }

    @Override
    public void onNavigationClick() {
        startActivity(new Intent(getApplicationContext(), SignInActivity.class));
        finish();
    }

    final void submitSignUp() {
        // phone and verifyCode come from steps 0 and 1. openId may still be null.
        new SignUpRequest(new SignUpCallback(this), phone, verifyCode, source, openId).execute();
    }

    @Override
    public void requestData(int s) {
        // The argument is ignored. The code is sent to the phone that InputCellFragment stored.
        new VerifyCodeRequest(new VerifyCodeCallback(this), phone, source).execute();
    }

    // Request codes: 10001 = pick from gallery, 10002 = camera capture, 10003 = crop
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                // A gallery result with no URI only shows a toast and does not start the crop.
                photoUri = data.getData();
                if (photoUri != null) {
                    startCrop(photoUri, 10003);
                } else {
                    ToastUtil.show(getApplicationContext(), "无效的图片.");
                }
            } else if (requestCode == 10002) {
                // The camera writes to the EXTRA_OUTPUT URI, so the photoUri set in takePhoto is
                // cropped.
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
        startActivityForResult(cropIntent, requestCode);
    }

    void onSignUpSuccess(User user) {
        ToastUtil.show(getApplicationContext(), "注册成功,并且已登录成功");
        // The user is saved before finishing, so the signed-in state outlives this activity.
        AccountUtil.saveUser(getApplicationContext(), user);
        finish();
    }

    final void submitProfile() {
        // 1 when a crop output URI exists, 0 otherwise.
        int hasAvatar = cropOutputUri != null ? 1 : 0;
        new SignUpInfoRequest(new SignUpInfoCallback(this), phone, verifyCode, password, "0", hasAvatar, cropOutputUri).execute();
    }

    void openAvatarMenu(View view) {
        openContextMenu(view);
    }

    final void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // photoUri is replaced even when no camera app resolves and nothing starts.
        photoUri = TempFileUris.create();
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePhotoIntent, 10002);
        }
    }

    final void pickPhoto() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, 10001);
        }
    }
}
