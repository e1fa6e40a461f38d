package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * TEMP (issue 6): the share sheet's platform grid, in the order ShareLayoutView maps positions to
 * platforms (0 微信, 1 朋友圈, 2 微博, 3 QQ, 4 QQ空间). The video issue writes the real adapter.
 */
public class ShareAdapter extends BaseAdapter {

    private static final String[] NAMES = {"微信", "朋友圈", "微博", "QQ", "QQ空间"};

    private final Context context;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return NAMES.length;
    }

    @Override
    public Object getItem(int position) {
        return NAMES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 30, 0, 30);
        view.setText(NAMES[position]);
        return view;
    }
}
