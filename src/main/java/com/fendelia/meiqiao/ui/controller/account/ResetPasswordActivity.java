package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.ResetPasswordRequest;
import com.fendelia.meiqiao.bean.api.request.SendCodeRequest;

/**
 * Two-step reset flow: the fragments write cell, verifyCode and password into these fields, and
 * the request methods read them from here.
 */
public class ResetPasswordActivity extends BaseActivity {
	String cell;
	String verifyCode;
	String password;

	ResetPasswordActivity$InputCellFragment inputCellFragment;
	ResetPasswordActivity$ResetPwdFragment resetPwdFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		// initViews must run before initData, because it creates both fragments and shows the
		// first one before cell is read from the intent.
		initViews();
		setupToolbar(true, -1);
		initData();
	}

	/**
	 * Index 0 shows the cell input and index 1 the code and password step. Any other index does
	 * nothing.
	 */
	private void showFragment(int index) {
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction fragmentTransaction;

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

	protected void sendResetCode() {
		// This sends the same request as sendResetCodeFromCell (type 1 with the stored cell). Only
		// the callback differs; the resend button calls this one.
		SendCodeRequest SendResetCodeDo = new SendCodeRequest(new ResendCodeCallback(this), cell, 1);
		SendResetCodeDo.send();
	}

	public void sendResetCodeFromCell() {
		SendCodeRequest SendResetCodeDo = new SendCodeRequest(new SendCodeCallback(this), cell, 1);
		SendResetCodeDo.send();
	}

	@Override
	public void doRequest(int requestCode) {
		// requestCode is ignored. cell, verifyCode and password must already be set on this
		// activity.
		ResetPasswordRequest resetPasswordDo = new ResetPasswordRequest(new ResetPasswordCallback(this), cell, verifyCode, password, 0, null);
		resetPasswordDo.send();
	}

	@Override
	protected void initViews() {
		inputCellFragment = new ResetPasswordActivity$InputCellFragment();
		resetPwdFragment = new ResetPasswordActivity$ResetPwdFragment();
		showFragment(0);
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_activity_reset_password);
		// cell is null when the extra is missing.
		cell = getIntent().getStringExtra("ext_cell");
	}
}
