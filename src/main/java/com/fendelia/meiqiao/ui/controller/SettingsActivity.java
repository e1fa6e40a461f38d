/*
 * Settings screen with clear-cache, about and sign-out entries. Sign-out goes through a
 * confirmation: showSignOutConfirm shows the dialog only when signed in, and onConfirm signs out
 * and closes this screen. MeActivity re-checks the sign-in state in its onResume, so it then shows
 * the signed-out panel.
 */
package com.fendelia.meiqiao.ui.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.util.ToastUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.util.AccountUtil;

/**
 * activity - settings
 */
public class SettingsActivity extends BaseActivity {
    private TextView clearCacheView;
    private TextView aboutView;
    private Button signOutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initPageStatistics(true, "SettingPage");
        setupToolbar(true, -1);

        initViews();
        bindClickListeners();
    }

    @Override
    protected void initViews() {
        //base view
        clearCacheView = (TextView)findView(R.id.tvClearCache);
        aboutView = (TextView)findView(R.id.tvAbout);
        signOutButton = (Button)findView(R.id.btnSignOut);
    }

    private void bindClickListeners() {
        signOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignOutConfirm();
            }
        });

        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A signed-out user gets a toast instead, so the confirmation dialog, and with it the sign-out
     * in onConfirm, is only offered to a signed-in user.
     */
    final void showSignOutConfirm() {
        if (AccountUtil.isSignedIn())
            showConfirmDialog("确定要退出登录吗?");
        else {
            ToastUtil.show(getApplicationContext(), "你还没有登录呢");
        }
    }

    @Override
    public void onConfirm() {
        // The account is signed out before finish(), so whichever screen resumes next already sees
        // the signed-out state.
        AccountUtil.signOut(getApplicationContext());
        finish();
    }
}
