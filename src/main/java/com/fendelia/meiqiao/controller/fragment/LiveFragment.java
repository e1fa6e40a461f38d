/*
 * Shows a paged list of live rooms fetched with ClientApi.liveList using list type 3, loaded
 * lazily the first time it is prepared and visible. The first page's response also supplies the
 * banners, the identifier and the user sign. Tapping a row passes that identifier and user sign,
 * together with the room, to GotoUtils.gotoVideoActivity. Load-more, refresh and pull-to-refresh
 * all reuse getListData with the current pageIndex.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.VideoAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.utils.GotoUtils;

public class LiveFragment extends LazyRecyclerFragment<LiveRoom> {

    private String identifier;
    private String userSign;

    private void getListData() {
        // A status of 0 is the only success case. Any other status, like a transport error, shows
        // the loading-error state.
        requestData(ClientApi.liveList(3, pageIndex, new Response.Listener<VideoListBiz>() {


            @Override
            public void onResponse(VideoListBiz videoListBiz) {
                if (videoListBiz.status == 0) {
                    setListData(videoListBiz);
                } else {
                    showLoadingError();
                }
            }
        }, new OnErrorListener() {

            @Override
            public void onError(String msg) {
                showMsg(msg);
                showLoadingError();
            }
        }));
    }

    public static LiveFragment newInstance() {

        Bundle args = new Bundle();

        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * set list data display
     */
    private void setListData(VideoListBiz videoListBiz) {
        // identifier and userSign are stored before setDataResult adds rows, so every row that can
        // be tapped is paired with credentials from the first page.
        if (pageIndex == 0) {
            // get user sign and identifier
            userSign = videoListBiz.getUserSign();
            identifier = videoListBiz.getIdentifer();
            setHeaderAds(videoListBiz.getBanners());
        }
        setDataResult(videoListBiz.getVideoInfos());
        // The next page is requested with the server-returned lid, not with pageIndex plus one.
        pageIndex = videoListBiz.getLid();
        pageNum = videoListBiz.getPageNum();
    }

    @Override
    protected MultiItemTypeAdapter<LiveRoom> createAdapter() {
        return new VideoAdapter(getActivity(), mList);
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && isFirst) {
            isFirst = false;
            getListData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    /**
     * apply to live video
     */
    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        GotoUtils.gotoVideoActivity(getActivity(), mList.get(position), identifier, userSign);
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Resetting pageIndex to 0 makes the response be treated as a first page again, so the
        // identifier, user sign and banners are refreshed.
        pageIndex = 0;
        getListData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }
}
