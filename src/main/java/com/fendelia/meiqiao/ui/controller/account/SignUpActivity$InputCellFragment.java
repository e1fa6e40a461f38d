package com.fendelia.meiqiao.ui.controller.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelia.lib.base.BaseFragment;
import com.fendelia.meiqiao.R;

import java.util.regex.Pattern;

/**
 * Step 0. Collects the phone number and offers third-party sign-in.
 */
public class SignUpActivity$InputCellFragment extends BaseFragment<SignUpActivity> {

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
        updateVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindListeners();
    }

    public void updateVisibility() {
        // Only sources above 1 hide these views. The default source 1 leaves them visible.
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
        // Trimmed first, so surrounding spaces are neither an error nor stored.
        String phoneNum = cellInput.getText().toString().trim();
        if (phoneNum.isEmpty()) {
            showError(getResources().getString(R.string.error_cell_empty));
        } else {
            // 11 digits starting with 1
            String pattern = "^1\\d{10}$";
            Pattern patternCompile = Pattern.compile(pattern);
            if (!patternCompile.matcher(phoneNum).matches()) {
                showError(getResources().getString(R.string.error_cell_length));
                return;
            }
            // phone must be set before requestData, which sends the code request to this number.
            activity.phone = phoneNum;
            activity.requestData(0);
            cellInput.clearFocus();
        }
    }

    void showError(String error) {
        // Once shown, the error stays visible. Nothing in this class hides it again.
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }
}
