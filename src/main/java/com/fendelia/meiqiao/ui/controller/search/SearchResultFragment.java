/*
 * Shows the result page inside SearchActivity, built from the SearchResultBiz the activity holds.
 * When the activity is created, the fragment binds its views and copies the live, video and
 * product lists into MultiTypeItem lists tagged 0, 1 and 2. It then builds three tabs in that
 * order and loads the first non-empty list into the adapter. These steps run in that order in
 * onActivityCreated, and each depends on the one before.
 */
package com.fendelia.meiqiao.ui.controller.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.fendelia.lib.base.BaseFragment;
import com.fendelia.lib.widget.adapter.MultiTypeItem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;
import com.fendelia.meiqiao.bean.entity.MqVideoInfo;
import com.fendelia.meiqiao.bean.entity.Product;

import java.util.ArrayList;

public class SearchResultFragment extends BaseFragment<SearchActivity> {

    /** 搜索结果 */
    SearchResultBiz resultBiz;
    /** 直播结果列表 */
    ArrayList<MultiTypeItem<MqVideoInfo>> liveItems;
    /** 视频结果列表 */
    ArrayList<MultiTypeItem<MqVideoInfo>> videoItems;
    /** 商品结果列表 */
    ArrayList<MultiTypeItem<Product>> productItems;

    /** 结果类型切换标签布局 */
    private CommonTabLayout tabLayout;
    /** 结果统计文字 */
    TextView resultCountText;
    /** 结果列表 */
    private RecyclerView resultList;
    /** 结果列表适配器 */
    SearchResultFragmentAdapter resultAdapter;

    /**
     * 从SearchActivity中获取搜索结果
     */
    private void collectItems() {
        // The activity's result must be non-null here, since its lists are read directly. The item
        // lists are rebuilt from scratch on every call.
        resultBiz = activity.getResultBiz();
        liveItems = new ArrayList<>();
        // Null and empty source lists both give an empty item list; type 0 tags live entries for
        // SearchResultFragmentAdapter.
        if (resultBiz.live_list != null && resultBiz.live_list.size() > 0) {
            for (MqVideoInfo live : resultBiz.live_list) {
                MultiTypeItem<MqVideoInfo> item = new MultiTypeItem<>();
                item.type = 0;
                item.data = live;
                liveItems.add(item);
            }
        }
        videoItems = new ArrayList<>();
        // Type 1 for videos and 2 for products, matching the tab indices used in setupTabsAndList.
        if (resultBiz.video_list != null && resultBiz.video_list.size() > 0) {
            for (MqVideoInfo video : resultBiz.video_list) {
                MultiTypeItem<MqVideoInfo> item = new MultiTypeItem<>();
                item.type = 1;
                item.data = video;
                videoItems.add(item);
            }
        }
        productItems = new ArrayList<>();
        if (resultBiz.product_list != null && resultBiz.product_list.size() > 0) {
            for (Product p : resultBiz.product_list) {
                MultiTypeItem<Product> item = new MultiTypeItem<>();
                item.type = 2;
                item.data = p;
                productItems.add(item);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void setupTabsAndList() {
        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        // Tab order must stay aligned with item types 0, 1 and 2, because setCurrentTab below uses
        // those indices.
        String[] tabTitles = new String[]{"直播", "视频", "商品"};
        for (int i = 0; i < tabTitles.length; i++) {
            tabList.add(new ResultTabEntry(this,tabTitles[i],null,null));
        }
        tabLayout.setTabData(tabList);

        // The tab listener is handed this fragment.
        tabLayout.setOnTabSelectListener(new FragmentTabSelectListener(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);

        // Created without data; the branch below chooses which list it shows.
        resultAdapter= new SearchResultFragmentAdapter(this,null);
        resultList.setAdapter(resultAdapter);
        // Picks the first tab with results. With live and video empty but products present, the
        // else branch selects tab 2 and shows the product count text and items. With no results at
        // all, only the product count text is set and the adapter keeps no data.
        if (liveItems.size() > 0) {
            resultCountText.setText(resultBiz.live_result_count_text);
            resultAdapter.setData(liveItems);
        } else if (videoItems.size() > 0) {
            tabLayout.setCurrentTab(1);
            resultCountText.setText(resultBiz.video_result_count_text);
            resultAdapter.setData(videoItems);
        } else {
            resultCountText.setText(resultBiz.product_result_count_text);
            if (productItems.size() > 0) {
                tabLayout.setCurrentTab(2);
                resultAdapter.setData(productItems);
            }
        }
    }

    private void bindViews() {
        tabLayout = (CommonTabLayout) findView(R.id.tabLayout);
        resultCountText = (TextView) findView(R.id.tvSearchResultCount);
        resultList = (RecyclerView) findView(R.id.rvSearchResult);
    }

    private void initEmptyState() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the fragment's view is created, so the lists are re-read from the
        // activity then. Views must be bound and items collected before setupTabsAndList uses
        // both.
        bindViews();
        initEmptyState();
        collectItems();
        setupTabsAndList();
    }
}
