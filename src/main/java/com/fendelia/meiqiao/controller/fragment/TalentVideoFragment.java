/*
 * Shows a paged list of one Admin's videos and live rooms, with that Admin passed in through
 * newInstance arguments. onCreate reads the Admin and its id, and onActivityCreated shows the
 * loading state, marks the view prepared and calls lazyLoad, so the first request fires only once
 * the base class also reports the page visible. getListData asks ClientApi for the page at
 * pageIndex, wraps each Video with the Admin into a LiveRoom and hands a repackaged VideoListBiz
 * to setListData. setListData stores the next cursor, and later refresh, load-more and EventBus
 * reservation events reuse mList and those stored values.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.TalentVideoAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.TalentLiveListBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.controller.activity.LiveForecastActivity;
import com.fendelia.meiqiao.eventbus.ReservedStatus;
import com.fendelia.meiqiao.utils.GotoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 大咖视频界面
 */

public class TalentVideoFragment extends LazyRecyclerFragment<LiveRoom> {
    /**
     * Taken from the first page's response and forwarded with every non-forecast click to the
     * video screen.
     */
    private   String userSign;
    private   String identifier;
    /**
     * Read from the arguments in onCreate; it is attached to every LiveRoom built from a response,
     * so all rows share the same Admin object.
     */
    private   Admin admin;
    private   int userId;

    private void getListData() {
        // pageIndex is the cursor returned by the previous response (the lid), or 0 for a fresh
        // start.
        requestData(ClientApi.getTalentLiveList(userId, pageIndex, new Response.Listener<TalentLiveListBiz>() {
                    @Override
                    public void onResponse(TalentLiveListBiz response) {
                        // Only status 0 is treated as success; any other status shows the error
                        // state without touching the list or the cursor.
                        if (response.status == 0) {
                            List<Video> videos = response.getVideos();
                            List<LiveRoom> infos = new ArrayList<>();
                            // The response carries bare Video objects, but the adapter and click
                            // handling work on LiveRoom, so each video is paired with the Admin
                            // here.
                            for (Video video : videos) {
                                LiveRoom liveRoom = new LiveRoom();
                                liveRoom.setVideo(video);
                                liveRoom.setAdmin(admin);
                                infos.add(liveRoom);
                            }
                            // The fields are copied into a VideoListBiz so that setListData can
                            // read them in one shape.
                            VideoListBiz videoListBiz = new VideoListBiz();
                            videoListBiz.setUserSign(response.getUserSign());
                            videoListBiz.setIdentifer(response.getIdentifer());
                            videoListBiz.setVideoInfos(infos);
                            videoListBiz.setLid(response.getLid());
                            videoListBiz.setPageNum(response.getPageNum());
                            videoListBiz.setTime(response.getTime());
                            setListData(videoListBiz);
                        } else {
                            showLoadingError();
                        }
                    }
                }, new OnErrorListener() {
                    @Override
                    public void onError(String msg) {
                        // The error message is shown first, then the list switches to its error
                        // state.
                        showMsg(msg);
                        showLoadingError();
                    }
                })
        );
    }

    public static TalentVideoFragment newInstance(Admin admin) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("admin", admin);
        TalentVideoFragment fragment = new TalentVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setListData(VideoListBiz data) {
        // pageIndex 0 marks the first page, from a fresh load or a pull-to-refresh, and only then
        // are the sign, identifier and header ads refreshed.
        if (pageIndex == 0) {
            userSign = data.getUserSign();
            identifier = data.getIdentifer();
            setHeaderAds(data.getBanners());
        }
        setDataResult(data.getVideoInfos());
        // The server's lid becomes the cursor for the next onGetMore request.
        pageIndex = data.getLid();
        pageNum = data.getPageNum();
    }

    @Override
    protected MultiItemTypeAdapter<LiveRoom> createAdapter() {
        return new TalentVideoAdapter(getActivity(), mList);
    }

    @Override
    protected void lazyLoad() {
        // All three flags are needed, so the first fetch waits until the view exists and is
        // visible, and isFirst is cleared to stop a second initial load.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, admin stays null and userId stays 0.
        if (bundle != null) {
            admin = (Admin) bundle.getSerializable("admin");
            userId = admin.getId();
        }
    }

    @Override
    protected void onGetMore() {
        // No cursor reset, so the request continues from the lid stored by the last response.
        super.onGetMore();
        getListData();
    }

    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        // Category 3 rows open the forecast screen with the row and its view type; every other
        // category goes to the video screen with the stored identifier and userSign.
        if(mList.get(position).getVideo().getCategory() == 3){
            startActivity(LiveForecastActivity.createIntent(getActivity(),mList.get(position),viewType));
        }else{
            GotoUtils.gotoVideoActivity(getActivity(), mList.get(position), identifier, userSign);
        }
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Resetting to 0 makes setListData treat the reply as a first page again.
        pageIndex = 0;
        getListData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReserved(ReservedStatus reservedStatus){
        // The event position counts header rows but mList does not; with one header, event
        // position 3 maps to mList index 2.
        final int adapterPosition = reservedStatus.getPosition() - mHeaderAndFooterWrapper.getHeadersCount();
        mList.get(adapterPosition).getVideo().setIsReserved(reservedStatus.getReserved());
        // The wrapper is notified with the raw position, because its positions include the
        // headers.
        mHeaderAndFooterWrapper.notifyItemChanged(reservedStatus.getPosition());
    }
}
