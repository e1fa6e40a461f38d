/*
 * Loads the product category list in one request that takes no page or id, and shows it as a
 * four-column grid. isLoadMore returns false, and the class defines no load-more handler. initData
 * shows loading and calls getListData; refresh and pull-to-refresh call it again. A status of 0
 * sends the bean's data list through ListUtils.getSaunterList into setDataResult, and another
 * status or a network error shows the loading-error state.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.VideoProductAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.SaunterBean;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.utils.GotoUtils;

import java.util.List;

//漫步的商品分类
public class ProductFragment extends LazyRecyclerFragment<Saunter> {

    @Override
    protected MultiItemTypeAdapter<Saunter> createAdapter() {
        // Passes true here, where MyRecommendFragment passes false to the same adapter.
        return new VideoProductAdapter(getActivity(), mList, true);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 4, OrientationHelper.VERTICAL, false);
    }

    @Override
    protected boolean isLoadMore() {
        // Returns false; the request below takes no page index, so there is no later page to ask
        // for.
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        getListData();
    }

    private void getListData() {
        // getSaunter takes only the two callbacks, so every call asks for the same full list.
        requestData(ClientApi.getSaunter(new Response.Listener<SaunterBean>() {
            @Override
            public void onResponse(SaunterBean saunterBean) {
                if (saunterBean.status == 0) {
                    List<Saunter> list = saunterBean.getData();
                    setDataResult(ListUtils.getSaunterList(list));
                } else {
                    showLoadingError();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String message) {
                showLoadingError();
            }
        }));
    }

    @Override
    protected String initEmptyText() {
        return "还没有商品哦";
    }

    @Override
    protected void lazyLoad() {

    }

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    protected void setRecyclerViewDriver() {

    }

    @Override
    protected void onListItemClick(View v, RecyclerView.ViewHolder holder, int position, int dataPosition) {
        super.onListItemClick(v, holder, position, dataPosition);

        Saunter saunter = mList.get(dataPosition);
        GotoUtils.productItemClick(getActivity(), saunter, holder);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // getListData sends no page index, so pull-to-refresh and plain refresh issue the same
        // request.
        pageIndex = 0;
        getListData();
    }
}
