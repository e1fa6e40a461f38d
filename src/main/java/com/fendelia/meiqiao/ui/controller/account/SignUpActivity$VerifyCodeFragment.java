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

/**
 * Step 1. Takes the SMS code and runs the resend countdown through CountdownHandler.
 */
public class SignUpActivity$VerifyCodeFragment extends BaseFragment<SignUpActivity> {

    String resendFormat;
    Button resendButton;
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
        // The resend_ph format is filled with 60 as the starting count.
        resendButton.setText(String.format(resendFormat, 60));
        resendButton.setTextColor(getResources().getColor(android.R.color.white));
        startCountdown();
        codeInput.requestFocus();
    }

    public void startCountdown() {
        // Clearing pending message 0 first keeps a restart from running two countdowns at once.
        countdownHandler.removeMessages(0);
        // The first tick is posted 10 ms later.
        countdownHandler.sendEmptyMessageDelayed(0, 10);
    }

    private void findViews() {
        // In this layout the code field uses the id etCell.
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
        // An empty code does nothing, and no error is shown.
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
