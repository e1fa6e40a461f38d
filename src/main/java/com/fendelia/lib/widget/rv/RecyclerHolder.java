package com.fendelia.lib.widget.rv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerHolder extends RecyclerView.ViewHolder {
	protected View itemView;

	public RecyclerHolder(View itemView) {
		super(itemView);
		this.itemView = itemView;
	}

	public abstract void bindView(int position);

	/**
	 * @param id View id
	 * @param <V> Subclass of View
	 *
	 * @return Cast to its inherited subclasses so that it can use its own methods
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V fv(int id) {
		// The cast is unchecked: asking for the wrong view type fails at the caller's assignment,
		// and a missing id returns null.
		return (V) itemView.findViewById(id);
	}
}
