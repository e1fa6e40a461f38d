/*
 * Hosts a store H5 page inside a YouzanBrowser web view, routes every link through parseUrl, and
 * wires bridge events for sharing and user sign-in. onCreate reads the start URL from the
 * arguments, then onActivityCreated finds the views and calls setupWebView, which loads that URL
 * and registers the clients, bridge subscriptions and a JavaScript interface. A cart URL first
 * triggers an async SDK user registration, and isYouzanLogin stops this once a registration
 * succeeds. Back, close and share buttons, plus EventBus BackEvent and YouZanClear events, drive
 * navigation, teardown and a bottom share dialog whose result is reported to the page's script.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.cooker.holder.LoadingHolder;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.event.ShareDialogDataEvent;
import com.fendelia.meiqiao.eventbus.BackEvent;
import com.fendelia.meiqiao.eventbus.YouZanClear;
import com.fendelia.meiqiao.eventbus.YouZanClose;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.utils.LogUtils;
import com.fendelia.meiqiao.utils.ShareUtil;
import com.fendelia.meiqiao.widget.ShareLayoutView;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;
import com.youzan.sdk.model.goods.GoodsShareModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.event.ShareDataEvent;
import com.youzan.sdk.web.event.UserInfoEvent;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YouzanH5Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the sign-in screen; onActivityResult uses it to tell a login result apart
     * from file-chooser results, whose codes come from the browser.
     */
    public static final int REQUEST_LOGIN = 0x005A;
    /**
     * Argument key for the start URL; parseUrl reads it again and passes it with each new URL to
     * YouzanH5Activity.isOutsidePage.
     */
    public static final String SIGN_URL = "URL";
    private YouzanBrowser mWebView;
    private LoadingHolder loadingHolder;
    private ImageView mBack, mShareImage;
    private TextView mTitle;
    /**
     * strUrl is the start URL or the last URL loaded through parseUrl, and strTitle is the last
     * page title; both feed the default share content.
     */
    private String strUrl, strTitle;
    /**
     * Set true only after the SDK registers the signed-in user; until then, cart URLs go through
     * shopCartRefresh instead of loading directly.
     */
    private boolean isYouzanLogin;
    private Share mShare;
    /**
     * True when mShare holds data pushed by the page's share bridge event, so showShareDialog
     * keeps it instead of filling in defaults.
     */
    private boolean isCustomShare;

    public static YouzanH5Fragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putSerializable(SIGN_URL, url);
        YouzanH5Fragment fragment = new YouzanH5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps the app user to a YouzanUser, with the nickname filling both nick name and user name.
     * Each shown caller checks sign-in first, because the user returned by UserAccessUtil is
     * dereferenced directly.
     */
    private YouzanUser getYouzanUserData() {
        User user = UserAccessUtil.access(getContext().getApplicationContext());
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
     * Steps back in the page history when pageGoBack reports that it could; otherwise it closes
     * the whole view through goBackDirect.
     */
    private void goBack() {
        if (!mWebView.pageGoBack()) {
            goBackDirect();
        }
    }

    /**
     * Stops and destroys the web view and then nulls the reference, so later null checks, such as
     * those in the registration callbacks, skip it. It also clears the title and posts
     * YouZanClose(true).
     */
    private void goBackDirect() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        mWebView = null;
        mTitle.setText("");
        EventBus.getDefault().post(new YouZanClose(true));
    }

    /**
     * A null model leaves earlier share data and the flag untouched; otherwise the model's desc,
     * image, link and title replace the fields of the reused Share.
     */
    private void initCustomShareData(GoodsShareModel goodsShareModel) {
        if (goodsShareModel != null) {
            if (mShare == null) {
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
     * Checks each intercepted URL in order. A tel: link goes to the system through ACTION_VIEW, a
     * cart URL before SDK login goes through registration, a page that isOutsidePage flags opens
     * externally, and anything else loads here. Only that last branch updates strUrl.
     */
    private void parseUrl(String url) {
        LogUtils.i("load url:" + url);
        if (url.startsWith("tel:")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else if (url.startsWith ("https://wap.koudaitong.com/v2/trade/cart") && !isYouzanLogin) {
            LogUtils.i("refresh cart");
            shopCartRefresh(url);
        } else if (YouzanH5Activity.isOutsidePage(url, getArguments().getString(SIGN_URL))) {
            // the bridge hands the user's data to the page, so other sites open in the browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            // On the paid-order page, a non-empty order_no query parameter is sent through
            // requestData before the page loads; for example, ...?order_no=E123 sends
            // collectKdtOrder("E123").
            if (url.startsWith ("https://h5.koudaitong.com/v2/trade/order/paid")) {
                String isOrderSuccess = Uri.parse (url).getQueryParameter ("order_no");
                if (!TextUtils.isEmpty (isOrderSuccess)) {
                    requestData (ClientApi.collectKdtOrder (isOrderSuccess));
                }
                mWebView.loadUrl (url);strUrl=url;
            } else {
                mWebView.loadUrl (url);strUrl=url;
            }
        }
    }

    // Reports the share result back to the page's JavaScript
    private void returnShareStatus(int type, boolean status) {
        // The int and the boolean are concatenated as literals, so type 2 with true becomes
        // javascript:returnMqShareStatus(2,true).
        mWebView.loadUrl("javascript:returnMqShareStatus(" + type + "," + status + ")");
    }

    /**
     * Loads the start URL first, using the same cart-login rule as parseUrl, and then attaches the
     * clients and bridge subscribers. A null or empty start URL skips loading but still wires
     * everything.
     */
    private void setupWebView() {
        if (!TextUtils.isEmpty(strUrl)) {
            if (strUrl.startsWith ("https://wap.koudaitong.com/v2/trade/cart") && !isYouzanLogin) {
                LogUtils.i("refresh cart");
                shopCartRefresh(strUrl);
            } else {
                mWebView.loadUrl(strUrl);
            }
        }
        mWebView.setWebChromeClient(new YouZanWebChromClient());
        mWebView.setWebViewClient(new YouZanWebViewClient());
        // The plain share-data event only records the page's share content; the dialog variant
        // below also opens the share sheet.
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
        // When the page asks for user info, a signed-in user is synced at once. Otherwise sign-in
        // starts, and onActivityResult then either syncs the user or steps back.
        mWebView.subscribe(new UserInfoEvent() {
            @Override
            public void call(IBridgeEnv iBridgeEnv) {
                if (UserAccessUtil.isSignIn(getContext())) {
                    syncYzUser();
                } else {
                    startActivityForResult(SignInActivity.createIntent(getActivity()), REQUEST_LOGIN);
                }
            }
        });
        // Exposed to page scripts under the name mqJsInterface.
        mWebView.addJavascriptInterface(new MqJsInterface(), "mqJsInterface");
        // File-picker intents from the page start here, and their results come back through the
        // non-login branch of onActivityResult.
        mWebView.setOnChooseFileCallback(new YouzanBrowser.OnChooseFile() {
            @Override
            public void onWebViewChooseFile(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /**
     * The URL loads after registration whether it succeeds or fails, but only success sets
     * isYouzanLogin, so a failure means the next cart URL tries again. The callbacks check
     * mWebView for null because goBackDirect may have torn the view down first. A signed-out user
     * gets the URL loaded directly.
     */
    private void shopCartRefresh(final String url) {
        if (UserAccessUtil.isSignIn(getContext().getApplicationContext())) {
            YouzanSDK.asyncRegisterUser(getYouzanUserData(), new OnRegister() {
                @Override
                public void onSuccess() {
                    isYouzanLogin = true;
                    LogUtils.i("login success");
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }

                @Override
                public void onFailed(QueryError queryError) {
                    LogUtils.i("login error");
                    if (mWebView != null) {
                        mWebView.loadUrl(url);
                    }
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Without page-supplied data, fills the reused Share with a fixed logo, the current strUrl and
     * strTitle, and a fixed description. Picking an item reports false to the page, a completed
     * share reports true for the same type, and a cancel does nothing.
     */
    private void showShareDialog() {
        if (!isCustomShare) {
            if (mShare == null) {
                mShare = new Share();
            }
            mShare.setPicUrl("http://www.shop-logo.example/appdown/images/logo-f.png");
            LogUtils.i("strUrl:" + strUrl + "strTitle" + strTitle);
            mShare.setShareUrl(strUrl);
            mShare.setTitle(strTitle);
            mShare.setDetail("看美俏视频,享精致生活");
        }
        ShareLayoutView shareLayoutView = new ShareLayoutView(getActivity());
        shareLayoutView.setShareParams(mShare);
        shareLayoutView.setOnShareItemClickListener(new ShareLayoutView.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(int type) {
                returnShareStatus(type, false);
            }
        });
        shareLayoutView.setOnShareListener(new ShareUtil.OnShareListener() {
            @Override
            public void onComplete(int type) {
                returnShareStatus(type, true);
            }

            @Override
            public void onError(String type) {
                showMsg("分享失败请联系客服");
            }

            @Override
            public void onCancel() {

            }
        });
        DialogUtils.showBottomDialog(getActivity(), shareLayoutView);
    }

    private void syncYzUser(){
        // Synchronous registration bound to the web view, used when the page requests user info or
        // after a successful login.
        YouzanSDK.syncRegisterUser (mWebView, getYouzanUserData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearData(YouZanClear backEvent) {
        // Only an event whose isClear() returns true tears the view down.
        if (backEvent.isClear()) {
            goBackDirect();
        }
    }

    /**
     * Needs rootView from onCreateView; the fragment itself handles clicks on back, close and
     * share.
     */
    protected void initView() {
        mWebView = (YouzanBrowser) rootView.findViewById(R.id.browser);
        loadingHolder = new LoadingHolder();
        loadingHolder.setup(rootView.findViewById(R.id.llState));
        mBack = (ImageView) rootView.findViewById(R.id.tvBack);
        mTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        mShareImage = (ImageView) rootView.findViewById(R.id.ivMenu0);
        ImageView closeBtn = (ImageView) rootView.findViewById(R.id.toolbar_web_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(this);
        mShareImage.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mShareImage.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before setupWebView, because setupWebView uses mWebView and the other
        // views that initView assigns.
        initView();
        setupWebView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login syncs the new user to the page; any other result steps back off the
        // page that asked for it.
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                syncYzUser();
            } else {
                goBack();
            }
        } else {
            // Other request codes come from the file chooser, and only successful picks are passed
            // on to the browser.
            if(resultCode == Activity.RESULT_OK){
                mWebView.isReceiveFileForWebView (requestCode, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressed(BackEvent shareEvent) {
        // Only a BackEvent whose isBack() returns true steps back.
        if (shareEvent.isBack()) {
            goBack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                goBack();
                break;
            case R.id.toolbar_web_close:
                goBackDirect();
                break;
            case R.id.ivMenu0:
                // Resetting the flag makes the dialog use default content unless page share data
                // has set it again by the time showShareDialog runs.
                isCustomShare = false;
                mWebView.sharePage();
                showShareDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, strUrl stays null and setupWebView loads nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            strUrl = bundle.getString(SIGN_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_h5_youzan, parent, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Page scripts can call these methods: getUserInfo and getAppInfo return JSON built with Gson,
     * and showToast shows a message only when it is non-empty.
     */
    class MqJsInterface {

        @JavascriptInterface
        public String getUserInfo() {
            return new Gson().toJson(UserAccessUtil.access(getContext().getApplicationContext()));
        }

        @JavascriptInterface
        public String getAppInfo() {
            return new Gson().toJson(MqApplication.getInstance().getRequestDefaultParams());
        }

        @JavascriptInterface
        public void showToast(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                showMsg(msg);
            }
        }

    }


    private class YouZanWebChromClient extends WebChromeClient {
        /**
         * Keeps the latest title, both for the toolbar and as the default share title.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            strTitle = title;
            mTitle.setText(title);
        }
    }

    private class YouZanWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading state when any page finishes, including the first one.
            loadingHolder.hide();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            parseUrl(url);
            return true;
        }
    }

}
