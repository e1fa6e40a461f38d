/*
 * Event object carrying one flag, fixed at construction and read through isBack.
 */
package com.fendelia.meiqiao.eventbus;

/**
 * 返回键交给有赞页面处理
 */
public class BackEvent {
    private boolean isBack;

    public BackEvent(boolean isBack) {
        this.isBack = isBack;
    }

    public boolean isBack() {
        return isBack;
    }
}
