/*
 * Shows one talent's videos in a pull-to-refresh list and decides what happens when a video is
 * tapped. The Admin given to newInstance travels through the fragment arguments into onCreate. Its
 * id and the paging cursor lid go into each TalentLiveListApi request made by loadDataAsync. A
 * successful response is stored, turned into TypeData rows by cookData and handed to the adapter,
 * which replaces or appends rows by the base class's currentRefresh. The adapter reports row
 * actions back through OnOperateListener, which opens an activity or calls into the host
 * TalentHomeActivity; entering a live or replay first asks VideoPlayApi for play info.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.TalentLiveListApi;
import com.fendelia.meiqiao.bean.api.Async.VideoPlayApi;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.TalentLiveListBiz;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.controller.activity.LiveOnActivity;
import com.fendelia.meiqiao.controller.activity.PlaybackDetailActivity;
import com.fendelia.meiqiao.controller.activity.TalentHomeActivity;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.cooker.adapter.TalentLiveAdapter;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.util.ArrayList;

public class TalentLiveListFragment extends RefreshFragment<TalentHomeActivity> {

    /**
     * Bundle key under which newInstance stores the Admin and onCreate reads it back.
     */
    private static final String ARG_ADMIN = "admin";

    /**
     * Last successful response; cookData reads this field, so it must be assigned before cookData
     * runs.
     */
    TalentLiveListBiz liveListBiz;
    Admin admin;
    private TalentLiveAdapter liveAdapter;
    /**
     * State view that is hidden as soon as any load succeeds.
     */
    LinearLayout llState;

    /**
     * The way to build this fragment: without this argument admin stays null in onCreate and
     * loadDataAsync fails on admin.getId().
     */
    public static TalentLiveListFragment newInstance(Admin admin) {
        TalentLiveListFragment fragment = new TalentLiveListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ADMIN, admin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses by the refresh type kept in currentRefresh: 0 and 1 replace the adapter's rows, 2
     * appends them, and any other value leaves the adapter untouched.
     */
    private void refreshAdapter(ArrayList<TypeData> datas) {
        switch (currentRefresh) {
            case 0:
                liveAdapter.updateData(datas);
                break;
            case 1:
                liveAdapter.updateData(datas);
                break;
            case 2:
                liveAdapter.refreshMore(datas);
                break;
        }
    }

    @Override
    public void cookData() {
        // Keeps the server's lid so the next loadDataAsync call sends it back as the paging
        // cursor.
        lid = liveListBiz.getLid();
        ArrayList<TypeData> datas = new ArrayList<>();
        // Each video becomes one row with the default row type.
        for (Video mqVideo : liveListBiz.getVideos()) {
            TypeData<Object> data = new TypeData<>();
            data.data = mqVideo;
            datas.add(data);
        }
        refreshAdapter(datas);
    }

    @Override
    protected void initView() {
        super.initView();
        llState = fv(R.id.llState);
    }

    @Override
    public void loadDataAsync(int refreshType) {
        super.loadDataAsync(refreshType);
        // Only the success path is overridden here; failures go to whatever the base result does.
        new TalentLiveListApi(new BaseApiResult<TalentLiveListBiz>() {
            @Override
            public void onSuccess(TalentLiveListBiz liveListBiz) {
                swipeRefreshLayout.setRefreshing(false);
                llState.setVisibility(View.GONE);
                // Stored before cookData, which reads the field rather than a parameter.
                TalentLiveListFragment.this.liveListBiz = liveListBiz;
                cookData();
            }
        }, admin.getId(), lid).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reuses an adapter already attached to the list and creates one only when none is set,
        // then starts a first load with refresh type 0.
        liveAdapter = (TalentLiveAdapter) recyclerView.getAdapter();
        if (liveAdapter == null) {
            liveAdapter = new TalentLiveAdapter(new OnOperateListener());
            setRecyclerAdapter(liveAdapter);
        }
        loadDataAsync(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            admin = (Admin) getArguments().getSerializable(ARG_ADMIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2130968665, container, false);
        return rootView;
    }

    /**
     * Row-action callbacks the adapter calls; isClicked is shared by every live or replay tap made
     * through this listener.
     */
    public class OnOperateListener extends SimpleRefreshListener {
        boolean isClicked = false;

        public OnOperateListener() {
            super();
        }

        public void startVideoDetailActivity(Video mqVideo) {
            startActivity(VideoDetailActivity.createIntent(getActivity(), mqVideo.getId(), mqVideo.getVideoId()));
        }

        public void startLiveDetailActivity(Video mqVideo) {
            checkIsEnableEnterLive(mqVideo);
        }

        /**
         * Turns pull-to-refresh off while a ViewPager page is being dragged or settling and back
         * on once it is idle, so the two gestures do not compete.
         */
        public void notifyPageScrollStateChanged(int state) {
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                swipeRefreshLayout.setEnabled(false);
            } else {
                swipeRefreshLayout.setEnabled(true);
            }
        }

        /**
         * Wraps the tapped video and this fragment's admin in a LiveRoom for the host activity's
         * onForecast.
         */
        public void notifyForecast(Video video) {
            LiveRoom videoInfo = new LiveRoom();
            videoInfo.setVideo(video);
            videoInfo.setAdmin(admin);
            ((TalentHomeActivity) getBaseActivity()).onForecast(videoInfo);
        }

        public void notifyShare(Video video) {
            ((TalentHomeActivity) getBaseActivity()).getShareParam(video.getId());
        }

        /**
         * Drops taps while a VideoPlayApi request is pending; both callbacks clear isClicked
         * first, even when the fragment has left its activity, so later taps work again.
         */
        void checkIsEnableEnterLive(final Video mqVideo) {
            if (!isClicked) {
                isClicked = true;
                new VideoPlayApi(new ApiResult<PlayInfoBiz>() {
                    @Override
                    public void onFail(ApiBiz apiBiz) {
                        isClicked = false;
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showShort(getActivity().getApplicationContext(), apiBiz.msg);
                    }

                    @Override
                    public void onSuccess(PlayInfoBiz biz) {
                        isClicked = false;
                        if (getActivity() == null) {
                            return;
                        }
                        // A positive status is an error shown through its msg; zero or below goes
                        // on to the play checks.
                        if (biz.status > 0) {
                            ToastUtils.showShort(getActivity().getApplicationContext(), biz.msg);
                        } else {
                            // An empty downstream URL means nothing to play, so the response
                            // message is shown instead.
                            if (!TextUtils.isEmpty(biz.video_info.getVideo().getDownstreamUrl())) {
                                // Category 1 is treated as a live stream; every other category
                                // goes to the replay branch below.
                                if (biz.video_info.getVideo().getCategory() == 1) {
                                    // When the signed-in user is this talent, a fragFilter of zero
                                    // or below just backs out of the host activity; otherwise only
                                    // a toast is shown and no screen opens.
                                    if (UserAccessUtil.access(getActivity()).getId() == admin.getId()) {
                                        TalentHomeActivity act = (TalentHomeActivity) getBaseActivity();
                                        if (act.fragFilter <= 0) {
                                            ((TalentHomeActivity)getBaseActivity()).onBackPressed();
                                        } else {
                                            ToastUtils.showShort(act, "请从创建直播入口进入!");
                                        }
                                    } else {
                                        // Other viewers open the live screen with the full play
                                        // info and the same 27 that was sent to VideoPlayApi.
                                        LiveOnActivity.startActivity(getActivity().getApplicationContext(), biz, 27);
                                    }
                                } else {
                                    // For non-live videos, a fragFilter of zero or below backs out
                                    // of the host; otherwise the replay screen opens with
                                    // video_info.
                                    TalentHomeActivity act = (TalentHomeActivity) getBaseActivity();
                                    if(act.fragFilter<=0) {
                                        act.onBackPressed();
                                    }else {
                                        PlaybackDetailActivity.startActivity(getActivity().getApplicationContext(), biz.video_info, 27);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(getActivity().getApplicationContext(), biz.msg);
                            }
                        }
                    }
                }, mqVideo.getId(), 27, mqVideo.getCategory()).execute();
            }
        }
    }
}
