/*
 * Shows the user's favorited products in a four-column grid and loads them lazily.
 * onActivityCreated sets the start cursor and marks the view prepared, then calls lazyLoad.
 * lazyLoad fetches only when the fragment is prepared, visible and not yet loaded. Responses are
 * converted by ListUtils.getCollectProduct, and the server lid becomes the next pageIndex.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.VideoProductAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.business.MyFavorBiz;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.utils.GotoUtils;

/**
 * desc: 发现页收藏商品
 */

public class CollectProductFragment extends LazyRecyclerFragment<Saunter>{

    public static CollectProductFragment newInstance(){
        return new CollectProductFragment();
    }

    @Override
    protected void lazyLoad() {
        // All three flags must hold. Otherwise the call does nothing, so repeated calls after the
        // first load issue no request.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        // Cleared before the request starts, so a second lazyLoad call while it is in flight does
        // not send another request.
        isFirst = false;
        //加载数据
        getListData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // The first request is sent with -2 rather than 0; a pull-to-refresh later uses 0.
        pageIndex = -2;
        // Must be set before lazyLoad, or its guard returns without loading.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return  new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false);
    }

    @Override
    protected MultiItemTypeAdapter<Saunter> createAdapter() {
        return new VideoProductAdapter(getActivity(),mList,false);
    }

    /**
     * 获取商品列表
     */
    private void getListData() {
        //商品列表
        requestData(ClientApi.getFavorProductList(pageIndex, new Response.Listener<MyFavorBiz>() {
            @Override
            public void onResponse(MyFavorBiz response) {
                if(response.status == 0){
                    setListData(response);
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

    private void setListData(MyFavorBiz biz){
        setDataResult(ListUtils.getCollectProduct(biz.getFavors()));
        pageIndex = biz.getLid();
        // The page count is only replaced when positive, so a response reporting 0 keeps the
        // previous value.
        if(biz.getPageNum() > 0){
            pageNum = biz.getPageNum();
        }
    }

    /**
     * Left empty, so no item decoration is added to the grid.
     */
    @Override
    protected void setRecyclerViewDriver() {

    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Restart from the first page instead of the -2 start value.
        pageIndex = 0;
        getListData();
    }

    /**
     * 触发RecyclerView的自动刷新监听器
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloads with the current cursor.
        getListData();
    }

    /**
     * 触底监听器,加载更多
     */
    @Override
    protected void onGetMore() {
        super.onGetMore();
        // pageIndex holds the last response's lid, so this fetches the next page.
        getListData();
    }

    /**
     * RecyclerView的每项单击监听器
     * @param view
     * @param holder
     * @param viewType
     * @param position
     */
    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        Saunter saunter = mList.get(position);
        // The holder is passed along with the item, so the click handler has access to the tapped
        // row's views.
        GotoUtils.productItemClick(getActivity(),saunter,holder);
    }
}
