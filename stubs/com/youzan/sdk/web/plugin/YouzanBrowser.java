// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.youzan.sdk.web.bridge.IBridgeEnv;
import com.youzan.sdk.web.bridge.IBridgeSubscribe;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView for shop pages with a JS bridge. The page calls {@code YouzanJsBridge.call(event, json)};
 * the subscriber whose {@code subscribe()} is that event gets {@code call(this, json)} on the main
 * thread ({@link #dispatchEvent} does the same directly). The app asks the page through
 * {@code window.onYouzanBridge(event, data)}.
 */
public class YouzanBrowser extends WebView implements IBridgeEnv {
    private static final int REQUEST_CHOOSE_FILE = 0x7A01;

    private final Map<String, IBridgeSubscribe> mSubscribers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnChooseFile mOnChooseFile;
    private ValueCallback<Uri[]> mFileCallback;

    public interface OnChooseFile {
        void onWebViewChooseFile(Intent intent, int requestCode);
    }

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "YouzanJsBridge");
        setWebChromeClient(null);
    }

    /**
     * Adds a receiver for the event named by its {@code subscribe()}; it replaces an earlier one of
     * the same name.
     */
    public void subscribe(IBridgeSubscribe subscriber) {
        mSubscribers.put(subscriber.subscribe(), subscriber);
    }

    /**
     * Hands a page event to its subscriber. Returns false when nobody subscribed to it.
     */
    public boolean dispatchEvent(String event, String data) {
        IBridgeSubscribe subscriber = mSubscribers.get(event);
        if (subscriber == null) {
            return false;
        }
        subscriber.call(this, data);
        return true;
    }

    /**
     * Asks the page for its share data; it answers with the "shareData" event.
     */
    public void sharePage() {
        evaluateJavascript("window.onYouzanBridge && window.onYouzanBridge('sharePage', '')", null);
    }

    /**
     * Goes back in the page history; false when there is none.
     */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void setOnChooseFileCallback(OnChooseFile onChooseFile) {
        mOnChooseFile = onChooseFile;
    }

    /**
     * Passes the picked file (the result of the chooser intent) to the page. Returns false when the
     * request code is not this browser's or no chooser is open.
     */
    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || mFileCallback == null) {
            return false;
        }
        Uri uri = data == null ? null : data.getData();
        mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        mFileCallback = null;
        return true;
    }

    /**
     * The client is wrapped, so file choosing keeps working alongside the caller's client.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(new ChromeClient(client == null ? new WebChromeClient() : client));
    }

    private class JsBridge {
        @JavascriptInterface
        public void call(final String event, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchEvent(event, data);
                }
            });
        }
    }

    private class ChromeClient extends WebChromeClient {
        private final WebChromeClient mClient;

        ChromeClient(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mClient.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mClient.onReceivedTitle(view, title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            mClient.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            mClient.onHideCustomView();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (mOnChooseFile == null) {
                return false;
            }
            if (mFileCallback != null) {
                mFileCallback.onReceiveValue(null);
            }
            mFileCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            mOnChooseFile.onWebViewChooseFile(intent, REQUEST_CHOOSE_FILE);
            return true;
        }
    }
}
