/*
 * Sends account data from a third-party login to "User/thirdParty" on ApiBase, with ThirdPartyBiz
 * as the declared result type. The constructor copies each argument into a field, and getParamMap
 * sends every field under its own name; getApiMethod returns 1, as in the other sign-in requests.
 */
package com.fendelia.meiqiao.bean.api.Async;

import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.meiqiao.bean.api.ApiBase;
import com.fendelia.meiqiao.bean.business.ThirdPartyBiz;

public class ThirdPartyApi extends ApiBase<ThirdPartyBiz, ThirdPartyApi> {
    /**
     * The field names match the request keys exactly; the constructor's camelCase parameters are
     * copied into these snake_case fields.
     */
    public int source;
    public String open_id;
    public String access_token;
    public String refresh_token;
    /**
     * Held as a String, not a number, so it is sent in whatever text form the caller supplied.
     */
    public String expires_in;
    public String nick_name;
    public String avatar_url;
    public String gender;
    public int is_v;
    public String v_type;
    public String desc;

    public ThirdPartyApi(ApiResult<ThirdPartyBiz> resultHandler, int source, String openId, String accessToken, String refreshToken, String expiresIn, String nickName, String avatarUrl, String gender, int isV, String vType, String desc) {
        super(resultHandler);
        this.source = source;
        this.open_id = openId;
        this.access_token = accessToken;
        this.refresh_token = refreshToken;
        this.expires_in = expiresIn;
        this.nick_name = nickName;
        this.avatar_url = avatarUrl;
        this.gender = gender;
        this.is_v = isV;
        this.v_type = vType;
        this.desc = desc;
    }

    @Override
    public Class<ThirdPartyBiz> getClazz() {
        return ThirdPartyBiz.class;
    }

    @Override
    public String getAction() {
        return "User/thirdParty";
    }


    @Override
    protected int getApiMethod() {
        return 1;
    }

    @Override
    protected ApiParamMap getParamMap() {
        // All eleven fields are added on each call, and this class makes no null or empty check
        // before adding a value.
        return new ApiParamMap<>()
                .with("source", source)
                .with("open_id", open_id)
                .with("access_token", access_token)
                .with("refresh_token", refresh_token)
                .with("expires_in", expires_in)
                .with("nick_name", nick_name)
                .with("avatar_url", avatar_url)
                .with("gender", gender)
                .with("is_v", is_v)
                .with("v_type", v_type)
                .with("desc", desc);
    }
}
