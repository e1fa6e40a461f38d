/*
 * Feeds a grid of share targets in which each cell is a TextView showing a platform name with its
 * icon above it. Both the name and the icon are taken by position from two parallel resource
 * arrays.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendelia.meiqiao.R;

/**
 * 分享面板的平台格子，顺序与 ShareLayoutView 的位置表一致：微信、朋友圈、微博、QQ、QQ空间
 */
public class ShareAdapter extends BaseAdapter {
    /**
     * ICONS and NAMES are parallel arrays, so index i in both describes one platform. getCount
     * uses ICONS.length (5), so NAMES must keep the same length and order.
     */
    private static final int[] ICONS = {R.drawable.ic_share_wechat, R.drawable.ic_share_moments,
            R.drawable.ic_share_weibo, R.drawable.ic_share_qq, R.drawable.ic_share_qzone};
    private static final int[] NAMES = {R.string.wechat, R.string.share_moments,
            R.string.weibo, R.string.qq, R.string.share_qzone};

    private final Context context;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the localized platform name, not the string resource id.
        return context.getString(NAMES[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given. The root of item_share must be a TextView or
        // this cast fails.
        TextView item = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
        item.setText(NAMES[position]);
        // The slot order is left, top, right, bottom, so the icon sits above the text; 0 leaves
        // the other slots empty.
        item.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
        return item;
    }
}
