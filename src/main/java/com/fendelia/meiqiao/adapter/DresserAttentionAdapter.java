/*
 * Binds expert rows: background color, avatar, name, description and a follow button whose label
 * and click follow the row's isCared value. The click changes nothing locally; it only posts an
 * AttentionEvent for the row position.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.eventbus.AttentionEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 达人列表：关注按钮发AttentionEvent(isRequest=true)，由DresserFragment请求并刷新该行
 */
public class DresserAttentionAdapter extends MultiItemTypeAdapter<Admin> {

    public DresserAttentionAdapter(Context context, List<Admin> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dresser, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, final Admin admin, final int position) {
        // Rows are recycled, so a row without a color is reset to transparent instead of keeping a
        // previous row's color. Color.parseColor accepts forms such as #RRGGBB and throws
        // IllegalArgumentException on other text.
        if (!TextUtils.isEmpty(admin.getBgColor())) {
            holder.itemView.setBackgroundColor(Color.parseColor(admin.getBgColor()));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        ImageLoader.getInstance().displayImage(admin.getAvatarUrl(),
                (ImageView) holder.itemView.findViewById(R.id.civAvatar));
        holder.setText(R.id.tvUserName, admin.getName());
        holder.setText(R.id.tvUserInfo, admin.getDesc());
        // isCared 0 shows the follow label; any other value shows the cancel label.
        holder.setText(R.id.btnSubscribe, mContext.getString(admin.getIsCared() == 0 ? R.string.addSubscribe : R.string.cancel_subscribe));
        holder.setOnClickListener(R.id.btnSubscribe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // (isCared + 1) % 2 toggles 0 to 1 and 1 to 0. The position is the one captured
                // when the row was bound, and the true marks this as a request.
                EventBus.getDefault().post(new AttentionEvent((admin.getIsCared() + 1) % 2, position, true));
            }
        });
    }
}
