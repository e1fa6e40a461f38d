/*
 * Drives third-party sign-in through ShareSDK for QQ Zone, WeChat or Sina Weibo. ThirdPartySignIn
 * stores the listener, initialises the SDK and picks the platform. signIn then clears any valid
 * authorization and requests the account's user info. When that request completes, the platform
 * listener copies the platform's stored account data into the shared TpUser field and passes it to
 * onLogin, while errors go to onError. The listener field is assigned before signIn runs, so it is
 * set by the time any callback arrives.
 */
package com.fendelia.meiqiao.event;

import android.content.Context;
import android.support.annotation.IntDef;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class SignInUtils {
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    private OnLoginListener loginListener;
    private Context context;
    /**
     * One TpUser per SignInUtils instance is reused across sign-ins, so a later sign-in overwrites
     * the object already handed to onLogin, and desc keeps any earlier value unless the platform
     * is Weibo.
     */
    TpUser user = new TpUser();

    public SignInUtils(Context context) {
        this.context = context;
    }

    /**
     * 获取第三方平台需要的参数
     *
     * @param platform 第三方平台
     */
    private void signIn(Platform platform) {
        // Removing a still-valid account forces a fresh authorization instead of reusing cached
        // credentials.
        if (platform.isAuthValid()) {
            platform.removeAccount(true);
        }
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform plat, int action,
                                   HashMap<String, Object> res) {
                // Only the user-info action, triggered by showUser below, fills the user; other
                // actions are ignored.
                if (action == Platform.ACTION_USER_INFOR) {
                    String name = plat.getName();
                    // All three branches read the same fields from the platform's local account
                    // database; only Weibo also takes desc, from the response map's description
                    // entry.
                    if (name.equals(QZone.NAME)) {
                        QZone qZone = (QZone) plat;
                        user.pName = name;
                        user.uId = qZone.getDb().getUserId();
                        user.uName = qZone.getDb().getUserName();
                        user.uIcon = qZone.getDb().getUserIcon();
                        user.gender = qZone.getDb().getUserGender();
                        user.access_token = qZone.getDb().getToken();
                        user.tokenSecret = qZone.getDb().getTokenSecret();
                        user.expiresIn = qZone.getDb().getExpiresIn();
                        user.expiresTime = qZone.getDb().getExpiresTime();
                    } else if (name.equals(Wechat.NAME)) {
                        Wechat wechat = (Wechat) plat;
                        user.pName = name;
                        user.uId = wechat.getDb().getUserId();
                        user.uName = wechat.getDb().getUserName();
                        user.uIcon = wechat.getDb().getUserIcon();
                        user.gender = wechat.getDb().getUserGender();
                        user.access_token = wechat.getDb().getToken();
                        user.tokenSecret = wechat.getDb().getTokenSecret();
                        user.expiresIn = wechat.getDb().getExpiresIn();
                        user.expiresTime = wechat.getDb().getExpiresTime();
                    } else if (name.equals(SinaWeibo.NAME)) {
                        SinaWeibo sinaWeibo = (SinaWeibo) plat;
                        user.pName = name;
                        user.uId = sinaWeibo.getDb().getUserId();
                        user.uName = sinaWeibo.getDb().getUserName();
                        user.uIcon = sinaWeibo.getDb().getUserIcon();
                        user.gender = sinaWeibo.getDb().getUserGender();
                        user.access_token = sinaWeibo.getDb().getToken();
                        user.tokenSecret = sinaWeibo.getDb().getTokenSecret();
                        user.expiresIn = sinaWeibo.getDb().getExpiresIn();
                        user.expiresTime = sinaWeibo.getDb().getExpiresTime();
                        user.desc = res.get("description").toString();
                    }
                    // Runs for any platform name, even one that matches no branch, in which case
                    // the user keeps its previous values.
                    loginListener.onLogin(user);
                }
            }

            public void onError(Platform plat, int action, Throwable t) {
                loginListener.onError(plat, action, t);

            }

            public void onCancel(Platform plat, int action) {
            }
        });
        // null asks for the authorized account's own info; the result comes back through
        // onComplete above.
        platform.showUser(null);
    }

    public void ThirdPartySignIn(@ThirdParty int thirdParty, OnLoginListener loginListener) {
        this.loginListener = loginListener;
        // 初始化ShareSDK
        ShareSDK.initSDK(context);
        // A value other than the three ThirdParty constants matches no case, so no sign-in starts
        // and no callback fires.
        switch (thirdParty) {
            case ThirdParty.tp_qq:
                signIn(ShareSDK.getPlatform(context, QZone.NAME));
                break;
            case ThirdParty.tp_wechat:
                signIn(ShareSDK.getPlatform(context, Wechat.NAME));
                break;
            case ThirdParty.tp_weibo:
                signIn(ShareSDK.getPlatform(context, SinaWeibo.NAME));
                break;
        }
    }

    /**
     * IntDef lets lint flag ints other than 100, 200 or 300 passed to ThirdPartySignIn.
     */
    @IntDef({ThirdParty.tp_qq, ThirdParty.tp_wechat, ThirdParty.tp_weibo})
    public @interface ThirdParty {
        int tp_qq = 100, tp_wechat = 200, tp_weibo = 300;
    }
}
