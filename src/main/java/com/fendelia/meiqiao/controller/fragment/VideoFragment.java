/*
 * Shows one tab's live rooms as a lazily loaded, paged list on top of LazyRecyclerFragment. The
 * first request runs only once the fragment is both prepared, after onActivityCreated, and
 * visible. Refresh, pull-to-refresh and load-more all go through getListData, which sends the tab
 * id and the current pageIndex. Page-0 responses also store the userSign and identifier values and
 * may insert a banner row at the top. Clicking a row passes the room and those two values to
 * GotoUtils.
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
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.utils.GotoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VideoFragment extends LazyRecyclerFragment<LiveRoom> {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String TAB_ID = "tab_id";

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int tabId;

    /**
     * Set only from page-0 responses, so it stays null until the first page arrives.
     */
    private String userSign;

    private String identifier;

    @Override
    protected MultiItemTypeAdapter<LiveRoom> createAdapter() {
        return new VideoAdapter(getActivity(), mList);
    }

    @Override
    protected void onPausePageStatics() {
        // The page name includes the tab id so each tab is tracked separately, for example
        // "MQ:VideoFragment:3".
        MobclickAgent.onPageEnd("MQ:" + getClass().getSimpleName() + ":" + tabId);
    }

    @Override
    protected void onResumePageStatistics() {
        MobclickAgent.onPageStart("MQ:" + getClass().getSimpleName() + ":" + tabId);
    }

    @Override
    protected void lazyLoad() {
        // All three flags must hold: views are ready, the page is visible, and no load has
        // happened yet. isFirst is cleared before loading, so only the first qualifying call gets
        // through.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        isFirst = false;
        getListData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // isPrepared is set after showLoading, so the first load always starts with the loading
        // layout shown.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Bundle.getInt returns 0 when the key is absent.
            tabId = bundle.getInt(TAB_ID);
        }
    }

    public static VideoFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_ID, id);
        VideoFragment instance = new VideoFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Resetting pageIndex to 0 makes setListData treat the result as a first page. onRefresh
        // keeps the current pageIndex instead.
        pageIndex = 0;
        getListData();
    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    private void getListData() {
        requestData(ClientApi.videoList(tabId, pageIndex, new Response.Listener<VideoListBiz>() {
            @Override
            public void onResponse(VideoListBiz bean) {
                // A non-zero status shows the error layout with no message. A request error shows
                // its text first.
                if (bean.status == 0) {
                    setListData(bean);
                } else {
                    showLoadingError();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String text) {
                showMsg(text);
                showLoadingError();
            }
        }));
    }

    @Override
    protected void onListItemClick(View v, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(v, holder, viewType, position);
        // 点击直播间
        LiveRoom liveRoom = mList.get(position);
        // The position indexes mList directly, so when a banner row was inserted it occupies
        // position 0.
        GotoUtils.gotoVideoActivity(getActivity(), liveRoom, identifier, userSign);
    }

    private void setListData(VideoListBiz bean) {
        // Only the first page carries the sign values and the banner.
        if (pageIndex == 0) {
            userSign = bean.getUserSign();
            identifier = bean.getIdentifer();
            // 插入广告
            List banners = bean.getBanners();
            // The banner row is added only when at least one banner is present.
            if (null != banners && 0 < banners.size()) {
                LiveRoom liveRoom = new LiveRoom();
                Video video = new Video();
                // 横幅条目的类别
                video.setCategory(1000);
                liveRoom.setVideo(video);
                liveRoom.setBanners(banners);
                // Inserting into the response list before conversion makes the banner the first
                // item handed to setDataResult.
                bean.getVideoInfos().add(0, liveRoom);
            }
        }
        setDataResult(ListUtils.getVideoList(bean.getVideoInfos()));
        // The next request sends the server-provided lid rather than a local counter. For example,
        // a response with lid 20 makes the next load-more request ask for 20.
        pageIndex = bean.getLid();
        pageNum = bean.getPageNum();
    }
}
