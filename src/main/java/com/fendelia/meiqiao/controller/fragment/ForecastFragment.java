/*
 * Shows a paged list of live rooms fetched with ClientApi.liveList using list type 4, loaded
 * lazily, with banner ads placed as list headers. Every load path (lazyLoad, load-more,
 * pull-to-refresh and retry) goes through getListData. Its success callback hands the response to
 * setListData, which also moves the paging cursor forward. Tapping a row opens
 * LiveForecastActivity. ReservedStatus events, handled on the main thread, update the reserved
 * flag of a single row in place.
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
import com.fendelia.meiqiao.controller.activity.LiveForecastActivity;
import com.fendelia.meiqiao.eventbus.ReservedStatus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForecastFragment extends LazyRecyclerFragment<LiveRoom> {

    private String identifier;
    private String userSign;

    private void getListData() {
        // A response counts as success only when its status is 0. A non-zero status and a
        // transport error both put the list into its loading-error state.
        requestData(ClientApi.liveList(4, pageIndex, new Response.Listener<VideoListBiz>() {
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

    public static ForecastFragment newInstance() {

        Bundle args = new Bundle();

        ForecastFragment fragment = new ForecastFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * set list data display
     */
    private void setListData(VideoListBiz videoListBiz) {
        // Banners are set only for the first page, so loading more pages never adds them again.
        if (pageIndex == 0) {
            // get user sign and identifier
            userSign = videoListBiz.getUserSign();
            identifier = videoListBiz.getIdentifer();
            setHeaderAds(videoListBiz.getBanners());
        }
        setDataResult(videoListBiz.getVideoInfos());
        // pageIndex takes the server's lid instead of being incremented, so the next request
        // continues from whatever cursor the server returned.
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
            // isFirst is cleared before the request so that later calls never fetch the first page
            // a second time.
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

    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        startActivity(LiveForecastActivity.createIntent(getActivity(), mList.get(position), viewType));
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        pageIndex = 0;
        getListData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReserved(ReservedStatus reservedStatus) {
        int dataPosition = reservedStatus.getPosition();
        // The event position counts header rows but mList does not. With one header, position 3
        // maps to mList index 2, while the header wrapper is told to redraw row 3.
        int position = dataPosition - mHeaderAndFooterWrapper.getHeadersCount();
        mList.get(position).getVideo().setIsReserved(reservedStatus.getReserved());
        mHeaderAndFooterWrapper.notifyItemChanged(reservedStatus.getPosition());
    }
}
