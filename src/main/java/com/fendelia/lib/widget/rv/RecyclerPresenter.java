/*
 * Contains LoadMoreHolder, a RecyclerHolder whose bindView does nothing.
 */
package com.fendelia.lib.widget.rv;

import android.view.View;

public class RecyclerPresenter {

	class LoadMoreHolder extends RecyclerHolder {

		public LoadMoreHolder(View view) {
			super(view);
		}

		@Override
		public void bindView(int position) {

		}
	}
}
