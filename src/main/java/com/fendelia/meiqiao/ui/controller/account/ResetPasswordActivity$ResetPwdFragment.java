package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelia.lib.base.BaseFragment;
import com.fendelia.meiqiao.R;

//输入验证码的子fragment
public class ResetPasswordActivity$ResetPwdFragment extends BaseFragment<ResetPasswordActivity> {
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
		// The countdown starts only when the host has a cell. It must run after bindViews, because
		// it uses resendButton.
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
				// Resending uses the cell already stored on the host.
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
	 * verifyCode is stored on the host even when it is empty. password is read only once a code is
	 * present.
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
				// The host ignores the 0 passed here.
				hostActivity.doRequest(0);
			}
		}
	}

	/**
	 * Lets code outside this class reach the private showError.
	 */
	static void accessShowError(ResetPasswordActivity$ResetPwdFragment fragment, String error) {
		fragment.showError(error);
	}

	private void showError(String error) {
		errorTip.setText(error);
		errorTip.setVisibility(View.VISIBLE);
	}

	/**
	 * resend_ph takes the seconds as its format argument. The countdown starts at 60, and message
	 * 0 is posted after 1000 ms.
	 */
	final void startResendCountdown() {
		resendText = getResources().getString(R.string.resend_ph);
		resendButton.setText(String.format(resendText, 60));
		resendButton.setVisibility(View.VISIBLE);

		countdownHandler.sendEmptyMessageDelayed(0, 1000);
	}

	String resendText;
	Button resendButton;

	/**
	 * Each fragment instance gets its own handler, built with this fragment.
	 */
	Handler countdownHandler = new ResendCountdownHandler(this);
}
