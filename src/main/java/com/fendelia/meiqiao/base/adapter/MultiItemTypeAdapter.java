/*
 * Base for the app's RecyclerView adapters. It holds the context and data list, sizes the list
 * from that data, and on each bind attaches a row click listener before calling the subclass's
 * convert with the row's item. Subclasses choose layouts in onCreateViewHolder and may override
 * getSpanSize, which setSpanSize installs on a grid layout manager.
 */
package com.fendelia.meiqiao.base.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器基类：数据列表和条目点击
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The listener is replaced on every bind and reads getAdapterPosition at click time, so a
        // row that has moved since binding reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        convert(holder, mDatas.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    /**
     * 网格列表中按getSpanSize设置每个条目占的列数；在本次布局之后设置，再重新布局
     */
    protected void setSpanSize(final ViewGroup parent) {
        // parent must be the RecyclerView itself, as it is when this is called from
        // onCreateViewHolder; otherwise the cast throws.
        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        // Only the default lookup is replaced, so calls made after the custom lookup is in place
        // do nothing, and a lookup the caller set is kept.
        if (manager instanceof GridLayoutManager
                && ((GridLayoutManager) manager).getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            parent.post(new Runnable() {
                @Override
                public void run() {
                    grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Asks the adapter for each position, passing the grid's current span
                            // count, for example 4.
                            return MultiItemTypeAdapter.this.getSpanSize(position, grid.getSpanCount());
                        }
                    });
                    parent.requestLayout();
                }
            });
        }
    }

    /**
     * Default of one column per item, the same as the grid's own default.
     */
    protected int getSpanSize(int position, int spanCount) {
        return 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
