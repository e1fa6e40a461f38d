/*
 * Hosts one MySubscribeFragment and feeds it pages of the user's talent list fetched over Volley.
 * onCreate sets the layout, toolbar and title, then attaches the fragment. loadAsyncData's
 * response listener writes into subscribeFragment, so it relies on setupFragment having already
 * run. The two statistics hooks forward page resume and pause to MobclickAgent.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.business.UserTalentListBiz;
import com.fendelia.meiqiao.controller.fragment.MySubscribeFragment;
import com.umeng.analytics.MobclickAgent;

public class MySubscribeActivity extends BaseActivity {

    private MySubscribeFragment subscribeFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, MySubscribeActivity.class);
    }

    /**
     * Requests the list for lid with TYPE_MINE and always passes the response to the fragment. A
     * non-empty admins list then hides loading. An empty or null list shows the no-subscription
     * state only when lid is 0 or less: lid 0 with no admins shows it, but lid 20 with none leaves
     * the fragment as it is.
     */
    @Override
    public void loadAsyncData(final int lid) {
        Request<?> request = ClientApi.getUserTalentList(lid, DresserActivity.TYPE_MINE,
                new Response.Listener<UserTalentListBiz>() {
                    @Override
                    public void onResponse(UserTalentListBiz userTalentListBiz) {
                        subscribeFragment.updateData(userTalentListBiz);

                        if (userTalentListBiz.getAdmins() != null && userTalentListBiz.getAdmins().size() > 0) {
                            subscribeFragment.hideLoading();
                        } else {
                            if (lid <= 0) {
                                subscribeFragment.showNoSubscribe();
                            }
                        }
                    }
                }, initErrorListener());
        requestData(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupFragment needs this layout's flContent container.
        setContentView(R.layout.activity_my_favor);
        setupToolbar(true, -1);
        setTitle(getResources().getString(R.string.title_activity_my_subscribe));
        setupFragment();
    }

    private void setupFragment() {
        subscribeFragment = new MySubscribeFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in flContent rather than stacking a second one.
        ft.replace(R.id.flContent, subscribeFragment);
        ft.commit();
    }

    @Override
    protected void onResumePageStatistics() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPausePageStatics() {
        MobclickAgent.onPause(this);
    }

}
