/*
 * Shows the live room's products in a horizontal RecyclerView backed by a private list that
 * setDataAndNotify replaces as a whole. Each bound row loads the picture, title and price of its
 * Products entry. A tap on a row hands that product's H5 address to the ChatView set through
 * setChatView. chatView is read at tap time, so a view set after binding is still used.
 */
package com.fendelia.meiqiao.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldeza.im.presentation.view.ChatView;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.Products;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间商品列表（横向）：点商品打开商品详情
 */
public class ProductRecyclerView extends RecyclerView {
    private final List<Products> products = new ArrayList<>();
    private ChatView chatView;

    public ProductRecyclerView(Context context) {
        this(context, null);
    }

    public ProductRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract; child views are looked up by id on each bind instead of being cached.
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ui_item_live_product, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                final Products product = products.get(position);
                ImageLoader.getInstance().displayImage(product.getPicUrl(),
                        (ImageView) holder.itemView.findViewById(R.id.live_product_image));
                ((TextView) holder.itemView.findViewById(R.id.live_product_title)).setText(product.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.live_product_price)).setText("¥" + product.getPrice());
                // A new listener is made on each bind and captures the current product, so a
                // recycled row opens the item it now shows.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatView != null) {
                            chatView.showProductDetail(product.getH5Url());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        });
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setDataAndNotify(List<Products> list) {
        products.clear();
        // A null list just empties the view.
        if (list != null) {
            products.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
    }

    public void hideProductList() {
        // Only hides the view; the data stays, so showing it again displays the same products.
        setVisibility(GONE);
    }
}
