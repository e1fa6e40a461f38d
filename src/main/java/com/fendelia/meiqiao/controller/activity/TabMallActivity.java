/*
 * Shows the mall screen: onCreate sets the layout and toolbar, creates a MallFragment, places it
 * in the mall container, then requests the product list and passes the result to that fragment.
 * The menu action opens SearchActivity, and showRealContent hides the multi-state container.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.ProductListApi;
import com.fendelia.meiqiao.bean.business.ProductListBiz;
import com.fendelia.meiqiao.controller.fragment.MallFragment;
import com.fendelia.meiqiao.controller.search.SearchActivity;

public class TabMallActivity extends BaseActivity  {

    protected MallFragment mallFragment;

    private int tabId;

    int tabTag = 0;

    private LinearLayout multiState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContent();

        initView();

        // setupFragment has to run after initView, because mallFragment is created there and the
        // transaction places that instance.
        setupFragment();

        initData();

    }

    protected void setContent() {
        setContentView(R.layout.activity_tab_mall);
        setupToolbar(false, 0);
        setTitle(R.string.title_mall);
        setPageName(true,"MallPage");
    }

    private void setupFragment() {

        //Product fragment: replace the container content and commit
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.mall_container, mallFragment);
        ft.commit();
    }

    @Override
    protected void initView() {

        multiState = fv(R.id.base_multi_state_content_container);

        mallFragment = new MallFragment();
    }

    @Override
    protected void onMenuClick(View v) {
        Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initData() {

        // tabId is set to -1 before the first load, and page 0 is requested; every later page
        // request sends the same tabId.
        tabId = -1;
        loadAsyncData(0);
    }

    /**
     * 加载网络数据
     */
    @Override
    public void loadAsyncData(int page) {
        new ProductListApi(
                new BaseApiResult<ProductListBiz>(this) {
                    @Override
                    public void onSuccess(ProductListBiz biz) {

                        // tabTag is not reassigned within this class, so from here the fragment
                        // receives 0 as its tag.
                        mallFragment.updateData(biz,tabTag);
                    }
                }, tabId, page).execute();
    }


    public void showRealContent(){
        multiState.setVisibility(View.GONE);
    }

}
