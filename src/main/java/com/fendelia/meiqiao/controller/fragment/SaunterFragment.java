/*
 * Hosts the browse page: a toolbar with a search box and a cart icon above a container that holds
 * a ProductFragment. onCreateView only inflates the layout. onActivityCreated marks the fragment
 * as prepared and calls lazyLoad, which runs initView, initEvent and initData together, and only
 * when the fragment is also visible and has not loaded before. Each toolbar click logs an
 * analytics event and then opens search or the cart web page. A SearchText event, delivered on the
 * main thread, replaces the text in the search box.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.LazyFragment;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.controller.search.SearchActivity;
import com.fendelia.meiqiao.eventbus.SearchText;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//漫步页面
public class SaunterFragment extends LazyFragment implements View.OnClickListener {
    private LinearLayout mSearch;
    private ImageView mShopCart;
    private TextView mSearchText;

    public SaunterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_saunter, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before lazyLoad is called so the prepared check can pass; if the fragment is not
        // visible yet, nothing loads here.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && isFirst) {
            // Cleared first, so views, listeners and the child fragment are set up only once even
            // if lazyLoad runs again.
            isFirst = false;
            initView(rootView);
            initEvent();
            initData();
        }
    }

    /**
     * Must run before initEvent, which sets listeners on the views found here.
     */
    protected void initView(View v) {
        mSearch = (LinearLayout) v.findViewById(R.id.home_toolbar_search);
        mShopCart = (ImageView) v.findViewById(R.id.home_toolbar_shop_cart);
        mSearchText = (TextView)v.findViewById(R.id.home_search_text);
    }

    protected void initEvent() {
        mSearch.setOnClickListener(this);
        mShopCart.setOnClickListener(this);
    }

    protected void initData() {
        // Uses the child fragment manager so the list is nested in this fragment, and replace
        // leaves only the new ProductFragment in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.saunter_content, ProductFragment.newInstance()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_toolbar_search:
                MobclickAgent.onEvent(getActivity(),"home_search_two");
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.home_toolbar_shop_cart:
                MobclickAgent.onEvent(getActivity(),"home_show_cart_two");
                startActivity(YouzanH5Activity.createIntent(
                        getActivity(), "https://wap.koudaitong.com/v2/trade/cart?kdt_id=YOUR_KDT_ID"));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it updates a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSearchText(SearchText event){   //选择以后自我这边的搜索栏就更换内内容
        mSearchText.setText(event.getSearchText());
    }
}
