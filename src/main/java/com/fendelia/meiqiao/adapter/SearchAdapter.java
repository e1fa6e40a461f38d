/*
 * Search results in a span grid: a count header row with the full width, then product cells bound
 * through ProductAdapter.bindProduct.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Saunter;

import java.util.List;

/**
 * 搜索结果的商品：结果数行(TYPE_SEARCH_COUNT)占整行，商品(TYPE_PRODUCT)每行两个
 */
public class SearchAdapter extends MultiItemTypeAdapter<Saunter> {

    public SearchAdapter(Context context, List<Saunter> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        setSpanSize(parent);
        // Only TYPE_SEARCH_COUNT gets the header layout; every other type gets a product cell.
        int layout = viewType == Saunter.TYPE_SEARCH_COUNT ? R.layout.item_search_count : R.layout.item_product_grid;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, Saunter saunter, int position) {
        if (saunter.getType() == Saunter.TYPE_SEARCH_COUNT) {
            // getSearchCount goes to setText as the bean returns it.
            holder.setText(R.id.tv_search_count, saunter.getSearchCount());
        } else if (saunter.getProducts() != null) {
            ProductAdapter.bindProduct(holder, saunter.getProducts());
        }
    }

    /**
     * 结果数行占整行，商品占半行
     */
    @Override
    protected int getSpanSize(int position, int spanCount) {
        boolean product = position < mDatas.size() && mDatas.get(position).getType() == Saunter.TYPE_PRODUCT;
        // Products take half the spans: spanCount 4 gives 2, so two per row. With an odd count
        // such as 3, integer division gives 1, so three fit in a row.
        return product ? spanCount / 2 : spanCount;
    }
}
