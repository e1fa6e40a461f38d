// Stand-in for ShareSDK written for this project (not the vendor's code): hands out one Platform
// per name and holds the state tests set up and read (accounts, installed clients, shares).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Set<String> missingClients = new HashSet<>();
    private static final List<ShareRecord> shares = new ArrayList<>();

    /** Nothing to set up: platforms are made on first use and keep their state in this class. */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /** The same instance for a name every time; null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (QZone.NAME.equals(name)) {
                platform = new QZone();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    // ---- test hooks ----

    /**
     * Test hook: gives the platform a user that showUser signs in as. description (may be null)
     * is put into the result map under "description"; expiresIn is in seconds.
     */
    public static synchronized void setTestAccount(String platformName, String userId, String userName,
            String userIcon, String userGender, String token, String tokenSecret, long expiresIn,
            String description) {
        Account account = new Account();
        account.userId = userId;
        account.userName = userName;
        account.userIcon = userIcon;
        account.userGender = userGender;
        account.token = token;
        account.tokenSecret = tokenSecret;
        account.expiresIn = expiresIn;
        account.description = description;
        accounts.put(platformName, account);
    }

    /** Test hook: whether the platform's client app counts as installed (default true). */
    public static synchronized void setClientValid(String platformName, boolean valid) {
        if (valid) {
            missingClients.remove(platformName);
        } else {
            missingClients.add(platformName);
        }
    }

    /** Test hook: every successful Platform.share so far, oldest first. */
    public static synchronized List<ShareRecord> getShares() {
        return Collections.unmodifiableList(new ArrayList<>(shares));
    }

    /** Test hook: forgets accounts, missing clients, shares and platform instances. */
    public static synchronized void reset() {
        platforms.clear();
        accounts.clear();
        missingClients.clear();
        shares.clear();
    }

    static synchronized boolean isClientValid(String platformName) {
        return !missingClients.contains(platformName);
    }

    static synchronized Account testAccount(String platformName) {
        return accounts.get(platformName);
    }

    static synchronized void recordShare(String platformName, Platform.ShareParams params) {
        shares.add(new ShareRecord(platformName, params));
    }

    public static class ShareRecord {
        public final String platformName;
        public final Platform.ShareParams params;

        ShareRecord(String platformName, Platform.ShareParams params) {
            this.platformName = platformName;
            this.params = params;
        }
    }

    static class Account {
        String userId;
        String userName;
        String userIcon;
        String userGender;
        String token;
        String tokenSecret;
        long expiresIn;
        String description;
    }
}
