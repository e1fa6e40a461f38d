/*
 * Shows the list of talents the user follows, as Admin rows that each have a follow/unfollow
 * button. This fragment does not fetch the list itself. loadDataAsync asks the host
 * MySubscribeActivity to load from the current lid, and results come back in through updateData.
 * updateData then calls cookData, which wraps each Admin in a TypeData and passes the batch to
 * refreshAdapter. The currentRefresh mode decides whether that batch replaces the rows or is
 * appended. Row buttons toggle the follow state with ClientApi.updateTalentCare and redraw only
 * that row.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.rv.MultiTypeAdapter;
import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.business.TalentCareBiz;
import com.fendelia.meiqiao.bean.business.UserTalentListBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.controller.activity.MySubscribeActivity;
import com.fendelia.meiqiao.controller.activity.TalentHomeActivity;
import com.fendelia.meiqiao.cooker.holder.LoadingHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MySubscribeFragment extends RefreshFragment{
    private LoadingHolder loadingHolder;
    private SubscribeAdapter subscribeAdapter;
    private UserTalentListBiz talentListBiz;

    /**
     * Modes 0 and 1 replace all rows, and any other value appends. The swipe spinner is stopped in
     * every case.
     */
    private void refreshAdapter(ArrayList<TypeData> data){
        if(currentRefresh == 0)
            subscribeAdapter.updateData(data);
        else if(currentRefresh == 1)
            subscribeAdapter.updateData(data);
        else
            subscribeAdapter.refreshMore(data);
        swipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void cookData() {
        // lid is saved as the cursor that the next loadDataAsync passes to the host activity.
        lid = talentListBiz.getLid();
        ArrayList<TypeData> data = new ArrayList<>();
        for(Admin talent:talentListBiz.getAdmins()){
            TypeData<Admin> d = new TypeData<>();
            d.data = talent;
            data.add(d);
        }
        refreshAdapter(data);
    }

    public void hideLoading(){
        loadingHolder.hide();
    }

    @Override
    public void loadDataAsync(int page) {
        super.loadDataAsync(page);
        // The load is delegated only when the host is MySubscribeActivity. With any other host,
        // nothing is requested.
        if(getActivity() instanceof MySubscribeActivity){
            ((MySubscribeActivity) getActivity()).loadAsyncData(lid);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadingHolder = new LoadingHolder();
        loadingHolder.setup(rootView);

        // An adapter already attached to the RecyclerView is reused. A new one is created only
        // when none is set.
        subscribeAdapter = (SubscribeAdapter) recyclerView.getAdapter();
        if(subscribeAdapter == null){
            subscribeAdapter = new SubscribeAdapter(new SimpleRefreshListener());
            setRecyclerAdapter(subscribeAdapter);
        }

        // The first load runs only after the loading holder and the adapter exist, because results
        // go through both.
        loadDataAsync(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fans,container,false);
        return rootView;
    }

    public void showNoSubscribe() {
        loadingHolder.setStateText("你还没有任何关注哦", false);
    }

    /**
     * This is the entry point for list results. It replaces the stored response and rebuilds rows
     * from it at once.
     */
    public void updateData(UserTalentListBiz talentListBiz) {
        this.talentListBiz = talentListBiz;
        cookData();
    }

    class SubscribeAdapter extends RefreshAdapter<OnRefreshListener>{
        public SubscribeAdapter(OnRefreshListener listener){
            super(listener);
        }
        @Override
        protected RecyclerHolder getMainViewHolder(ViewGroup parent, int type) {
            return new TalentFansViewHolder(parent);
        }

        /**
         * Row items are Admin objects put there by cookData, which is why getItemData results are
         * cast to Admin.
         */
        class TalentFansViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<User> implements View.OnClickListener {
            CircleImageView civAvatar;
            TextView tvUserName;
            TextView tvUserInfo;
            Button btnSubscribe;
            public TalentFansViewHolder(View view) {
                super(view);
                initView();
                initEvent();
            }

            private void initEvent() {
                itemView.setOnClickListener(this);
                btnSubscribe.setOnClickListener(this);
            }

            private void initView() {
                civAvatar = fv(R.id.civAvatar);
                tvUserName = fv(R.id.tvUserName);
                tvUserInfo = fv(R.id.tvUserInfo);
                btnSubscribe = fv(R.id.btnSubscribe);
            }

            public TalentFansViewHolder(ViewGroup parent) {
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false));
            }



            private void subscribeOrCancel(final int position) {
                final Admin admin = (Admin) getItemData(position);
                // (isCared + 1) % 2 requests the opposite state: 0 sends 1 and 1 sends 0. The
                // local flag is then set from the server's reply, not from the requested value.
                requestData(ClientApi.updateTalentCare(admin.getId(), (admin.getIsCared() + 1) % 2, new Response.Listener<TalentCareBiz>() {
                    @Override
                    public void onResponse(TalentCareBiz response) {
                        admin.setIsCared(response.getIsCared());
                        notifyItemChanged(position);
                    }
                }, initErrorListener()));
            }

            @Override
            public void bindView(int position) {

                final Admin admin = (Admin) getItemData(position);

                ImageLoader.getInstance().displayImage(admin.getAvatarUrl(), civAvatar);
                tvUserName.setText(admin.getName());
                tvUserInfo.setText(admin.getDesc());

                btnSubscribe.setVisibility(View.VISIBLE);

                // Only a value of exactly 1 shows the cancel text. Every other value shows the
                // subscribe text.
                if(admin.getIsCared() == 1){
                    btnSubscribe.setText(getResources().getString(R.string.cancel_subscribe));
                } else {
                    btnSubscribe.setText(getResources().getString(R.string.subscribe));
                }
                // Both views carry the row position so that the shared onClick can find the row's
                // Admin.
                btnSubscribe.setTag(position);
                itemView.setTag(position);
            }

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Admin admin = (Admin) getItemData(position);
                // A tap on the button only toggles the follow state. A tap anywhere else on the
                // row opens the talent's home page.
                if (v.getId() == R.id.btnSubscribe){
                    subscribeOrCancel(position);
                    return;
                }
                TalentHomeActivity.startActivity(v.getContext(), admin,1);

            }
        }
    }

}
