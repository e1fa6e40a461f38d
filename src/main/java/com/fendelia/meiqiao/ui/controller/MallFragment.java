/*
 * A pull-to-refresh product list for MallActivity. A reply arrives through setListBiz or
 * setTabListBiz and bindData turns it into ListItems: type 0 holds banners, 1 holds tabs and 2
 * holds one product. Page types 0 and 1 replace the adapter's items and later pages append.
 * requestPage picks the list id from the last reply and asks the activity to load with it.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.lib.base.fragment.RefreshAdapterListener;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.list.ListItem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.ProductListBiz;
import com.fendelia.meiqiao.bean.business.ProductListByTabBiz;
import com.fendelia.meiqiao.bean.entity.Product;
import com.fendelia.meiqiao.ui.adapter.ProductAdapter;

import java.util.ArrayList;

public class MallFragment extends RefreshFragment<MallActivity> {
    /**
     * Created with the fragment, so setAdapter in onActivityCreated always has it.
     */
    ProductAdapter adapter = new ProductAdapter(new RefreshAdapterListener(this));
    ProductListBiz listBiz;
    ProductListByTabBiz tabListBiz;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setAdapter(adapter);
        requestPage(0);
    }

    public void setListBiz(ProductListBiz data, int type) {
        // Stores the reply and rebuilds at once; the type argument is not used.
        listBiz = data;
        bindData();
    }

    public void setTabListBiz(ProductListByTabBiz data, int type) {
        tabListBiz = data;
        bindData();
    }

    private void buildTabItems(ArrayList<ListItem> dataForAdapter) {
        // Takes the list id from the tab reply; every product becomes a type 2 item.
        listId = tabListBiz.lid;
        for (Product p : tabListBiz.products) {
            ListItem item = new ListItem();
            item.type = 2;
            item.data = p;
            dataForAdapter.add(item);
        }
    }


    private void buildListItems(ArrayList<ListItem> dataForAdapter) {
        listId = listBiz.lid;
        // banners and tabs only head the first page
        if (pageType == 0 || pageType == 1) {
            // Banners and tabs are added only when present and not empty.
            if (listBiz.banners != null && listBiz.banners.size() > 0) {
                ListItem item1 = new ListItem();
                item1.type = 0;
                item1.data = listBiz.banners;
                dataForAdapter.add(item1);
            }
            if (listBiz.tabs != null && listBiz.tabs.size() > 0) {
                ListItem item2 = new ListItem();
                item2.type = 1;
                item2.data = listBiz.tabs;
                dataForAdapter.add(item2);
            }
        }
        for (Product p : listBiz.products) {
            ListItem item = new ListItem();
            item.type = 2;
            item.data = p;
            dataForAdapter.add(item);
        }
    }

    @Override
    public void requestPage(int n) {
        super.requestPage(n);
        // Pages 0 and 1 restart with id 0. Later pages go on from the last reply's lid: the tab
        // reply's inside RecommendListActivity, the plain reply's otherwise. For example,
        // requestPage(2) after a reply with lid 37 loads 37.
        if (n == 0 || n == 1) {
            listId = 0;
        } else {
            if (activity instanceof RecommendListActivity) {
                listId = tabListBiz.lid;
            } else {
                listId = listBiz.lid;
            }
        }
        ((MallActivity) a()).loadData(listId);
    }

    @Override
    public void bindData() {
        ArrayList<ListItem> dataForAdapter = new ArrayList<>();
        // A plain reply takes priority; otherwise tabListBiz must be set.
        if (listBiz != null) {
            buildListItems(dataForAdapter);
        } else {
            buildTabItems(dataForAdapter);
        }
        if (pageType == 0) {
            adapter.setItems(dataForAdapter);
        } else if (pageType == 1) {
            adapter.setItems(dataForAdapter);
        } else {
            adapter.addItems(dataForAdapter);
        }
        // The loading state is hidden and the refresh spinner stopped after every bind.
        activity.hideStateLayout();
        refreshLayout.setRefreshing(false);
    }
}
