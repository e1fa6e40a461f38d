/*
 * Callbacks for RefreshAdapter; its footer holder calls notifyLoadMore.
 */
package com.fendelia.lib.widget.rv;

public interface OnRefreshListener extends RvListener {
	void disposalData();


	void notifyLoadMore();

}
