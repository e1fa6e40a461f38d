package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendelia.lib.base.BaseFragment;
import com.fendelia.meiqiao.R;

import java.util.regex.Pattern;

//填写手机号的子fragment
public class ResetPasswordActivity$InputCellFragment extends BaseFragment<ResetPasswordActivity> {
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
		// bindViews has to run first, because bindListeners and initViews both use the bound
		// fields.
		super.onActivityCreated(savedInstanceState);
		bindViews();
		bindListeners();
		initViews();
	}

	/**
	 * Pre-fills the number passed in through ext_cell, if there is one. It also hides the sign-in
	 * prompt and the third-party entry.
	 */
	private void initViews() {
		hostActivity.setTitle(R.string.title_activity_input_cell);
		if(!TextUtils.isEmpty(((ResetPasswordActivity) a()).cell)) {
			cellInput.setText(((ResetPasswordActivity) a()).cell);
		}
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
	 * The checks run in order: empty, then length 11, then pattern. Only when all pass is the
	 * number stored and a code sent.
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
			// This must be set before the send, because sendResetCodeFromCell reads
			// hostActivity.cell.
			hostActivity.cell = cell;
			hostActivity.sendResetCodeFromCell();
		}
	}

	public void showError(String error) {
		errorTip.setText(error);
		errorTip.setVisibility(View.VISIBLE);
	}
}
