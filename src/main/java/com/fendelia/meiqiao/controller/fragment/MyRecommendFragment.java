/*
 * Shows the products tied to the signed-in user's id as a four-column grid, paging through them
 * with a cursor the server sends back. onCreate reads the id from UserAccessUtil, initData shows
 * the loading state and makes the first request, and refresh, pull-to-refresh and load-more each
 * go back through getListData. A status of 0 passes the bean to setListData, which hands the
 * mapped rows to the base list and then stores the next cursor and page count. Any other status,
 * or a network error, shows the loading-error state.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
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
import com.fendelia.meiqiao.bean.ProductsBean;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.GotoUtils;

//我推荐的商品
public class MyRecommendFragment extends LazyRecyclerFragment<Saunter> {

    /**
     * Set from the stored user in onCreate and sent as the id in every list request; it holds the
     * int default 0 before that.
     */
    private int talentId;

    @Override
    protected MultiItemTypeAdapter<Saunter> createAdapter() {
        return new VideoProductAdapter(getActivity(), mList, false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Four spans per row, vertical, not reversed.
        return new GridLayoutManager(getActivity(), 4, OrientationHelper.VERTICAL, false);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        getListData();
    }

    @Override
    protected void lazyLoad() {

    }

    private void getListData() {
        requestData(ClientApi.getTalentProductList(talentId, pageIndex, new Response.Listener<ProductsBean>() {
            @Override
            public void onResponse(ProductsBean bean) {
                if (bean.status == 0) {
                    setListData(bean);
                } else {
                    showLoadingError();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String message) {
                showMsg(message);
                showLoadingError();
            }
        }));
    }

    public static MyRecommendFragment newInstance() {
        return new MyRecommendFragment();
    }

    private void setListData(ProductsBean data) {
        // The rows are mapped with the page index of the request that produced them, because
        // pageIndex only moves to the server's lid on the next line; swapping the two lines would
        // map with the next cursor instead.
        setDataResult(ListUtils.getDresserProduct(data.getProductsList(), null, null, null, pageIndex));
        pageIndex = data.getLid();
        setPageNum(data.getPageNum());
    }

    @Override
    protected void setRecyclerViewDriver() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Read from the stored user each time the fragment is created, so a new instance picks up
        // whoever is signed in at that moment.
        talentId = UserAccessUtil.access(getActivity()).getId();
    }

    @Override
    protected void onListItemClick(View v, RecyclerView.ViewHolder holder, int position, int dataPosition) {
        super.onListItemClick(v, holder, position, dataPosition);

        // mList is indexed by dataPosition, which the base passes separately from the adapter
        // position.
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
        // Resets the cursor to 0 so a pull reloads from the first page, whereas onRefresh keeps
        // the current pageIndex.
        pageIndex = 0;
        getListData();
    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }


}
