package com.fendelia.lib.widget.rv;

/**
 * @notifyLoadMore 显示到最后一个时,通知刷新更多
 */

public interface RvListener { }
