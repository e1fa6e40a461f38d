// Stand-in for ShareSDK written for this project (not the vendor's code): the signed-in user's
// data a Platform keeps after showUser; empty until then and after removeAccount.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;
    private String token;
    private String tokenSecret;
    private long expiresIn;
    private long expiresTime;

    void fill(ShareSDK.Account account) {
        userId = account.userId;
        userName = account.userName;
        userIcon = account.userIcon;
        userGender = account.userGender;
        token = account.token;
        tokenSecret = account.tokenSecret;
        expiresIn = account.expiresIn;
        expiresTime = System.currentTimeMillis() + account.expiresIn * 1000L;
    }

    void clear() {
        fill(new ShareSDK.Account());
        expiresTime = 0;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    /** Token lifetime in seconds, as given by the account. */
    public long getExpiresIn() {
        return expiresIn;
    }

    /** Time (millis) the token expires: when showUser ran plus expiresIn. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
