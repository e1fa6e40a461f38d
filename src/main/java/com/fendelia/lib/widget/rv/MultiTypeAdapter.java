/*
 * Base RecyclerView adapter for lists of TypeData, where each entry's type field becomes its view
 * type and subclasses build a holder for that type in getViewHolder. The parent's context is
 * stored on first holder creation so holders built afterwards can inflate views and read
 * resources.
 */
package com.fendelia.lib.widget.rv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//多样式布局 数据类型为List<TypeData>
public abstract class MultiTypeAdapter<L extends RvListener> extends RecyclerAdapter<L> {
	protected  Context context;
	protected List<TypeData> mDataList;

	public MultiTypeAdapter(L listener) {
		super(listener);
	}

	protected abstract RecyclerHolder getViewHolder(ViewGroup parent, int viewType);

	@Override
	public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (context == null) context = parent.getContext();
		return getViewHolder(parent, viewType);
	}


	@Override
	public int getItemCount() {
		return mDataList != null ? mDataList.size() : 0;

	}

	/**
	 * 通过数据得类型来判断当前的ViewType
	 * @param position
	 * @return
	 */
	public int getItemViewType(int position) {
		// An empty or unset list falls back to the default view type.
		if (mDataList != null && mDataList.size() > 0)
			return mDataList.get(position).type;
		return super.getItemViewType(position);
	}

	public abstract class SimpleViewHolder<Data> extends RecyclerHolder {
		public SimpleViewHolder(View view) {
			super(view);
		}

		@Override
		public void bindView(int position) {

		}

		protected <Data>Data getItemData(int position) {
			// Unchecked cast: the caller must request the type actually stored at that position.
			return (Data) mDataList.get(position).data;
		}
	}
}
