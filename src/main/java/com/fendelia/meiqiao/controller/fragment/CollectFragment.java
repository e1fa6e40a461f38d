/*
 * Shows the signed-in user's favorited short videos as a paged list. Each load calls getListData.
 * A successful response's favors are unwrapped into LiveRoom items, repacked into a VideoListBiz
 * and passed to setListData. setListData hands the items to the base class and stores the server's
 * lid and page count for the next request. A pull-to-refresh resets pageIndex to 0, so that
 * response also replaces identifier and userSign, which item clicks forward to the video screen.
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
import com.fendelia.meiqiao.base.fragment.BaseRecyclerFragment;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.business.MyFavorBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.bean.entity.Favor;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.utils.GotoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏短视频
 */

public class CollectFragment extends BaseRecyclerFragment<LiveRoom> {

    /**
     * Set only from a page-0 response and kept across load-more pages; both are passed to the
     * video screen on click.
     */
    private String identifier;
    private String userSign;

    public static CollectFragment newInstance() {
        return new CollectFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        getListData();
    }

    @Override
    protected MultiItemTypeAdapter<LiveRoom> createAdapter() {
        return new VideoAdapter(getActivity(), mList);
    }

    /**
     * 获取短视频列表
     */
    private void getListData() {
        //短视频列表
        requestData(ClientApi.getFavorVideoList(pageIndex, new Response.Listener<MyFavorBiz>() {
            @Override
            public void onResponse(MyFavorBiz response) {
                // Only status 0 is treated as success; any other status shows the loading-error
                // view and leaves the list unchanged.
                if(response.status == 0){
                    List<Favor> favors = response.getFavors();
                    List<LiveRoom> liveRooms = new ArrayList<>();
                    // Each favor contributes its video info, in server order.
                    for(Favor favor : favors){
                                    liveRooms.add(favor.getVideoInfo());
                                }
                // Repacking into VideoListBiz gives setListData the same shape it reads the login
                // parameters and paging fields from.
                VideoListBiz biz = new VideoListBiz();
                biz.setVideoInfos(liveRooms);
                biz.setPageNum(response.getPageNum());
                biz.setLid(response.getLid());
                biz.setUserSign(response.getUserSign());
                biz.setIdentifer(response.getIdentifer());
                setListData(biz);
                }else{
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

    private void setListData(VideoListBiz biz){
        // pageIndex is 0 only for a first-page request, such as after onPullToRefresh, so later
        // pages do not overwrite the stored parameters.
        if(pageIndex == 0){//只有刷新获取sdk登录参数
            userSign = biz.getUserSign();
            identifier = biz.getIdentifer();
        }
        setDataResult(ListUtils.getVideoList(biz.getVideoInfos()));
        // The next page is addressed by the server's lid cursor rather than by incrementing a
        // counter. It is assigned after setDataResult has consumed the current page.
        pageIndex = biz.getLid();
        pageNum = biz.getPageNum();
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Resetting to 0 makes the request fetch the first page and lets setListData refresh
        // userSign and identifier.
        pageIndex = 0;
        getListData();
    }

    /**
     * 触发RecyclerView的自动刷新监听器
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reuses the current pageIndex cursor without resetting it.
        getListData();
    }

    /**
     * 触底监听器,加载更多
     */
    @Override
    protected void onGetMore() {
        super.onGetMore();
        // pageIndex already holds the lid from the previous response, so this requests the
        // following page.
        getListData();
    }

    /**
     * RecyclerView的每项点击监听器
     * @param view
     * @param holder
     * @param position
     */
    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        super.onListItemClick(view, holder, position);
        // The position indexes mList directly.
        GotoUtils.gotoVideoActivity(getActivity(),mList.get(position),identifier,userSign);
    }
}
