/*
 * Updates the user's profile through "User/updateUser" on ApiBase, sending nickname, gender,
 * horoscope, info and a has_avatar flag, plus the avatar Uri when it is to be uploaded.
 * UpdateUserBiz is the declared result type, and getApiMethod returns 1.
 */
package com.fendelia.meiqiao.bean.api.Async;

import android.net.Uri;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.UpdateUserBiz;

public class UpdateUserApi extends ApiBase<UpdateUserBiz, UpdateUserApi> {
    /**
     * The avatar is attached only when this equals 1, but the flag itself is sent in every case.
     */
    private int hasAvatar;
    private Uri avatar;
    private String nickname;
    private int gender;
    private int horoscope;
    private String info;


    public UpdateUserApi(ApiResult<UpdateUserBiz> resultHandler, int hasAvatar, Uri avatar, String nickname, int gender, int horoscope, String info) {
        super(resultHandler);
        this.hasAvatar = hasAvatar;
        this.avatar = avatar;
        this.nickname = nickname;
        this.gender = gender;
        this.horoscope = horoscope;
        this.info = info;
    }

    @Override
    public Class<UpdateUserBiz> getClazz() {
        return UpdateUserBiz.class;
    }

    @Override
    public String getAction() {
        return "User/updateUser";
    }

    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        ApiParamMap map = new ApiParamMap<>()
                .with("has_avatar", hasAvatar)
                .with("nickname", nickname)
                .with("gender", gender)
                .with("horoscope", horoscope)
                .with("info", info);
        // Same rule as SignUpApi: with hasAvatar 1 and a null Uri, has_avatar=1 is sent with no
        // avatar key.
        if (hasAvatar == 1 && avatar != null) {
            map.with("avatar", avatar);
        }
        return map;
    }
}
