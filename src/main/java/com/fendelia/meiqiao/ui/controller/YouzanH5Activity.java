/*
 * Hosts a Youzan shop page in a WebView driven by the Youzan SDK client. onCreate finds the
 * WebView, sets a share menu icon and builds the client around that WebView. It then registers the
 * signed-in account with the SDK through YouzanUserCallback. Menu taps and back presses go to the
 * client first.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.third.youzan.handler.YouzanEventHandler;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.util.AccountUtil;
import com.youzan.sdk.c_2;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;

public class YouzanH5Activity extends BaseActivity {
    private c_2 youzanClient;
    private WebView webView;


    @Override
    protected void onMenuClick(View view) {
        // Menu taps are forwarded straight to youzanClient.
        youzanClient.a();
    }

    @Override
    protected void initViews() {
        webView = (WebView) findView(R.id.webView);
    }


    /**
     * 加载url
     */
    private void loadUrl(String url) {
        // Skips the load when the WebView is missing or the address is null or empty.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 初始化配置有赞User对象
     */
    private void initYouzanUser() {
        User user = AccountUtil.getUser(getApplicationContext());
        YouzanUser user1 = new YouzanUser();
        // The account's nickname fills both the nickname and the user name.
        user1.setUserId(user.guid);
        user1.setAvatar(user.avatar_url);
        user1.setGender(user.gender);
        user1.setNickName(user.nickname);
        user1.setTelephone(user.cell);
        user1.setUserName(user.nickname);
        //配置有赞User
        YouzanSDK.asyncRegisterUser(user1, new YouzanUserCallback(this));
    }

    /**
     * 加载intent中传入的URL
     */
    final void loadInitialUrl() {
        // Reads the "URL" extra; a missing extra loads nothing.
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            loadUrl(url);
        }
    }

    /**
     * 初始化有赞SDK
     */
    private void initYouzan() {
        // Needs webView, so initViews must run first.
        youzanClient = c_2.a(YouzanH5Activity.this, webView).a(new YouzanClientCallback(this)).a();
        youzanClient.a(new YouzanEventHandler());
    }

    @Override
    public void onBackPressed() {
        // When the client returns true the back press is consumed; otherwise the activity handles
        // it normally.
        if (youzanClient != null && youzanClient.b()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_youzan);
        setTitleBar(true, "YouZanMallPage");
        initViews();

        setMenuIcon(true, R.mipmap.ic_share_white);

        //初始化有赞SDK
        initYouzan();
        //配置有赞用户
        initYouzanUser();
    }
}
