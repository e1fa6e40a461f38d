/*
 * Shows one tab of video or live listings in a pull-to-refresh list. onCreateView reads the tab id
 * back from the arguments. onActivityCreated builds the shared result callback and the retry
 * listener, then calls initView and loadDataAsync(0). loadDataAsync picks the live or video list
 * API by tab and passes the current lid. On success the callback attaches the adapter if needed
 * and hands the response to refresh, which stores it and lets cookData turn banners and rooms into
 * typed rows. Row taps come back through OnOperateListener: a live entry is checked through
 * VideoPlayApi, and a playback entry opens its detail screen.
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
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.api.Async.LiveListApi;
import com.fendelia.meiqiao.bean.api.Async.VideoListApi;
import com.fendelia.meiqiao.bean.api.Async.VideoPlayApi;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.controller.activity.LiveOnActivity;
import com.fendelia.meiqiao.controller.activity.PlaybackDetailActivity;
import com.fendelia.meiqiao.controller.activity.TabVideoActivity;
import com.fendelia.meiqiao.cooker.adapter.VideoAdapter;
import com.fendelia.meiqiao.cooker.holder.LoadingHolder;
import com.fendelia.meiqiao.other.interaction.LoadingListener;

import java.util.ArrayList;

public class VideoTabFragment extends RefreshFragment<TabVideoActivity> {

    /**
     * One callback shared by every list request. It is created in onActivityCreated, so
     * loadDataAsync must not run before that, or it passes null to the API.
     */
    private BaseApiResult<VideoListBiz> apiResult;
    private VideoListBiz videoListBiz;
    private LoadingListener loadingListener;
    /**
     * Defaults to 0. onCreateView overwrites it from the arguments, so the value also holds when
     * the fragment is rebuilt without getInstance.
     */
    int tabId = 0; // 3 为直播 tab
	IdDividerList dividerList;//分割线
    LoadingHolder loadingHolder;
    VideoAdapter videoAdapter;

    //获取 video tab fragment 实例
    public static VideoTabFragment getInstance(int tabId) {
        // The tab id goes both into the field and into the arguments bundle. The bundle copy is
        // what onCreateView reads back when the system recreates the fragment.
        VideoTabFragment tabFragment = new VideoTabFragment();
        tabFragment.tabId = tabId;
        Bundle args = new Bundle();
        args.putInt("tabId", tabId);
        tabFragment.setArguments(args);
        return tabFragment;
    }

	// 刷新状态
	final void refresh(VideoListBiz videoListBiz) {
		// The order matters: cookData reads videoListBiz, so it must be assigned first.
		this.videoListBiz = videoListBiz;
		cookData();
	}

    //响应操作的监听器
    public class OnOperateListener extends SimpleRefreshListener {

        public void notifyPageScrollStateChanged(int state) {
            // Any non-zero scroll state turns off the swipe-refresh gesture, so paging sideways
            // cannot start a pull refresh. State 0 turns it back on.
            if (state != 0){//滑动时禁用下拉刷新
                swipeRefreshLayout.setEnabled(false);
            }else {
                swipeRefreshLayout.setEnabled(true);
            }
        }

        public void notifyEnterLive(Video video) {
            checkIsEnableEnterLive(video);
        }

        public void notifyEnterPlayback(LiveRoom videoInfo) {
            enterPlayback(videoInfo);
        }
    }

    /**
     * Blocks duplicate VideoPlayApi requests while one is pending. Both callbacks clear it before
     * the activity null check, so a detached fragment does not stay locked.
     */
    boolean isClicked = false;

    //检测是否可以进入直播间
    void checkIsEnableEnterLive(Video video) {
        if(!isClicked){
            isClicked = true;
            new VideoPlayApi(new ApiResult<PlayInfoBiz>() {
                @Override
                public void onSuccess(PlayInfoBiz playInfoBiz) {
                    isClicked = false;
                    if (getActivity() == null) {
                        return;
                    }
                    // A positive status means the server refused entry, and its msg is shown.
                    // Otherwise the room still needs a non-empty downstream URL before
                    // LiveOnActivity is started.
                    if (playInfoBiz.status > 0) {
                        ToastUtils.showShort(getActivity().getApplicationContext(), playInfoBiz.msg);
                    } else {
                        if (TextUtils.isEmpty(playInfoBiz.video_info.getVideo().getDownstreamUrl())) {
                            ToastUtils.showShort(getActivity().getApplicationContext(), "服务器数据错误,请联系客服!");
                        } else {
                            LiveOnActivity.startActivity(getActivity().getApplicationContext(), playInfoBiz, tabId);
                        }
                    }
                }

                @Override
                public void onFail(ApiBiz apiBiz) {
                    isClicked = false;
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.showShort(getActivity().getApplicationContext(), apiBiz.msg);
                }
            }, video.getId(), tabId, video.getCategory()).execute();
        }
    }

    // 填充列表数据
    @Override
    public void cookData() {
        // The lid from this response is sent with the next list request. onSuccess treats lid <= 0
        // as an empty result.
        lid = videoListBiz.getLid();
        ArrayList<TypeData> typeDatas = new ArrayList<>();
        // 头部数据
        if (videoListBiz.getBanners() != null && videoListBiz.getBanners().size() > 0) {
            TypeData banner = new TypeData<>();
            banner.type = 0;
            banner.data = videoListBiz.getBanners();
            //只有首次加载或刷新时才加入头部
            if (currentRefresh == 0 || currentRefresh == 1) {
                typeDatas.add(banner);
            }
        }
        // 列表数据
        for (LiveRoom videoInfo : videoListBiz.getVideoInfos()) {
            TypeData<LiveRoom> item = new TypeData<>();
            //根据视频分类确定条目类型
            if (videoInfo.getVideo().getCategory() == 1) {
                item.type = 1;
            } else if (videoInfo.getVideo().getCategory() == 2) {
                item.type = 2;
            } else if (videoInfo.getVideo().getCategory() == 3) {
                item.type = 3;
            } else {
                item.type = 4;
            }
            item.data = videoInfo;
            typeDatas.add(item);
        }
        if (dividerList != null){
            recyclerView.addItemDecoration(dividerList);
        }
        // A currentRefresh of 0 or 1 replaces all adapter rows with this list. Any other value
        // appends the rows through refreshMore.
        if (currentRefresh == 0) {
            videoAdapter.updateData(typeDatas);
        } else if (currentRefresh == 1) {
            videoAdapter.updateData(typeDatas);
        } else {
            videoAdapter.refreshMore(typeDatas);
        }
        // Runs on every path through cookData, so the spinner stops whether data was replaced or
        // appended.
        swipeRefreshLayout.setRefreshing(false);
    }

    //进入回放详情
    void enterPlayback(LiveRoom videoInfo) {
        // Starts playback detail from the application context with the room and this tab's id.
        PlaybackDetailActivity.startActivity(getActivity().getApplicationContext(), videoInfo,tabId);
    }

    // 回放 和 直播 ，需要根据 对应的分类 来加载 对应的 页面...
    @Override
    public void loadDataAsync(int action) {
		super.loadDataAsync(action);
        // 如果 tab 栏为 直播 界面 ，那么 采用 适合 直播 使用的 接口...
        if (tabId == 3){
            new LiveListApi(apiResult, tabId, lid).execute();
        }else {
            new VideoListApi(apiResult, tabId, lid).execute();
        }
	}

	//初始加载
	@Override
	protected void initView(){
        super.initView();
        // setup receives loadingListener, so that listener must be assigned before initView runs.
        // onActivityCreated keeps that order.
        loadingHolder = new LoadingHolder();
        loadingHolder.setup(rootView, loadingListener);
	}


    /**
     * Base callback whose default onFail forwards the error to the host activity. The cast
     * requires the host to be a TabVideoActivity.
     */
    public static abstract class BaseApiResult<Bean extends ApiBiz> implements ApiResult<Bean> {
		final VideoTabFragment fragment;
		protected BaseApiResult(VideoTabFragment fragment) {
			this.fragment = fragment;
		}

        @Override
        public void onFail(ApiBiz apiBiz) {
            ((TabVideoActivity) fragment.getBaseActivity()).onFail(apiBiz);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        apiResult = new BaseApiResult<VideoListBiz>(this) {

            @Override
            public void onFail(ApiBiz apiBiz) {
                // After forwarding the error, it shows the failed state in the loading holder and
                // stops the refresh spinner.
                super.onFail(apiBiz);
                loadingHolder.setStateText("加载失败", false);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(VideoListBiz videoListBiz) {
                // The adapter is created on the first success. On later successes it is attached
                // again only if the recycler currently has none, and then the data is refreshed.
                if (videoAdapter == null) {
                    videoAdapter = new VideoAdapter(new OnOperateListener());
                    setRecyclerAdapter(videoAdapter);
                    refresh(videoListBiz);
                } else {
                    if (recyclerView.getAdapter() == null) {
                        setRecyclerAdapter(videoAdapter);
                        refresh(videoListBiz);
                    } else{
                        refresh(videoListBiz);
                    }
                }
                // A non-positive lid shows an empty-state text that depends on the tab: the live
                // text for tab 3, the video text otherwise. A positive lid hides the loading
                // holder.
                if (lid <= 0) {
                    if (tabId == 3){
                        loadingHolder.setStateText("还没有直播哦", false);
                    }else {
                        loadingHolder.setStateText("还没有视频哦", false);
                    }
                } else {
                    loadingHolder.hide();
                }
            }
        };

        loadingListener = new LoadingListener() {
            @Override
            public void notifyRetryToLoadingData() {
                // Retry repeats the first-load request with action 0.
                loadDataAsync(0);
            }
        };

        // initView runs after apiResult and loadingListener exist. loadDataAsync(0) then starts
        // the first request.
        initView();
        loadDataAsync(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The current field value is the fallback, so a bundle without "tabId" leaves it
            // unchanged.
            tabId = getArguments().getInt("tabId", tabId);
        }
        rootView = inflater.inflate(R.layout.fragment_video, container, false);
        return rootView;
    }

}
