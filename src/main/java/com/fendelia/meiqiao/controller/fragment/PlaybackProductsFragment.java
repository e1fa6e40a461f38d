/*
 * Shows the recommended products of a playback inside PlaybackDetailActivity, fed by the activity
 * rather than by requests of its own. setData stores the first list before the view exists.
 * onActivityCreated renders that list and shows either the list or the empty text. Later results
 * come in through updateData, and both paths render in cookData. Pull-to-refresh is switched off
 * here.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Product;
import com.fendelia.meiqiao.controller.activity.PlaybackDetailActivity;
import com.fendelia.meiqiao.cooker.adapter.VideoDetailAdapter;

import java.util.ArrayList;

public class PlaybackProductsFragment extends RefreshFragment<PlaybackDetailActivity> {

    private TextView tvEmptyData;

    private VideoDetailAdapter detailAdapter;

    private ArrayList<Product> products;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playback_products, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeRefreshLayout.setEnabled(false);
        detailAdapter = new VideoDetailAdapter(new SimpleRefreshListener());
        setRecyclerAdapter(detailAdapter);
        // Renders the list stored by setData, and the visibility check below uses the same list.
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
    protected void initView() {
        super.initView();
        tvEmptyData = fv(R.id.tv_empty_data);
    }

    // 异步加载数据
    @Override
    public void loadDataAsync(int currentRefresh) {
        super.loadDataAsync(currentRefresh);
        getBaseActivity().loadAsyncData(currentRefresh);
    }

    @Override
    public void cookData() {
        // A null or empty list calls refreshMore(null) and builds no rows.
        if (products == null || products.size() == 0) {
            detailAdapter.refreshMore(null);
            return;
        }
        ArrayList<TypeData> list = new ArrayList<>();
        for (Product product : products) {
            TypeData<Product> typeData = new TypeData<>();
            // Type 1 is the product row of VideoDetailAdapter, alongside type 0, which the
            // comments fragment uses.
            typeData.type = 1;
            typeData.data = product;
            list.add(typeData);
        }
        // Types 0 and 1 replace the rows through updateData, 2 appends through refreshMore, and
        // any other value changes nothing.
        if (currentRefresh == 0) {
            detailAdapter.updateData(list);
        } else if (currentRefresh == 1) {
            detailAdapter.updateData(list);
        } else if (currentRefresh == 2) {
            detailAdapter.refreshMore(list);
        }
    }

    /**
     * Only stores the data, so it must come before onActivityCreated for the list to be shown.
     */
    public void setData(ArrayList<Product> products, int lid) {
        this.lid = lid;
        this.products = products;
    }

    /**
     * Needs the view to exist. An empty refresh (types 0 and 1) brings back the empty-state text.
     */
    public void updateData(ArrayList<Product> products, int lid, int currentRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        this.lid = lid;
        this.currentRefresh = currentRefresh;
        this.products = products;
        if (products != null && products.size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            tvEmptyData.setVisibility(View.GONE);
        } else if (currentRefresh == 0 || currentRefresh == 1) {
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
            tvEmptyData.setVisibility(View.VISIBLE);
        }
        cookData();
    }
}
