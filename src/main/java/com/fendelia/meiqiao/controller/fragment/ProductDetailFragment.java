/*
 * Lists the products of one category in a two-column grid, paged by a cursor from the server. The
 * category id travels in the fragment arguments set by newInstance and is read back in onCreate;
 * initData then shows loading and requests the first page. On status 0 the bean is mapped into
 * rows, pageIndex moves to the returned lid, pageNum is set and the content view is shown. Other
 * statuses and network errors show only the loading-error state, with no message. Refresh and
 * load-more reuse the stored cursor, while pull-to-refresh resets it to 0.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.ProductDetailAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.SaunterDetailBean;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.utils.GotoUtils;

//商品分类
public class ProductDetailFragment extends LazyRecyclerFragment<Saunter> {
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key for the id to
     * arrive.
     */
    public static final String CATEGORY_ID = "category_id";
    /**
     * Stays 0 when no arguments were set, and 0 is then sent as the category.
     */
    private int categoryId;

    @Override
    protected MultiItemTypeAdapter<Saunter> createAdapter() {
        return new ProductDetailAdapter(getActivity(), mList);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 2, OrientationHelper.VERTICAL, false);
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
        requestData(ClientApi.getSaunterDetail(categoryId, pageIndex, new Response.Listener<SaunterDetailBean>() {
            @Override
            public void onResponse(SaunterDetailBean bean) {
                if (bean.status == 0) {
                    setListData(bean);

                    // Called after setListData, so the content view appears once the rows and
                    // paging state are in place.
                    showContent();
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

    public static ProductDetailFragment newInstance(int cateId) {

        Bundle args = new Bundle();
        ProductDetailFragment fragment = new ProductDetailFragment();
        args.putInt(CATEGORY_ID, cateId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListData(SaunterDetailBean data) {
        // Maps with the cursor of the request that produced this page; pageIndex only advances on
        // the next line.
        setDataResult(ListUtils.getSaunterDetailList(data, pageIndex));
        pageIndex = data.getLid();
        // Assigned to the field directly, unlike MyRecommendFragment, which goes through
        // setPageNum.
        pageNum = data.getPageNum();
    }

    @Override
    protected String initEmptyText() {
        return "还没有商品哦";
    }

    @Override
    protected void setRecyclerViewDriver() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment was built with the no-arg constructor, and then
        // categoryId keeps its default.
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryId = arguments.getInt(CATEGORY_ID);
        }
    }

    @Override
    protected void onListItemClick(View v, RecyclerView.ViewHolder holder, int position, int dataPosition) {
        super.onListItemClick(v, holder, position, dataPosition);

        Saunter item = mList.get(dataPosition);
        GotoUtils.productItemClick(getActivity(), item, holder);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        pageIndex = 0;
        getListData();
    }
}
