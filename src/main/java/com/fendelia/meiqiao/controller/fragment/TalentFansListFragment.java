/*
 * Shows the paged fan list of one Admin. The Admin is passed in through the fragment arguments and
 * read in onCreate. loadDataAsync requests fans for that admin's id at the current lid. The
 * response is stored and turned into TypeData rows by cookData, then applied by refreshAdapter
 * according to currentRefresh. The adapter is created or reused in onActivityCreated, which also
 * starts the first load.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.business.TalentFansListBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.cooker.adapter.TalentFansAdapter;

import java.util.ArrayList;

public class TalentFansListFragment extends RefreshFragment{

    private static final String ARG_ADMIN = "admin";

    private Admin admin;

    private TalentFansListBiz fansListBiz;
    private TalentFansAdapter fansAdapter;
    private LinearLayout llState;

    public TalentFansListFragment() {
    }
    /**
     * The fragment must be built here so that onCreate can find the Admin under ARG_ADMIN.
     * admin.getId() in loadDataAsync depends on it.
     */
    public static TalentFansListFragment newInstance(Admin admin) {
        TalentFansListFragment fragment = new TalentFansListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ADMIN, admin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void cookData() {
        // lid is kept as the cursor for the next getTalentFansList request.
        lid = fansListBiz.getLid();
        ArrayList<TypeData> data = new ArrayList<>();
        for(User u:fansListBiz.getUsers()){
            TypeData<User> d = new TypeData<>();
            d.data = u;
            data.add(d);
        }
        refreshAdapter(data);
    }

    @Override
    protected void initView() {
        super.initView();
        llState = (LinearLayout) fv(R.id.llState);
    }

    @Override
    public void loadDataAsync(int page) {
        super.loadDataAsync(page);
        // The request uses the stored lid rather than the page argument, so paging follows the
        // server's cursor.
        requestData(ClientApi.getTalentFansList(admin.getId(), lid, new Response.Listener<TalentFansListBiz>() {
            @Override
            public void onResponse(TalentFansListBiz response) {
                // Success stops the swipe spinner and hides the state view before the rows are
                // rebuilt.
                swipeRefreshLayout.setRefreshing(false);
                llState.setVisibility(View.GONE);
                fansListBiz = response;
                cookData();
            }
        }, initErrorListener()));

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fansAdapter = (TalentFansAdapter) recyclerView.getAdapter();
        if(fansAdapter == null){
            fansAdapter = new TalentFansAdapter(new SimpleRefreshListener());
            setRecyclerAdapter(fansAdapter);
        }

        loadDataAsync(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onActivityCreated, so admin is set before the first loadDataAsync.
        if (getArguments() != null) {
            admin = (Admin) getArguments().getSerializable(ARG_ADMIN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fans,container,false);
        return rootView;
    }

    public void refreshAdapter(ArrayList<TypeData> data){
        // Modes 0 and 1 replace the rows and mode 2 appends them. Any other value leaves the
        // adapter unchanged.
        switch (currentRefresh){
            case 0:
                fansAdapter.updateData(data);
                break;
            case 1:
                fansAdapter.updateData(data);
                break;
            case 2:
                fansAdapter.refreshMore(data);
                break;
            default:
                break;
        }
    }



}
