/*
 * Lists videos or live rooms for one tab of TabLiveActivity, chosen by tabId: tab 3 requests
 * LiveListApi and every other tab requests VideoListApi. Both responses arrive in the shared
 * apiResult, which builds or reattaches the PlaybackAdapter, passes the data through refresh into
 * cookData, and updates the loading holder. Row actions come back from the adapter through
 * OnOperateListener. They can open a playback detail, ask the activity for a forecast or for share
 * data, or check with VideoPlayApi whether a live stream can be entered, with isClicked allowing
 * one such check at a time.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.lib.widget.rv.IdDividerList;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.LiveListApi;
import com.fendelia.meiqiao.bean.api.Async.VideoListApi;
import com.fendelia.meiqiao.bean.api.Async.VideoPlayApi;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.controller.activity.LiveOnActivity;
import com.fendelia.meiqiao.controller.activity.PlaybackDetailActivity;
import com.fendelia.meiqiao.controller.activity.TabLiveActivity;
import com.fendelia.meiqiao.cooker.adapter.PlaybackAdapter;
import com.fendelia.meiqiao.cooker.holder.LoadingHolder;
import com.fendelia.meiqiao.other.interaction.LoadingListener;

import java.util.ArrayList;

public class PlaybackFragment extends RefreshFragment<TabLiveActivity> {
    PlaybackAdapter videoAdapter;
    IdDividerList dividerList;
    LoadingHolder loadingHolder;

    /**
     * Selects which API is called and which empty-state text is shown; getInstance sets it.
     */
    int tabId = 0;

    private VideoListBiz videoListBiz;

    /**
     * Guard for checkIsEnableEnterLive, true while a VideoPlayApi request is pending.
     */
    boolean isClicked = false;

    private BaseApiResult<VideoListBiz> apiResult;

    private LoadingListener loadingListener;

    public static PlaybackFragment getInstance(int tabId) {
        PlaybackFragment playbackFragment = new PlaybackFragment();
        playbackFragment.tabId = tabId;
        return playbackFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.apiResult = new BaseApiResult<VideoListBiz>() {
            @Override
            public void onSuccess(final VideoListBiz videoListBiz) {
                // The first success creates the adapter and fills it. If the adapter exists but
                // the RecyclerView has lost it, the adapter is only reattached and this response's
                // data is not applied; otherwise the data goes through refresh.
                if (videoAdapter == null) {
                    videoAdapter = new PlaybackAdapter(new OnOperateListener());

                    setRecyclerAdapter(videoAdapter);

                    refresh(videoListBiz);
                } else if (recyclerView.getAdapter() == null) {
                    setRecyclerAdapter(videoAdapter);
                } else {
                    refresh(videoListBiz);
                }
                // lid is read after refresh, which sets it from the response in cookData. A value
                // of 0 or less is taken as no items, with the message chosen by tab; in the
                // reattach branch lid keeps its earlier value.
                if (lid <= 0) {
                    if (tabId == 3) { // 处理无直播情况
                        loadingHolder.setStateText("还没有直播哦", false);
                    } else { // 无视频
                        loadingHolder.setStateText("还没有视频哦", false);
                    }
                } else {
                    loadingHolder.hide();
                }
            }

            @Override
            public void onFail(ApiBiz tabLiveState) {
                // super passes the failure to the activity before the holder shows the failure
                // text and the spinner stops.
                super.onFail(tabLiveState);
                loadingHolder.setStateText("加载失败", false);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        // Created before initView runs below, since initView passes it to loadingHolder.setup; a
        // retry reloads with refresh type 0.
        this.loadingListener = new LoadingListener() {
            @Override
            public void notifyRetryToLoadingData() {
                loadDataAsync(0);
            }
        };

        initView();
        loadDataAsync(0);
    }

    @Override
    protected void initView() {
        super.initView();
        loadingHolder = new LoadingHolder();
        loadingHolder.setup(rootView, this.loadingListener);
    }

    @Override
    public void loadDataAsync(int currentRefresh) {
        super.loadDataAsync(currentRefresh);
        if (tabId == 3) {
            // The current lid goes with the request, and cookData replaces it with the one from
            // each response.
            new LiveListApi(apiResult, tabId, lid).execute();
        } else {
            new VideoListApi(apiResult, tabId, lid).execute();
        }
    }

    @Override
    public void cookData() {
        lid = videoListBiz.getLid();

        ArrayList<TypeData> list = new ArrayList<>();

        // The banner row (type 0) is added only for refresh types 0 and 1, so appended pages carry
        // no banner.
        if (videoListBiz.getBanners() != null && videoListBiz.getBanners().size() > 0) {
            TypeData typeBanner = new TypeData();
            typeBanner.type = 0;
            typeBanner.data = videoListBiz.getBanners();
            if (currentRefresh == 0 || currentRefresh == 1) {
                list.add(typeBanner);
            }
        }

        for (LiveRoom video_info : videoListBiz.getVideoInfos()) {
            TypeData<LiveRoom> typeData = new TypeData<>();
            // Categories 1, 2 and 3 map to view types of the same number; any other category, for
            // example 0 or 5, becomes type 4.
            if (video_info.getVideo().getCategory() == 1) {
                typeData.type = 1;
            } else if (video_info.getVideo().getCategory() == 2) {
                typeData.type = 2;
            } else if (video_info.getVideo().getCategory() == 3) {
                typeData.type = 3;
            } else {
                typeData.type = 4;
            }
            typeData.data = video_info;
            list.add(typeData);
        }
        if (dividerList != null) {
            recyclerView.addItemDecoration(dividerList);
        }
        // Types 0 and 1 replace the rows through updateData; every other value, 2 included,
        // appends through refreshMore.
        if (currentRefresh == 0) {
            videoAdapter.updateData(list);
        } else if (currentRefresh == 1) {
            videoAdapter.updateData(list);
        } else {
            videoAdapter.refreshMore(list);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Stores the response so that cookData, which reads the field, can build rows from it.
     */
    final void refresh(final VideoListBiz videoListBiz) {
        this.videoListBiz = videoListBiz;
        cookData();
    }

    void enterPlayback(LiveRoom video_info) {
        PlaybackDetailActivity.startActivity(getActivity().getApplicationContext(), video_info, tabId);
    }

    void checkIsEnableEnterLive(Video video) {
        // Taps that arrive while a check is pending are ignored.
        if (!isClicked) {
            isClicked = true;
            new VideoPlayApi(new ApiResult<PlayInfoBiz>() {
                @Override
                public void onSuccess(PlayInfoBiz playInfoBiz) {
                    // The flag is cleared before the getActivity check, so a response that arrives
                    // after the fragment has detached still unblocks later taps.
                    isClicked = false;
                    if (getActivity() == null) {
                        return;
                    }
                    // A positive status is a refusal and its msg is shown. Otherwise the live
                    // screen opens only when the downstream URL is non-empty.
                    if (playInfoBiz.status > 0) {
                        ToastUtils.showShort(getActivity().getApplicationContext(), playInfoBiz.msg);
                    } else {
                        if (TextUtils.isEmpty(playInfoBiz.video_info.getVideo().getDownstreamUrl())) {
                            ToastUtils.showShort((getActivity().getApplicationContext()), "服务器数据错误,请联系客服!");
                        } else {
                            LiveOnActivity.startActivity(getActivity().getApplicationContext(), playInfoBiz, tabId);
                        }
                    }
                }

                @Override
                public void onFail(ApiBiz bean) {
                    isClicked = false;
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.showShort(getActivity().getApplicationContext(), bean.msg);
                }
            }, video.getId(), tabId, video.getCategory()).execute();
        }
    }

    /**
     * Default failure handling for list requests, which passes the failure to the host activity;
     * as an inner class it can reach getBaseActivity.
     */
    public abstract class BaseApiResult<Bean extends ApiBiz> implements ApiResult<Bean> {

        protected BaseApiResult() {
        }

        @Override
        public void onFail(ApiBiz abstractBean) {
            getBaseActivity().onFail(abstractBean);
        }
    }

    public class OnOperateListener extends SimpleRefreshListener {

        public void notifyEnterPlayback(LiveRoom video_info) {
            enterPlayback(video_info);
        }

        public void notifyForecast(LiveRoom video_info) {
            getBaseActivity().onForecast(video_info);
        }

        public void notifyEnterLive(Video video) {
            checkIsEnableEnterLive(video);
        }

        public void notifyShare(LiveRoom videoInfo) {
            getBaseActivity().getShareParam(videoInfo.getVideo().getId());
        }

        /**
         * Any non-zero state turns off pull-to-refresh, so a drag reported by the adapter is not
         * also taken as a refresh gesture; 0 turns it back on.
         */
        public void notifyPageScrollStateChanged(int state) {
            if (state != 0) {
                swipeRefreshLayout.setEnabled(false);
            } else {
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }
}
