/*
 * Event value carrying a single close flag, set at construction and changeable through setClose.
 */
package com.fendelia.meiqiao.eventbus;

public class YouZanClose {
   private boolean isClose;

    public YouZanClose(boolean isClose) {
        this.isClose = isClose;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }
}
