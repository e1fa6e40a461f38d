/*
 * Lists the products attached to one video as a lazily loaded, paged list. The video id comes from
 * the fragment arguments. The first load waits until the fragment is both prepared and visible,
 * and refresh, pull-to-refresh and load-more all call getListData with the current pageIndex.
 * Tapping a product opens its H5 page when the user is signed in; otherwise it opens the sign-in
 * screen.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.adapter.ProductAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.RecycleViewDivider;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.ProductsBean;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

public class VideoProductFragment extends LazyRecyclerFragment<Products> {

    /**
     * Stays 0 when no arguments were set.
     */
    private int videoId;

    @Override
    protected MultiItemTypeAdapter<Products> createAdapter() {
        return new ProductAdapter(getActivity(),mList);
    }

    @Override
    protected void setRecyclerViewDriver() {
        // Adds the product divider drawable between rows.
        getRecyclerView().addItemDecoration(new RecycleViewDivider(getActivity(),0, R.drawable.base_product_driver));
    }

    @Override
    protected String initEmptyText() {
        // Text returned to the base class for an empty product list.
        return "还没有推荐商品哦";
    }

    @Override
    protected void lazyLoad() {
        // The same three-flag gate as in the video list: prepared, visible, and not loaded yet.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
        isFirst = false;
        getListData();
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
        if (null != bundle) {
            // The literal key here must match the one written in newInstance.
            videoId = bundle.getInt("video_id");
        }
    }

    public static VideoProductFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("video_id", id);
        VideoProductFragment instance = new VideoProductFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Resetting pageIndex to 0 restarts paging from the first page.
        pageIndex = 0;
        getListData();
    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    private void getListData() {
        requestData(ClientApi.videoProductList(videoId, pageIndex, new Response.Listener<ProductsBean>() {
            @Override
            public void onResponse(ProductsBean bean) {
                // A non-zero status shows the error layout with no message.
                if (bean.status == 0) {
                    setListData(bean);
                } else {
                    showLoadingError();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String text) {
                showMsg(text);
                showLoadingError();
            }
        }));
    }

    private void setListData(ProductsBean bean) {
        setDataResult(bean.getProductsList());
        // The server-provided lid becomes the page index for the next request.
        pageIndex = bean.getLid();
        pageNum = bean.getPageNum();
    }

    @Override
    protected void onListItemClick(View v, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(v, holder, viewType, position);
        // Sign-in is checked at click time, so after signing in the same row opens without
        // reloading the list.
        if (UserAccessUtil.isSignIn(getActivity())){
            Products products = mList.get(position);
            // Passes the product's H5 URL, id and title to the web activity.
            startActivity(YouzanH5Activity.createIntent(getActivity(),products.getH5Url(),products.getId(),products.getTitle()));
        } else {
            startActivity(SignInActivity.createIntent(getActivity()));
        }
    }
}
