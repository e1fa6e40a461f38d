/*
 * Shows a product list for one tab that the launching intent passes in, building on the tab mall
 * screen of its parent class. initData reads the tab and sets the title. loadAsyncData then uses
 * the tab id and a page number to request products, and hands each successful result to
 * mallFragment under tabTag.
 */
package com.fendelia.meiqiao.controller.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fendelia.meiqiao.base.activity.BaseActivity.BaseApiResult;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.Async.ProductListByTabApi;
import com.fendelia.meiqiao.bean.business.ProductListByTabBiz;
import com.fendelia.meiqiao.bean.entity.Tab;

public class RecommendListActivityTab extends TabMallActivity {
    private Tab tab;//获取到传过来的tab信息

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent-status bit is set or cleared; every other window flag keeps its
        // value.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void initData() {
        // The launching intent must carry a Tab under "ext_tab", because both the title here and
        // the tab id in loadAsyncData read this field.
        tab = (Tab) getIntent().getSerializableExtra("ext_tab");
        setTitle(tab.title);
    }

    @Override
    public void loadAsyncData(int page) {
        new ProductListByTabApi(new BaseApiResult<ProductListByTabBiz>(this) {
            @Override
            public void onSuccess(ProductListByTabBiz data) {
                // Each page's result goes to the same fragment under tabTag, which stays 0 in this
                // class.
                mallFragment.updateData(data, tabTag);
            }
        }, tab.id, page).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_recommend_list);
        setPageName(true, "RecommendListPage");
        setStatusStyle(R.color.c_frame);
        setupToolbar(true, -1);
    }

    int tabTag = 0;
}
