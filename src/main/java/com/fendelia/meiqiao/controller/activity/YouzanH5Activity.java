/*
 * Shows shop web pages in a YouzanBrowser and links them to the app's account, sharing and media.
 * The start URL comes from the SIGN_URL extra. Every navigation then passes through parseUrl,
 * which dials phone links, registers the signed-in user before cart pages, reports paid orders,
 * sends foreign sites to the system browser and loads everything else in place. Bridge events and
 * the toolbar button fill mShare and open a share dialog whose outcome is reported back to the
 * page through JavaScript. Sign-in and file-chooser results return through onActivityResult, and
 * full-screen video is swapped into a separate container.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.cooker.holder.LoadingHolder;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.event.ShareDialogDataEvent;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.utils.ShareUtil;
import com.fendelia.meiqiao.widget.ShareLayoutView;
import com.umeng.analytics.MobclickAgent;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import java.util.HashMap;
import java.util.Map;

public class YouzanH5Activity extends BaseActivity {
    /**
     * Request code for SignInActivity; onActivityResult uses it to tell login results from
     * file-chooser results.
     */
    public final static int REQUEST_LOGIN = 90;
    /**
     * Intent extra key for the start URL; parseUrl also reads it to know which site counts as the
     * start site.
     */
    public final static String SIGN_URL = "URL";
    private LoadingHolder loadingHolder;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private FrameLayout mVideoContainer;
    private LinearLayout mContentView;
    private YouzanBrowser mWebView;
    /**
     * Becomes true only after asyncRegisterUser succeeds; while false, cart URLs go through
     * registration before loading.
     */
    private boolean isYouzanLogin = false;

    private String strUrl;
    private String strTitle;
    /**
     * True when the page supplied its own share data, which keeps showShareDialog from overwriting
     * it with defaults.
     */
    private boolean isCustomShare;
    private Share mShare;

    class MqJsInterface {
        @JavascriptInterface
        public String getAppInfo() {
            // Returns the app's default request parameters serialized as JSON.
            return new Gson().toJson(MqApplication.getInstance().getRequestDefaultParams());
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Returns the Youzan user built from the stored account, as JSON.
            return getYouzanUserData().toJson();
        }

        @JavascriptInterface
        public void openBrower(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openMediaPlayer(String Url, String type) {
            Uri uri = Uri.parse(Url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, TextUtils.isEmpty(type) ? "video/*" : type);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showToast(String message) {
            if (!TextUtils.isEmpty(message)) {
                showMsg(message);
            }
        }
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, YouzanH5Activity.class);
        intent.putExtra(SIGN_URL, url);
        return intent;
    }
    /**
     * Records a product_buy_click analytics event with item id, product name and the calling
     * activity's class name, then builds the same intent as the plain overload.
     */
    public static Intent createIntent(Context context, String url, int itemId, String productName) {
        Map<String, String> map = new HashMap<>();
        map.put("itemId", String.valueOf(itemId));
        map.put("productName", productName);
        map.put("pageName", context.getClass().getSimpleName());
        MobclickAgent.onEvent(context, "product_buy_click", map);
        return createIntent(context, url);
    }

    /**
     * Copies account fields into a Youzan user; the nickname fills both nickname and user name.
     */
    private YouzanUser getYouzanUserData() {
        User user = UserAccessUtil.access(getApplicationContext());
        YouzanUser youzanUser = new YouzanUser();
        youzanUser.setUserId(user.getGuid());
        youzanUser.setAvatar(user.getAvatarUrl());
        youzanUser.setGender(user.getGender());
        youzanUser.setNickName(user.getNickname());
        youzanUser.setTelephone(user.getCell());
        youzanUser.setUserName(user.getNickname());
        return youzanUser;
    }

    /**
     * A null model is ignored, so earlier share data stays. The existing Share object is reused
     * and overwritten field by field, and the flag keeps showShareDialog from replacing these
     * values.
     */
    private void initCustomShareData(GoodsShareModel goodsShareModel) {
        if (null != goodsShareModel) {
            if (null == mShare) {
                mShare = new Share();
            }
            mShare.setDetail(goodsShareModel.getDesc());
            mShare.setPicUrl(goodsShareModel.getImgUrl());
            mShare.setShareUrl(goodsShareModel.getLink());
            mShare.setTitle(goodsShareModel.getTitle());
            isCustomShare = true;
        }
    }

    /**
     * Must run after initView has found mWebView and before initData loads the first page. One
     * bridge event stores the page's share data, one stores it and opens the dialog, and one asks
     * for the user: a signed-in user is synced, otherwise sign-in is started and its result is
     * handled in onActivityResult. File chooser intents are started for result, and the result
     * returns to the browser in onActivityResult.
     */
    private void initWebView() {
        mWebView.setWebChromeClient(new YouZanWebChromClient());
        mWebView.setWebViewClient(new YouZanWebViewClient());

        mWebView.subscribe(new ShareDataEvent() {
            @Override
            public void call(IBridgeEnv iBridgeEnv, GoodsShareModel goodsShareModel) {
                initCustomShareData(goodsShareModel);
            }
        });

        mWebView.subscribe(new ShareDialogDataEvent() {
            @Override
            public void call(IBridgeEnv iBridgeEnv, GoodsShareModel goodsShareModel) {
                initCustomShareData(goodsShareModel);
                showShareDialog();
            }
        });

        mWebView.subscribe(new UserInfoEvent() {
            @Override
            public void call(IBridgeEnv iBridgeEnv) {
                if (UserAccessUtil.isSignIn(YouzanH5Activity.this)) {
                    syncYzUser();
                } else {
                    startActivityForResult(SignInActivity.createIntent(YouzanH5Activity.this), REQUEST_LOGIN);
                }
            }
        });
        mWebView.addJavascriptInterface(new MqJsInterface(), "mqJsInterface");
        mWebView.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {
            @Override
            public void onWebViewChooseFile(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        });

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Mixed content mode exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * The order of checks matters. Phone links go to the dialer. Cart pages go through user
     * registration until it has succeeded. The paid-order page sends its order_no (when present)
     * to the server and then loads. Only pages loaded in place update strUrl, which is what the
     * default share uses.
     */
    private void parseUrl(String url){
        LogUtils.i("load url:" + url);
        if (url.startsWith("tel:")) {
            Intent intent_call = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent_call);
        } else if (url.startsWith("https://wap.koudaitong.com/v2/trade/cart") && !isYouzanLogin) {
            LogUtils.i("refresh cart");
            shopCartRefresh(url);
        }else if (url.startsWith("https://h5.koudaitong.com/v2/trade/order/paid")){
            String orderSN= Uri.parse(url).getQueryParameter("order_no");
            if (!TextUtils.isEmpty(orderSN)) {
                requestData(ClientApi.collectKdtOrder(orderSN));
            }
            mWebView.loadUrl(url);
            strUrl = url;
        } else if (isOutsidePage(url, getIntent().getStringExtra(SIGN_URL))) {
            // the bridge hands the user's data to the page, so other sites open in the browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }else {
            mWebView.loadUrl(url);
            strUrl = url;
        }
    }

    /** A web page neither on the shop's site nor on the site of the first page (startUrl). */
    public static boolean isOutsidePage(String url, String startUrl) {
        // String.valueOf turns a missing host into the text "null", so endsWith does not throw.
        // Any non-http URL, such as a tel or mailto link, is never treated as outside.
        String host = String.valueOf(Uri.parse(url).getHost());
        return url.startsWith("http") && !host.endsWith("koudaitong.com") && !host.equals(Uri.parse(startUrl).getHost());
    }

    private void returnShareStatus(int type, boolean isSuccess) {
        // Calls the page's returnMqShareStatus with the channel and result. Tapping a channel
        // reports false first, and a completed share reports true.
        mWebView.loadUrl("javascript:returnMqShareStatus(" + type + "," + isSuccess + ")");
    }

    /**
     * For a signed-in user the URL loads after asynchronous registration whether it succeeds or
     * fails; only success sets isYouzanLogin. The callback may arrive after onDestroy has nulled
     * mWebView, hence the null checks. Users who are not signed in load the page directly.
     */
    private void shopCartRefresh(final String url) {
        if (UserAccessUtil.isSignIn(getApplicationContext())) {
            YouzanSDK.asyncRegisterUser(getYouzanUserData(), new OnRegister() {
                @Override
                public void onFailed(QueryError queryError) {
                    LogUtils.i("login error");
                    if (mWebView == null) {
                        return;
                    }
                    mWebView.loadUrl(url);
                }

                @Override
                public void onSuccess() {
                    isYouzanLogin = true;
                    LogUtils.i("login success");
                    if (mWebView == null) {
                        return;
                    }
                    mWebView.loadUrl(url);
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Without page-supplied data, the share uses the current strUrl, the last title reported by
     * onReceivedTitle, and a fixed picture and description.
     */
    private void showShareDialog() {
        if (!isCustomShare) {
            if (null == mShare) {
                mShare = new Share();
            }
            mShare.setPicUrl("http://www.app.example/appdown/images/logo-f.png");
            LogUtils.i("strUrl:" + strUrl + "strTitle" + strTitle);
            mShare.setShareUrl(strUrl);
            mShare.setTitle(strTitle);
            mShare.setDetail("看示例视频,享精致生活");
        }
        ShareLayoutView shareLayoutView = new ShareLayoutView(YouzanH5Activity.this);
        shareLayoutView.setShareParams(mShare);
        shareLayoutView.setOnShareItemClickListener(new ShareLayoutView.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(int type) {
                returnShareStatus(type, false);
            }
        });
        shareLayoutView.setOnShareListener(new ShareUtil.OnShareListener() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(int type) {
                returnShareStatus(type, true);
            }

            @Override
            public void onError(String error) {
                showMsg("分享失败请联系客服");
            }
        });
        DialogUtils.showBottomDialog(this, shareLayoutView);
    }

    /**
     * Registers the account's user with the SDK through the current web view, answering the page's
     * user-info request.
     */
    private void syncYzUser() {
        YouzanSDK.syncRegisterUser(mWebView, getYouzanUserData());
    }

    @Override
    protected void initData() {
        // Applies the same cart rule as parseUrl to the start URL; an empty extra leaves the web
        // view blank.
        strUrl = getIntent().getStringExtra(SIGN_URL);
        if (!TextUtils.isEmpty(strUrl)) {
            if (strUrl.startsWith("https://wap.koudaitong.com/v2/trade/cart") && !isYouzanLogin) {
                LogUtils.i("refresh cart");
                shopCartRefresh(strUrl);
            } else {
                mWebView.loadUrl(strUrl);
            }
        }
    }

    @Override
    protected void initView() {
        mWebView = fv(R.id.browser);
        mVideoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        mContentView = (LinearLayout) findViewById(R.id.youzan_layout);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        loadingHolder = new LoadingHolder();
        loadingHolder.setup(fv(R.id.llState));
        ImageView imageView = (ImageView) findViewById(R.id.toolbar_web_close);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful sign-in syncs the user to the page; a cancelled one backs out, first
        // through web history and otherwise by closing. For any other request code, only
        // successful results are passed to the browser as chosen files.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                syncYzUser();
            } else {
                onBackPressed();
            }
        } else {
            if (resultCode == RESULT_OK) {
                mWebView.isReceiveFileForWebView(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // pageGoBack returning false means there is no page history left, so the activity closes.
        if (!mWebView.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_youzan);
        // Views first, then the toolbar, then web view setup, then the first load, because each
        // step uses what the step before it created.
        initView();
        setupToolbar(true, 1);
        initWebView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // mWebView is nulled after destroy so late SDK callbacks in shopCartRefresh see null and
        // skip loading.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mWebView = null;
        super.onDestroy();
    }

    @Override
    protected void onTitleBarRight(View right) {
        // Clears any earlier page share data so the dialog starts from the defaults, and asks the
        // page to share via sharePage. The dialog then opens right away.
        isCustomShare = false;
        mWebView.sharePage();
        showShareDialog();
    }

    private class YouZanWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            parseUrl(url);
            // Returning true stops the web view from loading on its own, so parseUrl decides every
            // navigation.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingHolder.hide();
        }
    }

    private class YouZanWebChromClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Kept as the default share title.
            strTitle = title;
            setTitle(title);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView: back to portrait without full screen, the player is told
            // its view is gone, and the page layout returns.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
            }
            mContentView.setVisibility(View.VISIBLE);
            mVideoContainer.removeAllViews();
            mVideoContainer.setVisibility(View.GONE);
            super.onHideCustomView();
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Video goes full screen in landscape inside the separate container, with the page
            // layout hidden; the callback is kept so onHideCustomView can notify it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mContentView.setVisibility(View.GONE);
            mVideoContainer.setVisibility(View.VISIBLE);
            mVideoContainer.addView(view);
            mCustomViewCallback = callback;
            super.onShowCustomView(view, callback);
        }
    }
}
