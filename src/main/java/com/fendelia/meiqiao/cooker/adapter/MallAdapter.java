/*
 * Supplies the row views of a shop list for a RecyclerView: an image carousel, a row of three
 * entry buttons, and product cards. getMainViewHolder picks a holder by view type, and each
 * holder's bindView reads its row data through getItemData(position). The entry and product
 * holders write the bound position into a view tag, and their click handlers, installed once in
 * the constructor, read it back to fetch the row data and start an activity. Tapping a product
 * opens the web shop screen only when the user is signed in; otherwise it opens sign-in.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.rv.MultiTypeAdapter;
import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.RecommendListActivityTab;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.other.interaction.TapRedirect;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The refresh listener is passed straight to RefreshAdapter.
 */
public class MallAdapter extends RefreshAdapter<OnRefreshListener> {

    public MallAdapter(OnRefreshListener onRefreshListener) {
        super(onRefreshListener);
    }

    //商城列表的条目类型
    public static final int it_banner = 0;
    /**
     * These values are matched in getMainViewHolder, so item view types must be 0, 1 or 2.
     */
    public static final int it_entry = 1;
    public static final int it_product = 2;

    @Override
    protected RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the three constants falls through the switch and returns null.
        RecyclerHolder holder = null;
        switch (viewType) {
            case it_banner:
                holder = new BannerViewHolder(parent);
                break;
            case it_entry:
                holder = new EntryViewHolder(parent);
                break;
            case it_product:
                holder=new ProductViewHolder(parent);
                break;
        }
        return holder;
    }

    /**
     * Row data is the list of banners; each bind hands the whole list to the carousel as its
     * pages.
     */
    public class BannerViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<ArrayList<Banner>> {
        ConvenientBanner<Banner> convenientBanner;

        public BannerViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_banner, parent, false));
            // Because this holder is never recycled, each banner row keeps its own holder
            // instance.
            this.setIsRecyclable(false); //这里不能再循环了，banner不能被回收了
            convenientBanner = fv(R.id.convenientBanner);
        }

        @Override
        public void bindView(int position) {
            final ArrayList<Banner> arrayList = getItemData(position);
            // The creator builds a new NetworkImageHolderView for each carousel page, so each page
            // owns its own ImageView.
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return new NetworkImageHolderView();
                }
            }, arrayList);
        }
    }

    /**
     * Although typed as Integer, the click handlers cast this row's data to a list and take its
     * entries 0, 1 and 2, one per button, so the row data must hold at least three serializable
     * entries.
     */
    class EntryViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<Integer> {
        LinearLayout llBigNamesRecommend;
        LinearLayout llHotRecommend;
        LinearLayout llPraiseList;

        public EntryViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_entry, parent, false));
            initView();
            initEvent();
        }

        private void initEvent() {
            llBigNamesRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the adapter position written by bindView, so a click always reads
                    // the row currently shown.
                    int position = (int) v.getTag();
                    ArrayList tabIconEntries = (ArrayList) getItemData(position);

                    Intent intent = new Intent(v.getContext(), RecommendListActivityTab.class);
                    // The first entry is sent as the "ext_tab" extra for the big-names button; the
                    // other buttons send entries 1 and 2 under the same key.
                    intent.putExtra("ext_tab", (Serializable) tabIconEntries.get(0));
                    v.getContext().startActivity(intent);


                }
            });
            llHotRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    ArrayList tabIconEntries = (ArrayList) getItemData(position);

                    Intent intent = new Intent(v.getContext(), RecommendListActivityTab.class);
                    intent.putExtra("ext_tab", (Serializable) tabIconEntries.get(1));
                    v.getContext().startActivity(intent);
                }
            });
            llPraiseList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    ArrayList tabIconEntries = (ArrayList) getItemData(position);

                    Intent intent = new Intent(v.getContext(), RecommendListActivityTab.class);
                    intent.putExtra("ext_tab", (Serializable) tabIconEntries.get(2));
                    v.getContext().startActivity(intent);
                }
            });
        }

        private void initView() {
            llBigNamesRecommend = fv(R.id.llBigNamesRecommend);
            llHotRecommend = fv(R.id.llHotRecommend);
            llPraiseList = fv(R.id.llPraiseList);
        }

        @Override
        public void bindView(int position) {
            // The listeners are created once, so setting the tags on every bind is what keeps them
            // pointing at the right row after the holder is reused.
            llBigNamesRecommend.setTag(position);
            llHotRecommend.setTag(position);
            llPraiseList.setTag(position);
        }
    }

    /**
     * The carousel calls createView before UpdateUI; UpdateUI relies on the imageView field that
     * createView sets.
     */
    public class NetworkImageHolderView implements Holder<Banner> {
        private ImageView imageView;


        @Override
        public void UpdateUI(Context context, int position, final Banner data) {
            // The image load and the click listener are both reset on each update, so a reused
            // page shows and opens the banner it currently holds.
            ImageLoader.getInstance().displayImage(data.getPicUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // The banner object itself decides where the tap leads, by way of TapRedirect.
                  TapRedirect.redirect(v.getContext(),data);
                }
            });
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

    }

    /**
     * The holder is its own click listener for the whole card view.
     */
    class ProductViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<Products> implements View.OnClickListener {
        ImageView btnMark;
        ImageView ivProduct;
        TextView tvProductTitle;
        TextView tvPrice;
        TextView tvOrmPrice;
        TextView tvLimitCount;

        public ProductViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_res_recommend_pic, parent, false));
            initView();
            initEvent();
        }

        private void initEvent() {
            itemView.setOnClickListener(this);
        }

        private void initView() {

            btnMark = fv(R.id.btnMark);
            ivProduct = fv(R.id.ivProduct);
            tvProductTitle = fv(R.id.tvProductTitle);
            tvPrice = fv(R.id.tvPrice);
            tvOrmPrice = fv(R.id.tvOrmPrice);
            tvOrmPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //划线
            tvOrmPrice.getPaint().setAntiAlias(true);//抗锯齿
            tvLimitCount = fv(R.id.tvLimitCount);
        }

        /**
         * 跳转产品到有赞商城，未登录时跳转到登录页
         */
        private void startYouzanMall(View view) {
            if (UserAccessUtil.isSignIn(view.getContext())) {

                // The tag holds the position set in bindView, for example 5 for the sixth row, and
                // is used to fetch that product's H5 URL.
                int tag = (int) view.getTag();
                Products product = getItemData(tag);

                Intent intent = new Intent(view.getContext(), YouzanH5Activity.class);
                intent.putExtra("URL", product.getH5Url());
                view.getContext().startActivity(intent);
            }else{
                // When not signed in, no product data is read; only the sign-in screen opens.
                Intent intent = new Intent(view.getContext(), SignInActivity.class);
                view.getContext().startActivity(intent);
            }
        }

        @Override
        public void bindView(int position) {
            Products product = getItemData(position);
            ImageLoader.getInstance().displayImage(product.getPicUrl(), ivProduct);
            // Both branches set visibility, because a reused card may still be showing the
            // previous product's marker.
            if (!TextUtils.isEmpty(product.getMarker())) {
                ImageLoader.getInstance().displayImage(product.getMarker(), btnMark);
                btnMark.setVisibility(View.VISIBLE);
            } else {
                btnMark.setVisibility(View.GONE);
            }

            tvProductTitle.setText(product.getTitle());
            tvPrice.setText(product.getPrice());
            tvOrmPrice.setText(product.getPriceOri());
            tvLimitCount.setText(product.getLimitsText());
            // The position is stored as the card's tag so that startYouzanMall can find this
            // product on click.
            itemView.setTag(position);
        }

        @Override
        public void onClick(View v) {
            // The clicked view is itemView, whose tag holds the position.
            startYouzanMall(v);
        }
    }


}
