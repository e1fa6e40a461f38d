/*
 * Shows one tab of the video list: an optional banner row followed by one row per video, paged by
 * a cursor from the server. onActivityCreated creates the shared callback and then requests the
 * first page. Each response goes through setListData to showData, which saves the response's lid
 * as listId for the next request. tabType selects the request class and is kept in the arguments
 * so it survives recreation.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.recycler.HeaderDecoration;
import com.fendelia.lib.widget.recycler.ListItem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.SelectedVideoListRequest;
import com.fendelia.meiqiao.bean.api.request.VideoListRequest;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.bean.entity.MqVideoInfo;
import com.fendelia.meiqiao.ui.adapter.VideoListAdapter;

import java.util.ArrayList;

public class VideoTabFragment extends RefreshFragment<VideoActivity> {
    private int tabType = 0;

    VideoListAdapter adapter;
    private RequestCallback<VideoListBiz> listCallback;
    private VideoListBiz listData;
    HeaderDecoration headerDecor;


    private void setListData(VideoListBiz data) {
        this.listData = data;
        showData();
    }

    /**
     * The type goes into both the field and the arguments; onCreateView rereads the arguments and
     * falls back to the field.
     */
    public static VideoTabFragment newInstance(int type) {
        VideoTabFragment fragment = new VideoTabFragment();
        fragment.tabType = type;
        Bundle args = new Bundle();
        args.putInt("tabType", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showData() {
        // Saved before the rows are built, so the next loadData continues from this response's
        // lid.
        listId = listData.lid;
        ArrayList<ListItem> temp = new ArrayList<>();
        ListItem item;

        // A banner row of type 0 heads the list only on refresh types 0 and 1, never on an append.
        if (listData.banners != null && listData.banners.size() > 0) {
            item = new ListItem();
            item.type = 0;
            item.data = listData.banners;
            if (loadType == 0 || loadType == 1) {
                temp.add(item);
            }
        }

        for (MqVideoInfo videoInfo :
                listData.video_infos) {
            item = new ListItem();
            // Categories 1, 2 and 3 keep their number as the row type; any other value, for
            // example 5, becomes type 4.
            if (videoInfo.video.category == 1) {
                item.type = 1;
            } else if (videoInfo.video.category == 2) {
                item.type = 2;
            } else if (videoInfo.video.category == 3) {
                item.type = 3;
            } else {
                item.type = 4;
            }
            item.data = videoInfo;
            temp.add(item);
        }

        // Added on every showData call while it is set.
        if (headerDecor != null) {
            recyclerView.addItemDecoration(headerDecor);
        }

        //分发数据
        if (loadType == 0) {
            adapter.setData(temp);
        } else if (loadType == 1) {
            adapter.setData(temp);
        } else {
            // Any type other than 0 or 1 appends.
            adapter.addData(temp);
        }
        swipeLayout.setRefreshing(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            tabType = getArguments().getInt("tabType", tabType);
        }
        rootView = inflater.inflate(R.layout.fragment_live_on, container, false);
        return rootView;
    }

    @Override
    public void loadData(int type) {
        super.loadData(type);

        // tabType 3 uses the selected-video request; both requests pass listId as the cursor.
        if (tabType == 3) {
            new SelectedVideoListRequest(listCallback, tabType, listId).execute();
        } else {
            new VideoListRequest(listCallback, tabType, listId).execute();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //初始化数据处理及刷新事件
        listCallback = new RequestCallback<VideoListBiz>() {
            @Override
            protected void onCompleted(VideoListBiz data) {
                setListData(data);
            }
        };
        // Must follow the creation of the callback, since loadData passes listCallback to the
        // request.
        loadData(0);
    }
}
