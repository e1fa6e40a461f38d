/*
 * Paged list of the user's favorite videos, backed by MyFavorActivity. loadData asks the activity
 * to request from lastId, and the activity's callback delivers the response through setBiz, which
 * binds it into the adapter. loadType, lastId, refreshLayout and recyclerView are inherited from
 * RefreshFragment.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.lib.base.fragment.LoadMoreListener;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.adapter.AdapterItem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.MyFavorBiz;
import com.fendelia.meiqiao.bean.entity.Favor;

import java.util.ArrayList;

/**
 * 我的收藏列表
 */
public class MyFavorFragment extends RefreshFragment<MyFavorActivity> {
    //data
    private MyFavorBiz favorBiz;

    //adapter
    private FavorListAdapter adapter;

    @Override
    public void bindData() {
        // The response's lid becomes the cursor for the next loadData call.
        lastId = favorBiz.lid;
        ArrayList<AdapterItem> adapterDatas = new ArrayList<>();

        for (Favor favor : favorBiz.favors) {
            AdapterItem adapterItem;
            adapterItem = new AdapterItem<>();
            // Each favorite's video category is used as the adapter view type.
            adapterItem.type = favor.video_info.video.category;
            adapterItem.data = favor.video_info;
            adapterDatas.add(adapterItem);

        }

        // Load types 0 and 1 replace the list; any other value appends to it.
        if(loadType == 0)
            adapter.setItems(adapterDatas);
        else if(loadType == 1)
            adapter.setItems(adapterDatas);
        else
            adapter.appendItems(adapterDatas);

        refreshLayout.setRefreshing(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_on, container, false);
        return rootView;
    }

    public void setBiz(MyFavorBiz biz) {
        this.favorBiz = biz;
        bindData();
    }


    /* 生命动作 */

    @Override
    public void loadData(int type) {
        // The activity is passed lastId rather than type, so each request pages from the last
        // cursor received.
        super.loadData(type);

        ((MyFavorActivity) getHostActivity()).requestData(lastId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reuses an adapter already set on the recycler view instead of creating a second one.
        adapter = (FavorListAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new FavorListAdapter(this, new LoadMoreListener(this));
            setAdapter(adapter);
        }

        //adapter初始化后，请求数据
        loadData(0);
    }
}
