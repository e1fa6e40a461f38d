// Stand-in for the Youzan SDK (com.youzan.sdk), written for this project; not the vendor's code.
package com.youzan.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's user as registered with the shop.
 */
public class YouzanUser {
    String userId;
    String userName;
    String nickName;
    String telephone;
    String avatar;
    int gender;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * {"user_id", "user_name", "nick_name", "telephone", "avatar", "gender"}; unset strings are left out.
     */
    public String toJson() {
        try {
            return new JSONObject()
                    .put("user_id", userId)
                    .put("user_name", userName)
                    .put("nick_name", nickName)
                    .put("telephone", telephone)
                    .put("avatar", avatar)
                    .put("gender", gender)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
