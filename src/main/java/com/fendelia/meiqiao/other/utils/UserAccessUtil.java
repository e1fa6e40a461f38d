/*
 * Keeps the signed-in user's profile in SharePrefUtil storage under fixed keys and rebuilds a User
 * from those keys. save and clear write or remove the keys, then announce the change through
 * EventBus with LoginStatus 1 or 2 and a local broadcast on the ext_is_talent action. modify only
 * rewrites the stored fields and sends no notification. isSignIn depends on the cookie key, which
 * this class reads and removes but never writes.
 */
package com.fendelia.meiqiao.other.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fendelia.lib.utils.SharePrefUtil;
import com.fendelia.meiqiao.bean.entity.Horoscope;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.eventbus.LoginStatus;
import com.fendelia.meiqiao.other.constant.KeyConstant;

import org.greenrobot.eventbus.EventBus;

public class UserAccessUtil {
    public static final String key_info = "key_info";
    public static final String key_guid = "key_guid";
    public static final String key_nickname = "key_nickname";
    public static final String key_avatar_url = "key_avatar_url";
    public static final String key_id = "key_id";
    public static final String key_token = "key_token";
    public static final String key_cell = "key_cell";
    public static final String key_gender = "key_gender";
    public static final String key_horoscope = "key_horoscope";
    public static final String key_is_talent = "key_is_talent";
    /**
     * Read by isSignIn and removed by clearSp; saveToSp does not write it.
     */
    public static final String key_cookie = "sp_cookie";
    public static final String KEY_IDENTIFY = "key_identify";
    public static final String KEY_USER_SIGN= "user_sign";
    
    /**
     * 保存用户信息
     *
     * @param context
     * @param user
     */

    public static void save(Context context, User user) {
        // user must be non-null, unlike in modify. The fields are stored before EventBus.getDefault().post is called
        // with LoginStatus(1).
        saveToSp(context, user);
        EventBus.getDefault().post(new LoginStatus(1));
        // 主界面按是否达人显示开播按钮
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(KeyConstant.ext_is_talent).putExtra(KeyConstant.ext_is_talent, user.getIsTalent()));

    }

    /**
     * 保存用户信息
     * @param context
     * @param user
     */
    private static void saveToSp(Context context, User user) {
        // Writes each field under its key; user.getHoroscope() must be non-null, or the call
        // throws NullPointerException after the earlier fields are already written.
        SharePrefUtil.put(context, key_id, user.getId());
        SharePrefUtil.put(context, key_guid, user.getGuid());
        SharePrefUtil.put(context, key_nickname, user.getNickname());
        SharePrefUtil.put(context, key_avatar_url, user.getAvatarUrl());
        SharePrefUtil.put(context, key_gender, user.getGender());
        SharePrefUtil.put(context, key_info, user.getInfo());
        SharePrefUtil.put(context, key_cell, user.getCell());
        SharePrefUtil.put(context, key_token, user.getToken());
        SharePrefUtil.put(context, key_horoscope, user.getHoroscope().getId());
        SharePrefUtil.put(context, key_is_talent, user.getIsTalent());
        SharePrefUtil.put(context, KEY_USER_SIGN, user.getUserSig());
        SharePrefUtil.put(context, KEY_IDENTIFY, user.getIdentifier());
    }

    /**
     * 用户的个人内容更新后调用
     * @param context
     * @param user
     */
    public static void modify(Context context, User user) {
        // A null user is ignored here, and no LoginStatus event or broadcast is sent, so listeners
        // are not told of the change.
        if (user != null) {
            saveToSp(context, user);
        }

    }

    /**
     * 获取用户信息，从SharePreference获取
     * @param context
     * @return
     */
    public static User access(Context context) {
        // Never returns null: with nothing stored it returns a User carrying the defaults set in
        // accessFromSp.
        return accessFromSp(context);
    }

    /**
     * 获取用户信息
     * @param context
     * @return
     */
    private static User accessFromSp(Context context) {
        // Defaults mark absent values: -1 for id, horoscope id and talent flag, 0 for gender, and
        // empty strings elsewhere. Only the horoscope id is kept, inside a new Horoscope object.
        User user = new User();
        user.setId(SharePrefUtil.getInt(context, key_id, -1));
        user.setGuid(SharePrefUtil.getString(context, key_guid, ""));
        user.setNickname(SharePrefUtil.getString(context, key_nickname, ""));
        user.setAvatarUrl(SharePrefUtil.getString(context, key_avatar_url, ""));
        user.setGender(SharePrefUtil.getInt(context, key_gender, 0));
        user.setInfo(SharePrefUtil.getString(context, key_info, ""));
        user.setCell(SharePrefUtil.getString(context, key_cell, ""));
        user.setToken(SharePrefUtil.getString(context, key_token, ""));
        Horoscope h = new Horoscope();
        h.setId(SharePrefUtil.getInt(context, key_horoscope, -1));
        user.setHoroscope(h);
        user.setIsTalent(SharePrefUtil.getInt(context, key_is_talent, -1));
        user.setIdentifier(SharePrefUtil.getString(context, KEY_IDENTIFY, ""));
        user.setUserSig(SharePrefUtil.getString(context, KEY_USER_SIGN, ""));
        return user;
    }

    public static void clear(Context context) {
        clearSp(context);
        // The stored fields are removed before EventBus.getDefault().post is called with LoginStatus(2).
        EventBus.getDefault().post(new LoginStatus(2));//退出
        // Sent without the talent extra, unlike the broadcast in save, so receivers get whatever
        // default they supply.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(KeyConstant.ext_is_talent));
    }

    /**
     * Removes every key saveToSp writes, plus key_cookie, the key isSignIn checks.
     */
    private static void clearSp(Context context) {
        SharePrefUtil.remove(context, key_id);
        SharePrefUtil.remove(context, key_guid);
        SharePrefUtil.remove(context, key_nickname);
        SharePrefUtil.remove(context, key_avatar_url);
        SharePrefUtil.remove(context, key_gender);
        SharePrefUtil.remove(context, key_info);
        SharePrefUtil.remove(context, key_cell);
        SharePrefUtil.remove(context, key_token);
        SharePrefUtil.remove(context, key_horoscope);
        SharePrefUtil.remove(context, key_cookie);
        SharePrefUtil.remove(context, key_is_talent);
        SharePrefUtil.remove(context, KEY_IDENTIFY);
        SharePrefUtil.remove(context, KEY_USER_SIGN);
    }

    /*
     * 是否登录
     */
    public static boolean isSignIn(Context context) {
        // Being signed in here means only that a non-empty cookie string is stored; the profile
        // keys are not checked.
        String value = SharePrefUtil.getString(context, key_cookie, "");
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

}
