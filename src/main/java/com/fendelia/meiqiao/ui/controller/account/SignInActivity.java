/*
 * Hosts the phone-and-password sign-in screen in a single fragment placed in flSignInContent.
 * SignInFragment validates the number and password, copies them into the activity's cell and
 * password fields, and calls doRequest, which sends SignInRequest with SignInRequestCallback.
 * Separate listener classes handle sign-up, forgotten password, the QQ, WeChat and Weibo buttons,
 * and the password eye. accessCompleteSignIn and accessShowError let other classes in the package
 * finish sign-in or show an error. The activity closes itself whenever it resumes while a user is
 * already signed in.
 */
package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.base.BaseFragment;
import com.fendelia.lib.third.signin.SignInListener;
import com.fendelia.lib.util.ToastUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.SignInRequest;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.util.AccountUtil;

import java.util.regex.Pattern;

public class SignInActivity extends BaseActivity {
    String cell, password;
    private String fallbackCode = "9999";

    SignInFragment signInFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        // initViews must run before setupFragments, because showFragment places the signInFragment
        // that initViews creates. Swapping the two calls would hand replace a null fragment.
        initViews();
        setupToolbar(true, -1);
        setupFragments();
    }

    private android.support.v4.app.FragmentManager fragmentManager;

    private void setupFragments() {
        fragmentManager = getSupportFragmentManager();
        showFragment(0);
    }

    /**
     * Only index 0 places a fragment, and no back-stack entry is added, so Back leaves the
     * activity.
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
        // requestCode is ignored. cell and password are the values the fragment stored just before
        // calling, and the last argument is the fixed string "0".
        SignInRequest requestSignInDo = new SignInRequest(new SignInRequestCallback(this), cell, password, "0");
        requestSignInDo.send();
    }

    /**
     * A field initialiser, so the listener exists from construction, before onCreate runs.
     */
    SignInListener signInListener = new ThirdPartySignInListener(this);

    /**
     * Shows a success toast, stores the user through AccountUtil, then closes the screen.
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
        signInFragment = new SignInFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so if sign-in finished elsewhere while this screen was paused,
        // it closes on return.
        if (AccountUtil.isSignedIn()) {
            finish();
        }
    }

	public static class SignInFragment extends BaseFragment<SignInActivity> {
		private TextView errorTip;
		EditText cellInput;
		EditText passwordInput;
		Button eyeButton;
		private Button nextStepButton;
		private TextView forgetPasswordText;
		TextView wechatButton, weiboButton, qqButton;

		private Button signUpButton;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// Views are bound here, but listeners are attached only in onResume(), so they never see unbound
			// fields.
			super.onActivityCreated(savedInstanceState);
			bindViews();
			hostActivity.setTitle(R.string.title_activity_sign_in);
		}

		private void bindViews() {
			errorTip = (TextView) findView(R.id.tvTipError);
			cellInput = (EditText) findView(R.id.etCell);
			passwordInput = (EditText) findView(R.id.etPassword);
			eyeButton = (Button) findView(R.id.btnEye);
			nextStepButton = (Button) findView(R.id.btnNextStep);
			forgetPasswordText = (TextView) findView(R.id.tvForgetPassword);
			wechatButton = (TextView) findView(R.id.ibWechat);
			weiboButton = (TextView) findView(R.id.ibWeibo);
			qqButton = (TextView) findView(R.id.ibQQ);
			signUpButton = (Button) findView(R.id.btnSignUp);
		}

		@Override
		public void onResume() {
			super.onResume();
			bindListeners();
		}

		/**
		 * Runs on every resume and replaces all listeners with fresh instances each time. The
		 * three third-party buttons are re-enabled here, so if they were disabled during an
		 * earlier attempt, they are usable again when the screen returns.
		 */
		private void bindListeners() {
			nextStepButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					submitLogin();
				}
			});
			signUpButton.setOnClickListener(new SignUpClickListener(this));
			forgetPasswordText.setOnClickListener(new ForgetPasswordClickListener(this));

			qqButton.setEnabled(true);
			qqButton.setOnClickListener(new QqSignInClickListener(this));
			wechatButton.setEnabled(true);
			wechatButton.setOnClickListener(new WechatSignInClickListener(this));
			weiboButton.setEnabled(true);
			weiboButton.setOnClickListener(new WeiboSignInClickListener(this));
			eyeButton.setOnClickListener(new PasswordEyeClickListener(this));
		}

		/**
		 * Same checks and order as the reset flow: empty, length 11, then 1 followed by ten
		 * digits. For example, "10000000000" passes and "20000000000" fails the pattern. The
		 * password is read only after the number passes. Both values reach the activity only when
		 * both are valid; then the tip is hidden and the request sent.
		 */
		void submitLogin() {
			String cell = cellInput.getText().toString().trim();

			if (cell.isEmpty()) {
				showError(getResources().getString(R.string.error_cell_empty));
			} else if (cell.length() != 11) {
				showError(getResources().getString(R.string.error_cell_length));
			} else if (!Pattern.compile("^1\\d{10}$").matcher(cell).matches()) {
				showError(getResources().getString(R.string.error_cell_right));
			} else {
				String password = passwordInput.getText().toString().trim();

				if (password.isEmpty()) {
					showError(getResources().getString(R.string.error_password_empty));
				} else if (password.length() < 6 || password.length() > 16) {
					showError(getResources().getString(R.string.error_password_length));
				} else {
					errorTip.setVisibility(View.GONE);
					hostActivity.cell = cell;
					hostActivity.password = password;
					hostActivity.doRequest(0);
				}
			}
		}

		/**
		 * Lets other classes in the package show an error on this fragment's tip, which stays
		 * visible until a later valid submit hides it.
		 */
		static void accessShowError(SignInFragment fragment, String error) {
			fragment.showError(error);
		}

		private void showError(String error) {
			errorTip.setText(error);
			errorTip.setVisibility(View.VISIBLE);
		}
	}
}
