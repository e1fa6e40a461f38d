package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.third.signin.SignInListener;
import com.fendelia.lib.util.ToastUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.SignInRequest;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.util.AccountUtil;

public class SignInActivity extends BaseActivity {
    String cell, password;
    private String fallbackCode = "9999";

    SignInActivity$SignInFragment signInFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // initViews must run before setupFragments, because showFragment(0) adds signInFragment.
        initViews();
        setupToolbar(true, -1);
        setupFragments();
    }

    /**
     * This is assigned only in setupFragments, so showFragment must not run before it.
     */
    private android.support.v4.app.FragmentManager fragmentManager;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        showFragment(0);
    }

    /**
     * Only index 0 is handled; any other index creates a transaction and does nothing more.
     */
    private void showFragment(int index) {
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (index) {
            case 0:
                fragmentTransaction.replace(R.id.flSignInContent, signInFragment);
                fragmentTransaction.commit();
                break;
        }
    }

    @Override
    public void doRequest(int requestCode) {
        // requestCode is ignored. cell and password are set by SignInFragment just before this
        // call.
        SignInRequest requestSignInDo = new SignInRequest(new SignInRequestCallback(this), cell, password, "0");
        requestSignInDo.send();
    }

    SignInListener signInListener = new ThirdPartySignInListener(this);

    /**
     * The user is saved before the activity finishes.
     */
    private void completeSignIn(User user) {
        ToastUtil.show(getApplicationContext(), "登录成功");
        AccountUtil.saveUser(getApplicationContext(), user);
        finish();
    }

    static void accessCompleteSignIn(SignInActivity activity, User user) {
        activity.completeSignIn(user);
    }

    @Override
    protected void initViews() {
        signInFragment = new SignInActivity$SignInFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen while already signed in closes it.
        if (AccountUtil.isSignedIn()) {
            finish();
        }
    }

}
