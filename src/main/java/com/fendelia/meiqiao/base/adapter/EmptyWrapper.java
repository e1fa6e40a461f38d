/*
 * Wraps a MultiItemTypeAdapter. While the inner adapter has no items and a non-empty text was
 * given, it reports a single extra row showing that text centered; otherwise every call passes
 * straight through. With null or empty text the placeholder never appears.
 */
package com.fendelia.meiqiao.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数据为空时显示一条空提示
 */
public class EmptyWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from every view type the inner adapter returns, or those rows would be built as
     * placeholders.
     */
    private static final int ITEM_TYPE_EMPTY = Integer.MAX_VALUE - 1;
    private final MultiItemTypeAdapter<T> mInnerAdapter;
    private final String mEmptyText;

    public EmptyWrapper(MultiItemTypeAdapter<T> adapter, String emptyText) {
        mInnerAdapter = adapter;
        mEmptyText = emptyText;
    }

    private boolean isEmpty() {
        return mInnerAdapter.getItemCount() == 0 && mEmptyText != null && mEmptyText.length() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? ITEM_TYPE_EMPTY : mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_EMPTY) {
            TextView empty = new TextView(parent.getContext());
            // The height is the list's current height, so the placeholder fills it; before the
            // list is laid out that height is 0.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
            empty.setGravity(Gravity.CENTER);
            empty.setText(mEmptyText);
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder has nothing to bind, since its text is set when it is created.
        if (!isEmpty()) {
            // The cast relies on inner holders being the shared ViewHolder, which is the type
            // MultiItemTypeAdapter creates.
            mInnerAdapter.onBindViewHolder((ViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return isEmpty() ? 1 : mInnerAdapter.getItemCount();
    }
}
