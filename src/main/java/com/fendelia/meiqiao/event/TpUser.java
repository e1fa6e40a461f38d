/*
 * Serializable holder for a third-party account's profile and token data, filled field by field by
 * SignInUtils after sign-in.
 */
package com.fendelia.meiqiao.event;

import java.io.Serializable;

public class TpUser implements Serializable {

    public String pName;    // 平台名

    public String uId;      // 用户id

    public String uName;    // 用户名

    public String uIcon;    // 用户头像的地址

    public String gender;    // 性别

    public String access_token;

    public String desc;

    public String tokenSecret;

    public String v_type;

    /**
     * expiresTime and expiresIn are copied unchanged from the platform's account database.
     */
    public long expiresTime;

    public long expiresIn;

    public int is_v;
}
