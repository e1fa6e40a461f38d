/*
 * Stores one listener for subclasses and hands each bind to the holder's own bindView with the
 * adapter position, so holders fetch their own data.
 */
package com.fendelia.lib.widget.rv;

import android.support.v7.widget.RecyclerView;

/**
 * 带监听,其他进行泛型转换的Adapter的基类
 *
 * @param <L> 传递过来的监听
 */
public abstract class RecyclerAdapter<L extends RvListener> extends RecyclerView.Adapter<RecyclerHolder> {
	//监听
	protected L listener;

	public RecyclerAdapter(L listener) {
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(RecyclerHolder RecyclerHolder, int i) {
		RecyclerHolder.bindView(i);
	}
}
