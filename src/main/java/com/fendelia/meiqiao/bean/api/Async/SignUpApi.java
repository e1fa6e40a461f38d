/*
 * Registers a cell number with a verify code, password and push id through "User/signup",
 * optionally attaching an avatar Uri, with SignInBiz as the declared result type. The has_avatar
 * flag is sent on every request, but the avatar itself is sent only when the flag and the Uri both
 * allow it.
 */
package com.fendelia.meiqiao.bean.api.Async;

import android.net.Uri;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.SignInBiz;

public class SignUpApi extends ApiBase<SignInBiz, SignUpApi> {
    public String cell;
    public String verify_code;
    public String pwd;
    public String push_id;
    /**
     * The avatar is sent only when this flag equals 1; any other value leaves it out.
     */
    private int has_avatar;
    public Uri avatar;

    public SignUpApi(ApiResult<SignInBiz> resultHandler, String cell, String verify_code, String pwd, String push_id, int has_avatar, Uri avatar) {
        super(resultHandler);
        this.cell = cell;
        this.verify_code = verify_code;
        this.pwd = pwd;
        this.push_id = push_id;
        this.has_avatar = has_avatar;
        this.avatar = avatar;
    }

    @Override
    public Class<SignInBiz> getClazz() {
        return SignInBiz.class;
    }

    @Override
    public String getAction() {
        return "User/signup";
    }

    @Override
    protected ApiParamMap getParamMap() {
        ApiParamMap map = new ApiParamMap<>().with("country_code", "+86")
                .with("cell", cell)
                .with("verify_code", verify_code)
                .with("pwd", pwd)
                .with("has_avatar", has_avatar)
                .with("push_id", push_id);
        // Example: has_avatar 1 with a null Uri still sends has_avatar=1 but no avatar key, and
        // has_avatar 0 with a Uri sends has_avatar=0 and leaves the image out.
        return has_avatar == 1 && avatar != null ? map.with("avatar", avatar) : map;
    }


    @Override
    protected int getApiMethod() {
        return 1;
    }
}
