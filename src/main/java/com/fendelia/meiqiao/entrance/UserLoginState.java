/*
 * Signed-in behavior of UserState: each entry point opens its target screen directly through that
 * screen's createIntent factory, while UserLogoutState sends every one to sign-in.
 * startMyShareGift opens the invitation page in the in-app web activity with a fixed page address.
 */
package com.fendelia.meiqiao.entrance;

import android.content.Context;

import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.account.UpdateUserInfoActivity;
import com.fendelia.meiqiao.controller.activity.DresserActivity;
import com.fendelia.meiqiao.controller.activity.MyFavorActivity;
import com.fendelia.meiqiao.controller.activity.MyRecommendActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

/**
 * User that has logined into the app
 */
public class UserLoginState implements UserState {

    @Override
    public void startUserInfo(Context context) {
        context.startActivity(UpdateUserInfoActivity.createIntent(context));
    }

    @Override
    public void startMyAttention(Context context) {
        context.startActivity(DresserActivity.createIntentMine(context));
    }

    @Override
    public void startMyCollection(Context context) {
        context.startActivity(MyFavorActivity.createIntent(context));
    }

    @Override
    public void startMyShareGift(Context context) {

        // The web activity receives a fixed invitation page rather than a per-user one.
        context.startActivity(YouzanH5Activity.createIntent(context, "https://www.invite.example/?c=invitation&a=index"));
    }

    @Override
    public void startMyLive(Context context) {
        context.startActivity(MyRecommendActivity.createIntent(context));
    }

    /**
     * Builds an Admin from the locally stored user, copying avatar, info as the description,
     * gender and id.
     */
    private Admin getUser(Context context){

        User user = UserAccessUtil.access(context.getApplicationContext());

        Admin admin = new Admin();

        admin.setAvatarUrl(user.getAvatarUrl());

        admin.setDesc(user.getInfo());

        admin.setGender(user.getGender());

        admin.setId(user.getId());

        return admin;
    }


}
