package com.fendelia.meiqiao.utils.update.listener;

/**
 * 检查更新结果回调（有新版本时直接弹窗，不经过这里）
 */
public interface UpdateListener {

    /** 当前已是最新版本 */
    void noUpdate();

    /** 检查失败 */
    void onCheckError(int code, String errorMsg);
}
