/*
 * Shows the products tab of the video detail page as a list, or an empty message when there are no
 * products. The activity hands in the first products and cursor through setProducts before the
 * fragment is attached, and onActivityCreated builds the adapter and renders them. Later pages
 * arrive through updateProducts, where loadType decides whether rows replace the list or are
 * appended. Pull-to-refresh is turned off, and loadData passes requests on to the hosting
 * activity.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.base.fragment.RefreshListHelper;
import com.fendelia.lib.widget.recycler.ListItem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Product;
import com.fendelia.meiqiao.ui.adapter.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoProductsFragment extends RefreshFragment<VideoDetailActivity> {
    private ProductListAdapter adapter;
    private ArrayList<Product> products;
    private TextView emptyText;

    @Override
    public void showData() {
        // A null or empty list builds no rows. For types 0 and 1 it clears the existing rows first.
        if (products == null || products.size() == 0) {
            if (loadType == 0 || loadType == 1) {
                adapter.setData(new ArrayList<ListItem>());
            }
            adapter.addData((List) null);
            return;
        }
        // Each product becomes a row of type 1; for example, three products with loadType 2 append
        // three rows, while loadType 0 or 1 replaces the list with them. Any other loadType builds
        // the rows but changes nothing.
        ArrayList<ListItem> temp = new ArrayList<>();
        for (Product product :
                products) {
            ListItem j = new ListItem();
            j.type = 1;
            j.data = product;
            temp.add(j);
        }
        if (loadType == 0) {
            adapter.setData(temp);
        } else if (loadType == 1) {
            adapter.setData(temp);
        } else if (loadType == 2) {
            adapter.addData(temp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_product, container, false);
        return rootView;
    }

    public void setProducts(ArrayList<Product> products, int lid) {
        // Only stores the values; rendering waits for showData, so this must be called before
        // onActivityCreated for the products to appear on first display.
        listId = lid;
        this.products = products;
    }

    public void updateProducts(ArrayList<Product> products, int lid, int type) {
        // Ends any refresh spinner before the new data is shown.
        swipeLayout.setRefreshing(false);
        listId = lid;
        loadType = type;
        this.products = products;
        // Only a non-empty list switches the list back into view. An empty refresh (types 0 and 1)
        // shows the empty message, and an empty append keeps the current visibility.
        if (products != null && products.size() > 0) {
            swipeLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        } else if (type == 0 || type == 1) {
            emptyText.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.INVISIBLE);
        }
        showData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyText = (TextView) findView(R.id.tvEmptyData);
    }

    @Override
    public void loadData(int type) {
        // After the base handling, the request goes to the hosting activity, which sends it only
        // when a media player exists.
        super.loadData(type);
        ((VideoDetailActivity) a()).loadData(type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Disabled so the user cannot pull to refresh this tab.
        swipeLayout.setEnabled(false);
        adapter = new ProductListAdapter(new RefreshListHelper(this));
        setAdapter(adapter);

        // Renders whatever setProducts stored; the visibility that follows matches updateProducts
        // but also hides the list when it is empty, whatever the type.
        showData();

        emptyText.setText("还没有推荐商品呢~");
        if (products != null && products.size() > 0) {
            emptyText.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.INVISIBLE);
        }
    }
}
