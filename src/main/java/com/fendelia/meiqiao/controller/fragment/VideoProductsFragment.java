/*
 * Shows a video's recommended products inside a VideoDetailActivity, in the same way as the
 * comments tab. The host stores products with setData before the view exists and pushes later
 * results through updateData. cookData wraps each Product as a type-1 row for the shared
 * VideoDetailAdapter, replacing rows on refresh types 0 and 1 and appending them on 2.
 * Pull-to-refresh is switched off, and loadDataAsync only forwards the refresh type to the host's
 * loadAsyncData.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Product;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.cooker.adapter.VideoDetailAdapter;

import java.util.ArrayList;

public class VideoProductsFragment extends RefreshFragment<VideoDetailActivity> {

    private VideoDetailAdapter detailAdapter;
    private ArrayList<Product> products;
    private TextView tvEmptyData;

    /**
     * Only stores values; onActivityCreated renders them, so call it before the fragment is
     * attached.
     */
    public void setData(ArrayList<Product> products, int lid){
        this.lid = lid;
        this.products = products;
    }

    @Override
    public void cookData() {
        // A null or empty list goes to the adapter as refreshMore(null), whatever the refresh
        // type.
        if (products != null && products.size() != 0) {
            TypeData typeData = null;
            ArrayList<TypeData> tds = new ArrayList<>();
            for (Product product : products) {
                typeData = new TypeData<>();
                typeData.type = 1;
                typeData.data = product;
                tds.add(typeData);
            }

            if (currentRefresh == 0) {
                detailAdapter.updateData(tds);
            } else if (currentRefresh == 1) {
                detailAdapter.updateData(tds);
            } else if (currentRefresh == 2) {
                detailAdapter.refreshMore(tds);
            }
        } else {
            detailAdapter.refreshMore(null);
        }
    }

    /**
     * Uses the views and detailAdapter, so it needs onActivityCreated to have run.
     */
    public void updateData(ArrayList<Product> products, int lid, int currentRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        this.lid = lid;
        this.currentRefresh = currentRefresh;
        this.products = products;
        // Only a non-empty list shows the list. An empty refresh (types 0 and 1) shows the empty
        // text, and an empty append leaves visibility unchanged.
        if (products != null && products.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tvEmptyData.setVisibility(View.GONE);
        } else if (currentRefresh == 0 || currentRefresh == 1) {
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
            tvEmptyData.setVisibility(View.VISIBLE);
        }
        cookData();
    }

    @Override
    protected void initView() {
        super.initView();
        tvEmptyData = fv(R.id.tvEmptyData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh is off for this tab, so the list is filled only by setData and
        // updateData.
        swipeRefreshLayout.setEnabled(false);
        detailAdapter = new VideoDetailAdapter(new SimpleRefreshListener());
        setRecyclerAdapter(detailAdapter);
        // Runs after setRecyclerAdapter because cookData writes into detailAdapter.
        cookData();
        tvEmptyData.setText("还没有推荐商品呢~");
        if (products != null && products.size() > 0) {
            tvEmptyData.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            tvEmptyData.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_video_products, container, false);
        return rootView;
    }

    @Override
    public void loadDataAsync(int refreshType) {
        // The fetch is done by the host activity, using the same refresh type.
        super.loadDataAsync(refreshType);
        ((VideoDetailActivity) getBaseActivity()).loadAsyncData(refreshType);
    }
}
