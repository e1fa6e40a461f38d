/*
 * Puts fixed header views before and footer views after an EmptyWrapper's rows, shifting inner
 * positions by the header count. Each header and footer gets its own view type, so
 * onCreateViewHolder can hand back the stored View itself. Only inner rows are bound; the counts
 * are read live from the two lists and the inner adapter.
 */
package com.fendelia.meiqiao.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给列表加头部和底部view
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Headers use 100000 + index and footers use 200000 + index, so inner view types must stay
     * outside these ranges.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();
    private final EmptyWrapper<T> mInnerAdapter;

    public HeaderAndFooterWrapper(EmptyWrapper<T> adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public void addFootView(View view) {
        mFootViews.add(view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return BASE_ITEM_TYPE_HEADER + position;
        }
        if (position >= getHeadersCount() + getRealItemCount()) {
            // Example: with 2 headers, 3 inner rows and 1 footer there are 6 positions. Positions
            // 0 and 1 give 100000 and 100001, positions 2 to 4 map to inner 0 to 2, and position 5
            // gives 200000 + 5 - 2 - 3 = 200000.
            return BASE_ITEM_TYPE_FOOTER + position - getHeadersCount() - getRealItemCount();
        }
        return mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType >= BASE_ITEM_TYPE_FOOTER && viewType < BASE_ITEM_TYPE_FOOTER + mFootViews.size()) {
            view = mFootViews.get(viewType - BASE_ITEM_TYPE_FOOTER);
        } else if (viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_HEADER + mHeaderViews.size()) {
            view = mHeaderViews.get(viewType - BASE_ITEM_TYPE_HEADER);
        }
        if (view != null) {
            // The stored View is wrapped as it is, and a View can have only one parent, so each
            // header or footer view belongs to this one list.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = position - getHeadersCount();
        // Header and footer rows are skipped because their views are fully built when they are
        // added.
        if (realPosition >= 0 && realPosition < getRealItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, realPosition);
        }
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + mFootViews.size();
    }
}
