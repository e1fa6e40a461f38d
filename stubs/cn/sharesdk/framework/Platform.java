// Stand-in for ShareSDK written for this project (not the vendor's code): one share/sign-in
// platform. Results go to the listener on the main looper; accounts and client presence come from
// the test hooks in ShareSDK.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    /** Action of showUser (the app checks onError's action against 8). */
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authorized;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The stand-in has no SSO/web choice: both end in the same account lookup. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        return ShareSDK.isClientValid(name);
    }

    /** True after a successful showUser, until removeAccount. */
    public boolean isAuthValid() {
        return authorized;
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
        db.clear();
    }

    /**
     * Signs in with the account a test gave this platform (ShareSDK.setTestAccount): fills getDb()
     * and reports ACTION_USER_INFOR with a result map ("description" if the account has one).
     * With no account, or no client on a platform that needs one, it reports onError.
     */
    public void showUser(String account) {
        Throwable error = clientError();
        ShareSDK.Account given = ShareSDK.testAccount(name);
        if (error == null && given == null) {
            error = new IllegalStateException(name + ": no account signed in on this device");
        }
        if (error != null) {
            deliverError(ACTION_USER_INFOR, error);
            return;
        }
        db.fill(given);
        authorized = true;
        final HashMap<String, Object> res = new HashMap<>();
        if (given.description != null) {
            res.put("description", given.description);
        }
        deliverComplete(ACTION_USER_INFOR, res);
    }

    /** Records the share (ShareSDK.getShares()) and reports onComplete; onError without a client. */
    public void share(ShareParams params) {
        Throwable error = clientError();
        if (error != null) {
            deliverError(ACTION_SHARE, error);
            return;
        }
        ShareSDK.recordShare(name, params);
        deliverComplete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * The error for a platform that cannot work without its client app; null here, as the other
     * platforms fall back to a web page when the client is missing.
     */
    protected Throwable clientError() {
        return null;
    }

    private void deliverComplete(final int action, final HashMap<String, Object> res) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, action, res);
                }
            });
        }
    }

    private void deliverError(final int action, final Throwable error) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onError(Platform.this, action, error);
                }
            });
        }
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private String site;
        private String siteUrl;
        private int shareType;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setUrl(String url) { this.url = url; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setShareType(int shareType) { this.shareType = shareType; }

        public String getTitle() { return title; }
        public String getText() { return text; }
        public String getImageUrl() { return imageUrl; }
        public String getUrl() { return url; }
        public int getShareType() { return shareType; }
    }
}
