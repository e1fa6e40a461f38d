/*
 * Event carrying one boolean flag, set at construction and read through isClear.
 */
package com.fendelia.meiqiao.eventbus;

/**
 * 清除有赞页面内容
 */
public class YouZanClear {
    private boolean isClear;

    public YouZanClear(boolean isClear) {
        this.isClear = isClear;
    }

    public boolean isClear() {
        return isClear;
    }
}
