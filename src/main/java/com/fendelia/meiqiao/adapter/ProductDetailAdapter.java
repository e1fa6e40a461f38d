/*
 * Category page in a span grid. Each Saunter's type is used directly as the view type and picks
 * the image, text or product-cell layout. getSpanSize makes the category image and text fill a row
 * while products take one span each.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Saunter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分类商品（2列）：分类图片(TYPE_IMAGE)和文字(TYPE_TEXT)占整行，商品(TYPE_PRODUCT)各占一列
 */
public class ProductDetailAdapter extends MultiItemTypeAdapter<Saunter> {

    public ProductDetailAdapter(Context context, List<Saunter> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type constant, so convert and onCreateViewHolder must
        // agree on the same constants.
        return mDatas.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        setSpanSize(parent);
        int layout;
        if (viewType == Saunter.TYPE_IMAGE) {
            layout = R.layout.item_category_image;
        } else if (viewType == Saunter.TYPE_TEXT) {
            layout = R.layout.item_category_text;
        } else {
            layout = R.layout.item_product_grid;
        }
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, Saunter saunter, int position) {
        if (saunter.getType() == Saunter.TYPE_IMAGE) {
            ImageLoader.getInstance().displayImage(saunter.getProductType().getImageUrl(),
                    (ImageView) holder.itemView.findViewById(R.id.ivCategoryImage));
        } else if (saunter.getType() == Saunter.TYPE_TEXT) {
            holder.setText(R.id.tvCategoryDesc, saunter.getProductType().getDesc());
        } else if (saunter.getProducts() != null) {
            ProductAdapter.bindProduct(holder, saunter.getProducts());
        }
    }

    /**
     * 分类图片和文字占整行，商品各占一列
     */
    @Override
    protected int getSpanSize(int position, int spanCount) {
        // A position past the end of the data counts as non-product and gets the full width.
        boolean product = position < mDatas.size() && mDatas.get(position).getType() == Saunter.TYPE_PRODUCT;
        // With spanCount 2, each product takes 1 span, so two sit in a row.
        return product ? 1 : spanCount;
    }
}
