/*
 * Holds the caller's ApiResult callback and an action string, and starts a request by handing
 * itself to a new VolleyExecute. VolleyExecute reads the public result field back from this object
 * to report success or failure.
 */
package com.fendelia.lib.api.executor;

import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiParamMap;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.lib.api.base.RequestManager;

/**
 * Volley 请求器
 */
public class GsonResult<E extends ApiBiz> implements RequestManager {
    public ApiResult<E> result;
    private String action;

    public GsonResult(ApiResult<E> result) {
        this.result = result;
    }
    public GsonResult(String action, ApiResult<E> result){
        this(result);
        this.action = action;
    }


    /**
     * A new VolleyExecute is built for each call, so its per-request state, such as isMulti,
     * starts fresh every time.
     */
    @Override
    public void execute(String url, ApiParamMap postData, Class clazz) {
        /**
         * 需要new一个VolleyExecute类传入自身,最后执行
         */
        new VolleyExecute<>(this).execute(url, postData, clazz);
    }
}
