/*
 * Adds pull-to-refresh and paging state on top of RecyclerFragment. onActivityCreated binds the
 * SwipeRefreshLayout, runs the parent's RecyclerView setup, then registers a swipe handler that
 * calls loadDataAsync with refreshNew. loadDataAsync records the request type in currentRefresh
 * and resets lid by type, and onResponse later branches on that recorded type.
 */
package com.fendelia.lib.base.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.fendelia.lib.api.base.ApiResult;

import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ApiBiz;

/**
 * 用户交互为刷新的的Fragment
 */
public class RefreshFragment<A extends FragmentActivity> extends RecyclerFragment<A> {
    public static final int refreshInit = 0;
    public static final int refreshNew  = 1;
    public static final int refreshMore = 2;

    protected int currentRefresh;
    /**
     * refreshInit resets this to 0 and refreshNew to -1, while refreshMore keeps the current
     * value.
     */
    protected int lid = 0;//最后一个的id

    protected SwipeRefreshLayout swipeRefreshLayout;

    public int getLid() {
        return lid;
    }

    protected void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataAsync(refreshNew);
            }
        });
        swipeRefreshLayout.canChildScrollUp();
    }

    protected void initView() {
        swipeRefreshLayout = fv(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.color_pink);
    }

    public void loadDataAsync(int refreshType) {
        this.currentRefresh = refreshType;
        switch (refreshType) {
            case refreshInit:
                lid = 0;
                break;
            case refreshNew:
                lid = -1;
                break;
            case refreshMore:
                break;
        }
    }

    public void loadMoreAsync() {
        loadDataAsync(refreshMore);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //init
        initView();
        // initView runs first so that swipeRefreshLayout exists before initEvent uses it, after
        // the parent's RecyclerView setup.
        super.onActivityCreated(savedInstanceState);
        //listen
        initEvent();
    }

    @SuppressWarnings("unchecked")
    public <Bean> void onResponse(Bean bean) {
        // Branches on the type set by the latest loadDataAsync call, and no branch acts here.
        switch (currentRefresh) {
            case refreshInit:
                break;
            case refreshNew:
                break;
            case refreshMore:
                break;
        }
    }

    public void cookData(){}

    /**
     * 接口回调，失败时默认提示错误信息
     */
    public abstract class BaseApiResult<B extends ApiBiz> implements ApiResult<B> {
        /**
         * Being a non-static inner class, it can show the message carried by the ApiBiz through
         * the enclosing fragment's showMsg.
         */
        @Override
        public void onFail(ApiBiz apiBiz) {
            showMsg(apiBiz.msg);
        }
    }

    /**
     * Sends list callbacks back to the fragment: disposalData goes to cookData, and notifyLoadMore
     * starts a refreshMore load, which leaves lid unchanged.
     */
    public class SimpleRefreshListener implements OnRefreshListener{

        @Override
        public void disposalData() {
            cookData();
        }

        @Override
        public void notifyLoadMore() {
            loadMoreAsync();
        }
    }
}
