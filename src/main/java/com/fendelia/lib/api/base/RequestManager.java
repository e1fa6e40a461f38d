package com.fendelia.lib.api.base;

/**
 * GsonResult implements this by handing the call to a new VolleyExecute.
 */
public interface RequestManager {


    /**
     * 参数
     *
     * @param url      请求地址
     * @param postData post参数
     * @param clazz    响应解析type
     */
    void execute(String url, ApiParamMap postData, Class clazz);
}
