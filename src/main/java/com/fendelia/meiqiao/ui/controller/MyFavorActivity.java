/*
 * Hosts MyFavorFragment and performs its network requests. The fragment calls requestData with the
 * id to page from, and a successful response is handed back through setBiz. A failed request shows
 * a toast, and on the first page also writes the message into the state text view.
 */
package com.fendelia.meiqiao.ui.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.base.RequestCallback;
import com.fendelia.lib.util.ToastUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.MyFavorRequest;
import com.fendelia.meiqiao.bean.business.MyFavorBiz;

/**
 * 我的收藏
 */
public class MyFavorActivity extends BaseActivity {
    TextView stateView;

    //data ...
    MyFavorFragment favorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favor);
        initPageStatistics(true, "MyFavorPage");

        stateView = (TextView) findView(R.id.tvState);
        setupToolbar(true, -1);
        // favorFragment is assigned here, before the fragment's onActivityCreated calls back into
        // requestData, whose callback uses it.
        addFavorFragment();
    }

    private void addFavorFragment() {
        favorFragment = new MyFavorFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flContent, favorFragment);
        transaction.commit();
    }

    /* 业务请求 */

    @Override
    public void requestData(final int lid) {
        // lid is the fragment's lastId; 0 means the first page.
        final MyFavorRequest request = new MyFavorRequest(new RequestCallback<MyFavorBiz>() {
            @Override
            public void updateData(MyFavorBiz data) {
                favorFragment.setBiz(data);
            }

            @Override
            public void onError(VolleyError error) {
                String msg = "请求失败，";
                if(error instanceof TimeoutError)
                    msg += "请求超时";
                else if(error instanceof NetworkError)
                    msg += "请连接网络";
                else
                    msg += "请检查网络设置";

                ToastUtil.show(MyFavorActivity.this.getApplicationContext(), msg);
                // Only the first page (lid 0) writes the error into the state view; a failed later
                // page only gets the toast.
                if(lid == 0)
                    stateView.setText(msg);
            }
        }, lid);
        request.execute();
    }
}
