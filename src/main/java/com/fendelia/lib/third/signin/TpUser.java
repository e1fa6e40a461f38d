/*
 * A serializable profile of a third-party account. SignInUtils fills the platform name, ids, token
 * and expiry fields, and desc only for Weibo, but never v_type or is_v.
 */
package com.fendelia.lib.third.signin;

import java.io.Serializable;

public class TpUser implements Serializable {
    public String pName; // 平台名称
    public String uId;  // user_id
    public String uName; // 用户名
    public String uIcon;
    public String gender;
    public String access_token;
    public String tokenSecret;
    public long expiresTime;
    public long expiresIn;

    public String v_type; // 蓝v,黄v
    public int is_v; // 是否是v
    public String desc;
}
