/*
 * Shows a web page whose address comes from the "ext_web_url" extra and puts each page's title in
 * the toolbar. Every link opens inside the same view, except tel: links, which go to the system,
 * and the back key steps back through the page history before leaving the screen. A loading view
 * is hidden when a page finishes.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.cooker.holder.LoadingHolder;
import com.fendelia.meiqiao.utils.LogUtils;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private String url;
    private LoadingHolder loadingHolder;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getIntent().getExtras().getString("ext_page_name");
        // getExtras() is used without a null check, so the activity needs an intent that carries
        // extras.
        url = getIntent().getExtras().getString("ext_web_url");
        LogUtils.i("url:" + url);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        setupToolbar(true, -1);
        mWebView = fv(R.id.webView);
        mWebView.setWebViewClient(new MqWebViewClient());
        mWebView.setWebChromeClient(webChromeClient);
        loadingHolder = new LoadingHolder();
        loadingHolder.setup(fv(R.id.llState));
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitle(title);
        }
    };

    class MqWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links are handed to an ACTION_VIEW intent; all other URLs load in this view,
            // and returning true stops the WebView from handling the link itself.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs after every page finish, including pages reached through links.
            loadingHolder.hide();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first moves through the web history and reaches the default handling only when
            // there is no earlier page.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
