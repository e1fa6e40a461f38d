/*
 * Shows a web page whose title and address come from the intent extras "ext_page_name" and
 * "ext_web_url", with JavaScript enabled.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.webkit.WebView;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.meiqiao.R;

public class WebViewActivity extends BaseActivity {
    WebView webView;

    private String url;


    @Override
    protected void initViews() {
        setMenuIcon(true, -1);
        webView = (WebView) findView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page navigation inside the WebView goes through PageWebViewClient.
        webView.setWebViewClient(new PageWebViewClient(this));
    }

    @Override
    protected void initData() {
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        String title = getIntent().getExtras().getString("ext_page_name");
        // Read before initData, which loads this address.
        url = getIntent().getExtras().getString("ext_web_url");
        setTitleBar(true, title);
        initViews();
        initData();
    }
}
