/*
 * Lists mall products for a TabMallActivity in a refreshable RecyclerView. The fragment asks the
 * host to load through loadAsyncData with a lid value. The host delivers the result to one of the
 * updateData overloads, which store it and call cookData. cookData turns the response into typed
 * rows for MallAdapter: banners (type 0) and tabs (type 1) at the top of a fresh list, then one
 * type 2 row per product. Refresh types 0 and 1 replace the list; other types append to it.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.ProductListBiz;
import com.fendelia.meiqiao.bean.business.ProductListByTabBiz;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.controller.activity.RecommendListActivityTab;
import com.fendelia.meiqiao.controller.activity.TabMallActivity;
import com.fendelia.meiqiao.cooker.adapter.MallAdapter;

import java.util.ArrayList;

public class MallFragment extends RefreshFragment<TabMallActivity> {

    ProductListBiz productListBiz;
    ProductListByTabBiz productListByTabBiz;
    MallAdapter mallAdapter = new MallAdapter(new SimpleRefreshListener());

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRecyclerAdapter(mallAdapter);
        loadDataAsync(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mall, container, false);
        return rootView;
    }

    @Override
    public void cookData() {
        ArrayList<TypeData> datas = new ArrayList<>();
        // The choice depends only on productListBiz being non-null; the tab response is read only
        // while productListBiz is null.
        if (productListBiz != null) {
            disposalOneData(datas);
        } else {
            disposalTwoData(datas);
        }
        if (currentRefresh == 0) {
            mallAdapter.updateData(datas);
        } else if (currentRefresh == 1) {
            mallAdapter.updateData(datas);
        } else {
            mallAdapter.refreshMore(datas);
        }
        getBaseActivity().showRealContent();
        swipeRefreshLayout.setRefreshing(false);
    }

    private void disposalOneData(ArrayList<TypeData> datas) {
        lid = productListBiz.getLid();
        // Banners and tabs are added only when the list starts over, so a further page adds
        // products without repeating the header rows. A null or empty banner or tab list adds no
        // row.
        if (currentRefresh == 0 || currentRefresh == 1) {
            if (productListBiz.getBanners() != null && productListBiz.getBanners().size() > 0) {
                TypeData bannersData = new TypeData<>();
                bannersData.type = 0;
                bannersData.data = productListBiz.getBanners();
                datas.add(bannersData);
            }
            if (productListBiz.getTabs() != null && productListBiz.getTabs().size() > 0) {
                TypeData tabsData = new TypeData<>();
                tabsData.type = 1;
                tabsData.data = productListBiz.getTabs();
                datas.add(tabsData);
            }
        }
        for (Products product : productListBiz.getProducts()) {
            TypeData<Products> productData = new TypeData<>();
            productData.type = 2;
            productData.data = product;
            datas.add(productData);
        }
    }

    private void disposalTwoData(ArrayList<TypeData> datas) {
        // Tab responses carry only products, so every row here is type 2.
        lid = productListByTabBiz.getLid();
        for (Products product : productListByTabBiz.getProducts()) {
            TypeData<Products> productData = new TypeData<>();
            productData.type = 2;
            productData.data = product;
            datas.add(productData);
        }
    }

    public void updateData(ProductListBiz productListBiz, int payNumber) {
        this.productListBiz = productListBiz;
        cookData();
    }

    public void updateData(ProductListByTabBiz productListByTabBiz, int payNumber) {
        this.productListByTabBiz = productListByTabBiz;
        cookData();
    }

    @Override
    public void loadDataAsync(int refreshType) {
        super.loadDataAsync(refreshType);
        // Refresh types 0 and 1 start over from lid 0. Any other type continues from the lid of
        // the last response: the tab response when the host is a RecommendListActivityTab, the
        // full response otherwise.
        if(refreshType == 0 || refreshType == 1){
            lid = 0;
        } else {
            if (getBaseActivity() instanceof RecommendListActivityTab) {
                lid = productListByTabBiz.getLid();
            } else {
                lid = productListBiz.getLid();
            }
        }
        ((TabMallActivity)getBaseActivity()).loadAsyncData(lid);
    }
}
