/*
 * Lists talents on the discovery page, filtered by the type argument and paged by the server lid
 * cursor. Each loaded talent gets a random background colour from a five-entry palette before
 * being handed to the base class. Tapping a row opens the talent detail with the item and its
 * position. Follow changes arrive as AttentionEvent and update the matching row; a care request is
 * sent to the server only when the event asks for one.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.DresserAttentionAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.business.UserTalentListBiz;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.activity.DresserDetailActivity;
import com.fendelia.meiqiao.eventbus.AttentionEvent;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc: 发现页达人
 */

public class DresserFragment extends LazyRecyclerFragment<Admin> {

    private int type;
    private Random random;
    private int randNum;
    private String[] bgColors;

    public static DresserFragment newInstance(int type){
        DresserFragment fragment = new DresserFragment();
        Bundle bundle = new Bundle();
        // The value is stored as a boxed Integer via putSerializable; onCreate reads it back with
        // getInt, which casts the stored object to Integer.
        bundle.putSerializable("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null)
            type = bundle.getInt("type", 0);
        bgColors = new String[]{"#FFF6F9", "#E7D8DC", "#F6DAD2", "#FFEFD2", "#E9EFE2"};
        // randNum is 5, so random.nextInt(randNum) yields 0 to 4, always a valid palette index.
        randNum = bgColors.length;
        random = new Random();
    }

    @Override
    protected void initData() {
        super.initData();
        showLoading();
        getListData();
    }

    /**
     * Left empty because loading starts from initData.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected MultiItemTypeAdapter<Admin> createAdapter() {
        return new DresserAttentionAdapter(getActivity(), mList);
    }

    /**
     * 获取达人列表
     */
    private void getListData() {
        //达人列表
        requestData(ClientApi.getUserTalentList(pageIndex, type, new Response.Listener<UserTalentListBiz>() {
            @Override
            public void onResponse(UserTalentListBiz response) {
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

    private void setListData(UserTalentListBiz biz){
        List<Admin> admins = biz.getAdmins();
        if (admins != null && admins.size() > 0) {
            for (Admin admin : admins) {
                // Colours are reassigned on every load, so a refreshed page can show different
                // colours for the same talents.
                admin.setBgColor(bgColors[random.nextInt(randNum)]);
            }
        }
        setDataResult(biz.getAdmins());
        // The next request continues from the server's lid cursor.
        pageIndex = biz.getLid();
        setPageNum(biz.getPageNum());
    }

    @Override
    protected void setRecyclerViewDriver() {
        RecyclerView recyclerView = getRecyclerView();
        // The anonymous decoration overrides nothing, so it adds no offsets or drawing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        // Restart from the first page.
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
     * RecyclerView的每项点击监听器
     * @param view
     * @param holder
     * @param viewType
     * @param position
     */
    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        // The position is passed on so the detail screen can send it back in its AttentionEvent.
        startActivity(DresserDetailActivity.createIntent(getActivity(),mList.get(position),position));
    }

    /**
     * 收到关注事件回调
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAttention(AttentionEvent event) {
        if(UserAccessUtil.isSignIn(getActivity())){
            int isCare = event.getIsAttention();//是否关注
            int position = event.getPosition();
            // A negative position yields 0 rather than indexing mList.
            int attTalentId = position >= 0 ? mList.get(position).getId() : 0;
            // The signed-in user's id is compared with the target so a user cannot follow
            // themselves.
            int id = UserAccessUtil.access(getActivity()).getId();
            if (position >= 0 && attTalentId != id) {
                // False when the event comes from DresserDetailFragment, which has already sent
                // the request; the row is still updated locally.
                if(event.isRequest())
                    requestData(ClientApi.updateTalentCare(attTalentId, isCare, null, null));
                mList.get(position).setIsCared(isCare);
                // The wrapper is notified so the changed row redraws with its new care state.
                mHeaderAndFooterWrapper.notifyItemChanged(position);
            } else {
                showMsg("不能关注自己哦！");
            }
        }else{
            // Without a signed-in user, only the sign-in screen is opened.
            startActivity(SignInActivity.createIntent(getActivity()));
        }
    }

}
