package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Products;

import java.util.List;

/**
 * TEMP (issue 5): smallest version so that VideoProductFragment and TalentProductFragment resolve
 * while issue 6 writes the real class; drop it for issue 6's.
 */
public class ProductAdapter extends MultiItemTypeAdapter<Products> {
    public ProductAdapter(Context context, List<Products> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(mContext));
    }

    @Override
    protected void convert(ViewHolder holder, Products products, int position) {
        ((TextView) holder.itemView).setText(products.getTitle());
    }
}
