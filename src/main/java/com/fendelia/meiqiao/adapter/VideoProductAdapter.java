/*
 * Shows a talent's products in a grid where each Saunter's type is its view type. The
 * dresser-detail type inflates a header with avatar, name, intro and a follow button; every other
 * type inflates a product cell filled by ProductAdapter.bindProduct. On holder creation it
 * installs a span lookup so products take half the columns and everything else takes a full row.
 * The follow button does not change state itself: it posts an AttentionDetailEvent on the default
 * EventBus for a subscriber to handle.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.eventbus.AttentionDetailEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 商品格子列表（4列，一个商品占2列）；TYPE_DRESSER_DETAIL为达人头部，关注按钮发AttentionDetailEvent
 */
public class VideoProductAdapter extends MultiItemTypeAdapter<Saunter> {

    private final boolean isHome;

    public VideoProductAdapter(Context context, List<Saunter> datas, boolean isHome) {
        super(context, datas);
        this.isHome = isHome;
    }

    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Runs on every holder creation, but the base class only replaces the grid's default
        // lookup.
        setSpanSize(parent);
        int layout = viewType == Saunter.TYPE_DRESSER_DETAIL ? R.layout.item_dresser_header : R.layout.item_product_grid;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    /**
     * 商品占半行，其余（头部、底部）占整行
     */
    @Override
    protected int getSpanSize(int position, int spanCount) {
        // Positions past the data list, such as wrapper footers, get the full row. With spanCount
        // 4, a product gets 2 spans (two per row) while a header gets all 4.
        boolean product = position < mDatas.size() && mDatas.get(position).getType() == Saunter.TYPE_PRODUCT;
        return product ? spanCount / 2 : spanCount;
    }

    @Override
    protected void convert(ViewHolder holder, Saunter saunter, final int position) {
        if (saunter.getType() == Saunter.TYPE_DRESSER_DETAIL) {
            // Header rows need at least one user; the first one is the talent shown.
            final Admin admin = saunter.getUsers().get(0);
            ImageLoader.getInstance().displayImage(admin.getAvatarUrl(),
                    (ImageView) holder.itemView.findViewById(R.id.civAvatar));
            holder.setText(R.id.tvUserName, admin.getName());
            holder.setText(R.id.tvUserInfo, admin.getDesc());
            holder.setText(R.id.tvSendWord, saunter.getSendWord());
            // When isCared is 0 the button offers to subscribe; any other value offers to cancel.
            holder.setText(R.id.btnSubscribe, mContext.getString(admin.getIsCared() == 0 ? R.string.addSubscribe : R.string.cancel_subscribe));
            holder.setOnClickListener(R.id.btnSubscribe, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // (isCared + 1) % 2 flips 0 to 1 and 1 to 0, so the event carries the
                    // requested follow state together with this row's position. The admin used is
                    // the one captured at bind time.
                    EventBus.getDefault().post(new AttentionDetailEvent((admin.getIsCared() + 1) % 2, position));
                }
            });
        } else if (saunter.getProducts() != null) {
            ProductAdapter.bindProduct(holder, saunter.getProducts());
        }
    }
}
