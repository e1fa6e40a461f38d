/*
 * Shows one talent's products in a four-column grid. The talent and the list position it was
 * opened from arrive as arguments. initData first requests the talent's details: the Admin,
 * coupons, send word, and share parameters, which are forwarded to the host activity. Only from
 * that request's callbacks is the product list requested, whether it succeeded or not. Follow
 * events for the talent update the server, rebroadcast an AttentionEvent carrying the original
 * position, and refresh the row.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.Context;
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
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.Coupon;
import com.fendelia.meiqiao.bean.DresserDetail;
import com.fendelia.meiqiao.bean.ProductsBean;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.eventbus.AttentionDetailEvent;
import com.fendelia.meiqiao.eventbus.AttentionEvent;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.GotoUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 达人详情(商品)
 */

public class DresserDetailFragment extends LazyRecyclerFragment<Saunter> {

    /**
     * Starts as the argument copy and is replaced by the server copy when talent info loads with
     * status 0.
     */
    private Admin admin;
    //互动消息
    private String sendWrod;
    //优惠券列表
    private List<Coupon> couponList;

    private int talentId;
    /**
     * Position of this talent in the list that opened the screen; it is sent back in
     * AttentionEvent so that list can update its row.
     */
    private int pos;
    /**
     * Assigned from the host context in onAttach, and called once talent info loads.
     */
    private OnShareParamsListener onShareParamsListener;

    public static DresserDetailFragment newInstance(Admin admin, int position) {
        DresserDetailFragment fragment = new DresserDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("admin",admin);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            admin = (Admin) bundle.getSerializable("admin");
            pos = bundle.getInt("position");
            // talentId drives both the talent-info request and the product-list request.
            talentId = admin.getId();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnShareParamsListener, or this cast throws
        // ClassCastException on attach.
        onShareParamsListener = (OnShareParamsListener) context;
    }

    @Override
    protected MultiItemTypeAdapter<Saunter> createAdapter() {
        return new VideoProductAdapter(getActivity(), mList, false);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        // Products are not requested here. getAdminData chains to getListData from both of its
        // callbacks, so the list waits for the talent info.
        getAdminData();
    }

    //接口获取达人数据
    private void getAdminData() {
        requestData(ClientApi.getTalentInfo(talentId, new Response.Listener<DresserDetail>() {
            @Override
            public void onResponse(DresserDetail response) {
                if (response.status == 0) {
                    admin = response.getAdmin();
                    talentId = admin.getId();
                    couponList = response.getCouponList();
                    sendWrod = response.getSendWord();
                    // Share parameters are forwarded only on success; the host gets nothing if the
                    // request fails.
                    onShareParamsListener.onInitShareParams(response.getShare());
                }
                // Runs for any status, so on failure the list is built with the argument admin and
                // whatever coupons and send word are already held.
                getListData();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String msg) {
                // A failed info request is not reported to the user; loading simply continues with
                // the product list.
                getListData();
            }
        }));
    }

    /**
     * Left empty because loading is started from initData instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * 获取达人商品列表
     */
    private void getListData() {
        //商品列表
        requestData(ClientApi.getTalentProductList(talentId, pageIndex, new Response.Listener<ProductsBean>() {
            @Override
            public void onResponse(ProductsBean response) {
                if (response.status == 0) {
                    setListData(response);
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

    private void setListData(ProductsBean biz) {
        // The current pageIndex is passed before it is overwritten, so ListUtils knows which page
        // these products belong to.
        setDataResult(ListUtils.getDresserProduct(biz.getProductsList(),admin,couponList,sendWrod,pageIndex));
        pageIndex = biz.getLid();
        // Goes through setPageNum instead of writing pageNum directly, unlike the collect
        // fragments.
        setPageNum(biz.getPageNum());
    }

    @Override
    protected void setRecyclerViewDriver() {

    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        pageIndex = 0;
        getListData();
    }

    /**
     * 触发RecyclerView的自动刷新监听器
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    /**
     * 触底监听器,加载更多
     */
    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    /**
     * RecyclerView的每项单击监听器
     *
     * @param view
     * @param holder
     * @param viewType
     * @param position
     */
    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        Saunter saunter = mList.get(position);
        GotoUtils.productItemClick(getActivity(), saunter, holder);
    }

    /**
     * 收到关注事件回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAttention(AttentionDetailEvent event) {
        // Without a signed-in user, only the sign-in screen is opened; no state or server data
        // changes.
        if (UserAccessUtil.isSignIn(getActivity())) {
            int isCare = event.getIsAttention();//是否关注
            int position = event.getPosition();
            // Negative positions are ignored.
            if (position >= 0) {
                // The followed talent is the first user attached to the item at that position.
                int attTalentId = ((Admin) mList.get(position).getUsers().get(0)).getId();
                // Listeners are null, so the server response is not handled.
                requestData(ClientApi.updateTalentCare(attTalentId, isCare, null, null));
                // isRequest is false, so DresserFragment updates its row at pos without sending a
                // second care request.
                EventBus.getDefault().post(new AttentionEvent(isCare, pos, false));
                ((Admin) mList.get(position).getUsers().get(0)).setIsCared(isCare);
                // Notifies the header/footer wrapper rather than the inner adapter.
                mHeaderAndFooterWrapper.notifyItemChanged(position);
            }
        } else {
            startActivity(SignInActivity.createIntent(getActivity()));
        }
    }

    /**
     * 加载分享参数的接口
     */
    public interface OnShareParamsListener{
        /**
         * Invoked from getAdminData with the response's share data.
         */
        void onInitShareParams(Share share);
    }
}
