/*
 * Shows one product row in the video detail list and handles taps on it. bindView fills the image,
 * title, current price and struck-through original price, and stores the row position as a tag on
 * both the row and the cart button. For a tap on the row, onClick reads that tag back to find the
 * product. It then opens the product's H5 page for a signed-in user, or the sign-in screen
 * otherwise.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.rv.MultiTypeAdapter;
import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Product;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

class ProductViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<Product> implements View.OnClickListener{
    private ImageView ivProduct;
    private TextView tvProductTitle;
    private TextView tvPrice;
    private TextView tvPriceOri;
    private ImageButton ibCart;

    public ProductViewHolder(VideoDetailAdapter videoDetailAdapter, ViewGroup parent) {
        // initView must run before initEvent, because initEvent attaches this holder as the click
        // listener to ibCart, which initView finds.
        videoDetailAdapter.super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
        initView();
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        itemView.setOnClickListener(this);
        ibCart.setOnClickListener(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ivProduct = fv(R.id.iv_product);
        tvProductTitle = fv(R.id.tv_product_title);
        tvPrice = fv(R.id.tv_price);
        tvPriceOri = fv(R.id.tv_price_ori);
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is
        // switched back on in the next line; reversing the two lines would lose it.
        tvPriceOri.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceOri.getPaint().setAntiAlias(true);
        ibCart = fv(R.id.ib_cart);
    }

    @Override
    public void bindView(int position) {
        Product product = getItemData(position);

        ImageLoader.getInstance().displayImage(product.pic_url, ivProduct);
        tvProductTitle.setText(product.title);
        tvPrice.setText(product.price);
        tvPriceOri.setText(product.price_ori);
        // The position lives in the tag because the click listener is set once per holder; a
        // recycled holder gets its new position on each bind.
        itemView.setTag(position);
        ibCart.setTag(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_cart:
                break;
            default:
                if(UserAccessUtil.isSignIn(v.getContext())) {
                    // The tag holds the position set in bindView. The product's h5_url is passed
                    // to YouzanH5Activity under the extra key "URL".
                    Product product = getItemData((int) v.getTag());
                    Intent intent = new Intent(v.getContext(), YouzanH5Activity.class);
                    intent.putExtra("URL", product.h5_url);
                    v.getContext().startActivity(intent);
                }else {
                    Intent intent = new Intent(v.getContext(),SignInActivity.class);
                    v.getContext().startActivity(intent);
                }
                break;
        }
    }
}
