/*
 * Adapter for the video detail list with two row types. it_comment rows get a CommentViewHolder
 * and it_product rows a ProductViewHolder, each built with this adapter as its enclosing instance.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.view.ViewGroup;

import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;

public class VideoDetailAdapter extends RefreshAdapter<OnRefreshListener> {

    public static final int it_comment = 0;
    /**
     * The product type is derived from the comment type, so the two stay distinct: 0 and 1.
     */
    public static final int it_product = it_comment + 1;

    public VideoDetailAdapter(OnRefreshListener onItemClickListener) {
        super(onItemClickListener);
    }

    @Override
    protected RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType) {
        SimpleViewHolder holder = null;
        if (viewType == it_comment) {
            holder = new CommentViewHolder(this, parent);
        } else if (viewType == it_product) {
            holder = new ProductViewHolder(this, parent);
        }else {
            try {
                throw new Exception("请检查你的逻辑,不应该走到这里来的");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return holder;
    }
}
