/*
 * One-layout list of products. convert delegates to bindProduct, which is shared with
 * ProductDetailAdapter and SearchAdapter.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Products;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品列表：图片、标题、价格
 */
public class ProductAdapter extends MultiItemTypeAdapter<Products> {

    public ProductAdapter(Context context, List<Products> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the row layout; there is only one view type.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_row, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, Products products, int position) {
        // The position is not needed; binding depends only on the product.
        bindProduct(holder, products);
    }

    /**
     * 商品格子：图片、标题、价格（列表行和各商品格子共用）
     */
    static void bindProduct(ViewHolder holder, Products products) {
        // Any layout passed here must contain ivProductImage, tvProductTitle and tvProductPrice,
        // because each is looked up by id without a check.
        ImageLoader.getInstance().displayImage(products.getPicUrl(),
                (ImageView) holder.itemView.findViewById(R.id.ivProductImage));
        holder.setText(R.id.tvProductTitle, products.getTitle());
        // getPrice goes straight to setText, so the price is shown as the bean formats it.
        holder.setText(R.id.tvProductPrice, products.getPrice());
    }
}
