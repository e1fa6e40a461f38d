/*
 * Runs a ShareSDK sign-in against QQ Zone, WeChat or Sina Weibo and hands the resulting profile to
 * an OnLoginListener. ThirdPartySignIn stores the listener, initializes ShareSDK, picks the
 * platform by its ThirdParty code and calls signIn. signIn clears any still-valid authorization,
 * installs the action listener and requests the user's info. The platform callback copies the
 * account data into the shared TpUser and calls onLogin; errors on the user-info action show a
 * toast. The listener and the TpUser are instance fields, so a second sign-in on the same object
 * replaces the listener and overwrites the same TpUser instance the first listener received.
 */
package com.fendelia.lib.third.signin;

import android.content.Context;
import android.os.Message;
import android.support.annotation.IntDef;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class SignInUtils {
    /**
     * Used for SDK initialization, platform lookup and the error toast.
     */
    Context context;

    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;

    /**
     * Raw type, assigned in ThirdPartySignIn before signIn runs, so it is set by the time any
     * callback fires.
     */
    OnLoginListener loginListener;

    /**
     * A single instance, reused and refilled by every completed sign-in on this object.
     */
    TpUser user = new TpUser();

    public SignInUtils(Context context) {
        this.context = context;
    }

    private void signIn(Platform platform) {
        //判断授权是否有效
        if (platform.isAuthValid()) {
            // Clears the stored account so the authorization from an earlier sign-in is not reused
            // for this one.
            platform.removeAccount(true);
        }
        //允许使用SSO授权，进行授权
        platform.SSOSetting(false);
        // Callbacks for every platform action; onCancel does nothing, so a cancelled sign-in never
        // reaches the listener.
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onCancel(Platform arg0, int arg1) {
            }

            /**
             * 第三方授权登录完成之后，会将返回授权信息，在Platform（平台的父类）内包含了客户的授权信息，
             * 我们获取到它的实例之后，从对象中区分开是哪一个平台。
             * */
            @SuppressWarnings("unchecked")
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                // Only the user-info action started by showUser below is handled; results for
                // other actions are ignored.
                if (action == Platform.ACTION_USER_INFOR) {
                    String platformName = plat.getName();
                    // Each branch casts to the class that matches the name and copies the same
                    // nine fields from the platform's stored account data.
                    if (platformName.equals(QZone.NAME)) {
                        //QQ空间
                        QZone qzone = (QZone) plat;
                        user.pName = platformName;
                        user.uId = qzone.getDb().getUserId();
                        user.uName = qzone.getDb().getUserName();
                        user.uIcon = qzone.getDb().getUserIcon();
                        user.gender = qzone.getDb().getUserGender();
                        user.access_token = qzone.getDb().getToken();
                        user.tokenSecret = qzone.getDb().getTokenSecret();
                        user.expiresIn = qzone.getDb().getExpiresIn();
                        user.expiresTime = qzone.getDb().getExpiresTime();
                    } else if (platformName.equals(Wechat.NAME)) {
                        Wechat wq = (Wechat) plat;
                        user.pName = platformName;
                        user.uId = wq.getDb().getUserId();
                        user.uName = wq.getDb().getUserName();
                        user.uIcon = wq.getDb().getUserIcon();
                        user.gender = wq.getDb().getUserGender();
                        user.access_token = wq.getDb().getToken();
                        user.tokenSecret = wq.getDb().getTokenSecret();
                        user.expiresIn = wq.getDb().getExpiresIn();
                        user.expiresTime = wq.getDb().getExpiresTime();
                    } else if (platformName.equals(SinaWeibo.NAME)) {
                        //新浪微博
                        SinaWeibo sina = (SinaWeibo) plat;
                        user.pName = platformName;
                        user.uId = sina.getDb().getUserId();
                        user.uName = sina.getDb().getUserName();
                        user.uIcon = sina.getDb().getUserIcon();
                        user.gender = sina.getDb().getUserGender();
                        user.access_token = sina.getDb().getToken();
                        user.tokenSecret = sina.getDb().getTokenSecret();
                        user.expiresIn = sina.getDb().getExpiresIn();
                        user.expiresTime = sina.getDb().getExpiresTime();
                        // Only the Weibo branch also reads "description" from the response map.
                        user.desc = res.get("description").toString();
                        // 用户描述，用于用户就简介
                    }

                    // Called whatever the platform name; if it matches none of the three branches,
                    // the TpUser keeps the values it held before.
                    loginListener.onLogin(user);
                }
            }

            // The toast appears only for the user-info action, but the stack trace is printed for
            // every failed action.
            public void onError(Platform plat, int action, Throwable t) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message mMsg = new Message();
                    mMsg.what = MSG_AUTH_ERROR;
                    mMsg.arg2 = action;
                    mMsg.obj = t;
                    Toast.makeText(context, "授权出错,请检查网络或联系客服", Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
            }

        });
        // Must follow setPlatformActionListener, because its results arrive only through that
        // listener.
        platform.showUser(null);
    }

    /**
     * An unknown type falls through to default: the listener is stored and the SDK initialized,
     * but no sign-in starts.
     */
    public void ThirdPartySignIn(@ThirdParty int type, OnLoginListener loginListener) {
        this.loginListener = loginListener;
        // Initialization comes before getPlatform, which the branches below rely on.
        ShareSDK.initSDK(context);
        switch (type) {
            case ThirdParty.tp_qq:
                signIn(ShareSDK.getPlatform(context, QZone.NAME));
                break;
            case ThirdParty.tp_wechat:
                signIn(ShareSDK.getPlatform(context, Wechat.NAME));
                break;
            case ThirdParty.tp_weibo:
                signIn(ShareSDK.getPlatform(context, SinaWeibo.NAME));
                break;
            default:
                break;
        }
    }

    /**
     * The IntDef lets lint flag values other than these three codes; at runtime the switch's
     * default branch absorbs any other int.
     */
    @IntDef({ThirdParty.tp_qq, ThirdParty.tp_weibo, ThirdParty.tp_wechat})
    public @interface ThirdParty {
        int tp_qq = 100;
        int tp_weibo = 300;
        int tp_wechat = 200;
    }
}
