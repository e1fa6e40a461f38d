/*
 * Base for signed REST calls. Subclasses give an action, a parameter map and a response class, and
 * can switch to POST by returning 1 from getApiMethod. execute builds the URL with concatUrl, then
 * passes it, the body map (or null for GET) and the response class to a GsonResult that reports to
 * the ApiResult.
 */
package com.fendelia.meiqiao.bean.api;

import android.text.TextUtils;

import com.fendelia.lib.api.base.Api;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.lib.api.base.RequestManager;
import com.fendelia.lib.api.executor.GsonResult;
import com.fendelia.lib.utils.EncryptionUtils;
import com.fendelia.meiqiao.entrance.AppConfig;

public abstract class ApiBase<E extends ApiBiz, A extends ApiBase> implements Api<A> {
    protected RequestManager requestManager;
    protected ApiResult<E> result;

    public ApiBase(ApiResult<E> result) {
        this.result = result;
        // getAction runs here inside the superclass constructor, before subclass fields are
        // assigned, so it must not depend on those fields.
        requestManager = new GsonResult<>(getAction(), result);
    }

    public abstract String getAction();

    /**
     * {@link ApiBase}默认的添加url的方式为Get(0)，可选择Post方式(1)
     */
    protected int getApiMethod() {
        return 0;
    }

    protected abstract ApiParamMap getParamMap();

    public abstract Class<E> getClazz();

    @Override
    public A execute() {
        String url = concatUrl();
        // For GET the parameters are already in the URL, so null is passed as the body.
        requestManager.execute(url, getApiMethod() == 0 ? null : getParamMap(), getClazz());
        return (A) this;
    }

    /**
     * 组合好并返回完整的请求地址
     */
    public String concatUrl() {
        String baseUrl = AppConfig.getBaseUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            baseUrl += "/rest/" + getAction() + "?"
                    + new HttpConfig(AppConfig.context).getBaseParamsForUrl();
            ApiParamMap mapAll = getParamMap();
            if (getApiMethod() == 0 && mapAll != null) {
                baseUrl += mapAll.toGetParamsStringHasEnd();
            }
            // The signed text is everything appended so far, including the GET parameters but
            // never POST body parameters. The sign value is the md5 result followed by SecretKey.
            String signature = EncryptionUtils.md5(baseUrl) + HttpConfig.SecretKey;
            baseUrl += (new ApiParamMap<>().with("sign", signature)).toGetParamsStringNoEnd();
        } else {
            // With no base URL configured the result is null, and execute passes that null to the
            // request manager.
            baseUrl = null;
        }
        return baseUrl;
    }
}
