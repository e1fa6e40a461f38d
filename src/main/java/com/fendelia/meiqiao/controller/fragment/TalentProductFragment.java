/*
 * Shows a paged, lazily loaded list of products for one talent, fetched with
 * ClientApi.getTalentProductList. The talent id comes in through the arguments. The list loads
 * once, the first time the fragment is prepared and visible. Load-more, refresh and
 * pull-to-refresh all reuse getListData with the current pageIndex. A tap opens the product's H5
 * url in YouzanH5Activity for signed-in users and sends everyone else to sign-in.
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

public class TalentProductFragment extends LazyRecyclerFragment<Products> {

    private int talentId;

    private void getListData() {
        // Only status 0 is applied to the list. Other statuses and transport errors show the
        // loading-error state.
        requestData(ClientApi.getTalentProductList(talentId, pageIndex, new Response.Listener<ProductsBean>() {


            @Override
            public void onResponse(ProductsBean productsBean) {
                if (productsBean.status == 0) {
                    setListData(productsBean);
                } else {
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

    public static TalentProductFragment newInstance(int talentId) {

        Bundle args = new Bundle();
        // The "talent_id" key must match the one read in onCreate. With no arguments, talentId
        // stays 0.
        args.putInt("talent_id", talentId);
        TalentProductFragment fragment = new TalentProductFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * set list data display
     */
    private void setListData(ProductsBean productsBean) {

        setDataResult(productsBean.getProductsList());
        // The next page uses the server's lid as its index, not pageIndex plus one.
        pageIndex = productsBean.getLid();
        pageNum = productsBean.getPageNum();
    }

    @Override
    protected MultiItemTypeAdapter<Products> createAdapter() {
        return new ProductAdapter(getActivity(), mList);
    }

    @Override
    protected String initEmptyText() {
        return "还没有推荐商品哦";
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && isFirst) {
            // Clearing isFirst first means only one first-page request is made, however often
            // lazyLoad runs.
            isFirst = false;
            getListData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // isPrepared becomes true only once the view exists, so earlier lazyLoad calls return
        // without requesting.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            talentId = bundle.getInt("talent_id");
        }

    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        // The sign-in check runs on every tap. Signing in later lets the same row open its page.
        if(UserAccessUtil.isSignIn(getActivity())) {
            startActivity(YouzanH5Activity.createIntent(getActivity(), mList.get(position).getH5Url()));
        }else {
            startActivity(SignInActivity.createIntent(getActivity()));
        }
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        pageIndex = 0;
        getListData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Override
    protected void setRecyclerViewDriver() {
        // Adds a divider drawn with base_product_driver between product rows.
        getRecyclerView().addItemDecoration(new RecycleViewDivider(getActivity(), 0, R.drawable.base_product_driver));
    }
}
