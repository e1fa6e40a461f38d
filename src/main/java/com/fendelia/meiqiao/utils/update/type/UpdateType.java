package com.fendelia.meiqiao.utils.update.type;

/**
 * 检查更新的方式
 */
public enum UpdateType {
    /** 用户手动检查更新 */
    checkupdate
}
