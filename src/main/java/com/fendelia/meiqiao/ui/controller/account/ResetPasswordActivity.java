/*
 * Runs a two-step password reset inside one activity. The first step checks for an 11-digit number
 * that starts with 1 and asks the server for a code. The second step checks the code and the new
 * password and submits the reset. Both steps are nested fragments shown in flContent. They write
 * the number, code and password straight into the host activity's package-visible fields, and the
 * activity builds each request from those fields. accessShowFragment and accessShowError let other
 * classes in the package call the private step switch and error display. The number can arrive
 * pre-filled through the "ext_cell" intent extra.
 */
package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.base.BaseFragment;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.ResetPasswordRequest;
import com.fendelia.meiqiao.bean.api.request.SendCodeRequest;

import java.util.regex.Pattern;

public class ResetPasswordActivity extends BaseActivity {
	/**
	 * Shared state that the fragments write before each request. InputCellFragment also reads cell
	 * to pre-fill its input, and ResetPwdFragment reads it to decide whether to start the
	 * countdown.
	 */
	String cell;
	String verifyCode;
	String password;

	InputCellFragment inputCellFragment;
	ResetPwdFragment resetPwdFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// initViews runs before initData, but commit() only schedules the first transaction. So
		// when InputCellFragment reads cell in its own initViews, the intent extra has already
		// been stored.
		initViews();
		setupToolbar(true, -1);
		initData();
	}

	private void showFragment(int index) {
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction fragmentTransaction;

		// Step 0 replaces the content without a back-stack entry, so Back from the phone step
		// leaves the activity. Step 1 is added to the back stack, so Back returns to the phone
		// step. Any other index does nothing.
		switch (index) {
		case 0:
			fragmentTransaction = fragmentManager.beginTransaction();

			fragmentTransaction.replace(R.id.flContent, inputCellFragment);
			fragmentTransaction.commit();

			break;
		case 1:
			fragmentTransaction = fragmentManager.beginTransaction();

			fragmentTransaction.replace(R.id.flContent, resetPwdFragment);
			fragmentTransaction.addToBackStack((String) null);
			fragmentTransaction.commit();

			break;
		default:
		}
	}

	static void accessShowFragment(ResetPasswordActivity activity, int index) {
		activity.showFragment(index);
	}

	/**
	 * Used by the resend button. It sends the same type-1 code request for cell as
	 * sendResetCodeFromCell; only the callback class differs.
	 */
	protected void sendResetCode() {
		SendCodeRequest SendResetCodeDo = new SendCodeRequest(new ResendCodeCallback(this), cell, 1);
		SendResetCodeDo.send();
	}

	public void sendResetCodeFromCell() {
		SendCodeRequest SendResetCodeDo = new SendCodeRequest(new SendCodeCallback(this), cell, 1);
		SendResetCodeDo.send();
	}

	@Override
	public void doRequest(int requestCode) {
		// requestCode is ignored. The reset is always built from the cell, verifyCode and password
		// fields, so callers must fill them first.
		ResetPasswordRequest resetPasswordDo = new ResetPasswordRequest(new ResetPasswordCallback(this), cell, verifyCode, password, 0, null);
		resetPasswordDo.send();
	}

	@Override
	protected void initViews() {
		// Both fragments are created once and reused, so switching back to a step shows the same
		// instance.
		inputCellFragment = new InputCellFragment();
		resetPwdFragment = new ResetPwdFragment();
		showFragment(0);
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_activity_reset_password);
		cell = getIntent().getStringExtra("ext_cell");
	}

	//填写手机号的子fragment
	public static class InputCellFragment extends BaseFragment<ResetPasswordActivity> {
		private TextView errorTip;
		private EditText cellInput;
		private Button nextStepButton;

		private TextView optionSignInText;
		private FrameLayout thirdPartyEntry;
		private TextView wechatButton, weiboButton, qqButton;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_input_cell, container, false);

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			// Binding waits until the host activity exists, because initViews reads the activity's
			// cell and sets its title.
			super.onActivityCreated(savedInstanceState);
			bindViews();
			bindListeners();
			initViews();
		}

		private void initViews() {
			hostActivity.setTitle(R.string.title_activity_input_cell);
			if(!TextUtils.isEmpty(((ResetPasswordActivity) a()).cell)) {
				cellInput.setText(((ResetPasswordActivity) a()).cell);
			}
			// This shared layout's alternative sign-in prompt and third-party buttons are hidden
			// on this screen.
			optionSignInText.setVisibility(View.GONE);
			thirdPartyEntry.setVisibility(View.GONE);
		}

		private void bindViews() {
			errorTip = (TextView) findView(R.id.tvTipError);
			cellInput = (EditText) findView(R.id.etCell);
			nextStepButton = (Button) findView(R.id.btnNextStep);

			optionSignInText = (TextView) findView(R.id.tvPromptOptionSignIn);
			thirdPartyEntry = (FrameLayout) findView(R.id.flThirdEntry);
			wechatButton = (TextView) findView(R.id.ibWechat);
			weiboButton = (TextView) findView(R.id.ibWeibo);
			qqButton = (TextView) findView(R.id.ibQQ);
		}

		private void bindListeners() {

			nextStepButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					submitCell();
				}
			});
		}

		/**
		 * Checks run in order: empty, then length, then pattern. Only the first failure is shown.
		 * For example, "2000000000" (10 digits) fails on length, while "20000000000" passes length
		 * but fails the pattern. Only a valid number is stored on the activity and used to request
		 * a code.
		 */
		void submitCell() {
			String cell = cellInput.getText().toString().trim();

			if (cell.isEmpty()) {
				showError(getResources().getString(R.string.error_cell_empty));
			} else if (cell.length() != 11) {
				showError(getResources().getString(R.string.error_cell_length));
			} else if (!Pattern.compile("^1\\d{10}$").matcher(cell).matches()) { //不是1开头后面跟10个数字
				showError(getResources().getString(R.string.error_cell_right));
			} else {
				hostActivity.cell = cell;
				hostActivity.sendResetCodeFromCell();
			}
		}

		public void showError(String error) {
			errorTip.setText(error);
			errorTip.setVisibility(View.VISIBLE);
		}
	}

	//输入验证码的子fragment
	public static class ResetPwdFragment extends BaseFragment<ResetPasswordActivity> {
		private TextView errorTip;
		private EditText codeInput;
		private EditText passwordInput;
		private Button eyeButton;
		private Button nextStepButton;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.fragment_reset_password, container, false);

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			bindViews();
			bindListeners();
			// The countdown starts only if the host already holds a number, from the phone step or
			// the intent extra.
			startCountdownIfCellSet();
		}

		private void startCountdownIfCellSet() {
			if(hostActivity.cell != null) {
				startResendCountdown();
			}
		}

		private void bindViews() {
			errorTip = (TextView) findView(R.id.tvTipError);
			codeInput = (EditText) findView(R.id.etCode);
			passwordInput = (EditText) findView(R.id.etPassword);
			resendButton = (Button) findView(R.id.btnResend);
			eyeButton = (Button) findView(R.id.btnEye);
			nextStepButton = (Button) findView(R.id.btnNextStep);
		}

		private void bindListeners() {
			resendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hostActivity.sendResetCode();
				}
			});
			nextStepButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					submitReset();
				}
			});
		}

		/**
		 * The code is stored on the activity before it is checked. The password is read only if
		 * the code is non-empty, and after trimming it must be 6 to 16 characters: "abc12" (5) is
		 * rejected and "abc123" (6) is accepted. On success the tip is hidden and the reset
		 * request is sent.
		 */
		void submitReset() {
			hostActivity.verifyCode = codeInput.getText().toString().trim();

			if (hostActivity.verifyCode.isEmpty()) {
				showError("请输入正确的验证码");
			} else {
				hostActivity.password = passwordInput.getText().toString().trim();

				if (hostActivity.password.isEmpty()) {
					showError(getResources().getString(R.string.error_password_empty));
				} else if (hostActivity.password.length() < 6 || hostActivity.password.length() > 16) {
					showError(getResources().getString(R.string.error_password_length));
				} else {
					errorTip.setVisibility(View.GONE);
					hostActivity.doRequest(0);
				}
			}
		}

		static void accessShowError(ResetPwdFragment fragment, String error) {
			fragment.showError(error);
		}

		private void showError(String error) {
			errorTip.setText(error);
			errorTip.setVisibility(View.VISIBLE);
		}

		/**
		 * Fills 60 into the resend_ph format, shows the resend button, and posts message 0 to
		 * countdownHandler one second later. What each tick does is left to
		 * ResendCountdownHandler.
		 */
		final void startResendCountdown() {
			resendText = getResources().getString(R.string.resend_ph);
			resendButton.setText(String.format(resendText, 60));
			resendButton.setVisibility(View.VISIBLE);

			countdownHandler.sendEmptyMessageDelayed(0, 1000);
		}

		/**
		 * Unlike the other views, these two are package-visible, so other classes in the package
		 * can update the resend button and its text.
		 */
		String resendText;
		Button resendButton;

		/**
		 * Set up when the fragment is constructed, so it exists before onActivityCreated can start
		 * the countdown.
		 */
		Handler countdownHandler = new ResendCountdownHandler(this);
	}
}
