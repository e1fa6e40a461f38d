/*
 * Holds a static divider row inflated from item_list_divider; bindView is empty because the row
 * shows no per-position data.
 */
package com.fendelia.meiqiao.cooker.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.meiqiao.R;

public class DividerHolder extends RecyclerHolder {


    public DividerHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_divider, parent, false));
    }

    @Override
    public void bindView(int position) {

    }
}
