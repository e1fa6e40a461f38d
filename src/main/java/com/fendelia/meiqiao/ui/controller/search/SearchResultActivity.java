/*
 * Shows search results on a screen of their own, from a keyword and a serialized SearchResultBiz
 * passed in the launching Intent. readIntentData wraps the live, video and product lists into
 * MultiTypeItem lists tagged 0, 1 and 2, and fills the search box and count text. showResults then
 * builds three tabs in that same order and loads the first non-empty list into the adapter.
 * onCreate runs views, listeners, Intent data and results in that order, and each step needs the
 * one before. requestData sends a new search with the stored keyword, page and type fields,
 * handled by ResultRequestCallback.
 */
package com.fendelia.meiqiao.ui.controller.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.widget.adapter.MultiTypeItem;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.SearchRequest;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;
import com.fendelia.meiqiao.bean.entity.MqVideoInfo;
import com.fendelia.meiqiao.bean.entity.Product;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {

    /** 搜索栏关键字 */
    private String keyword;
    /** 每页结果数 */
    private int pageSize;
    /** 结果分页索引 */
    private int pageIndex;
    /** 搜索类型 */
    private int searchType;

    /** 搜索结果 */
    SearchResultBiz resultBiz;
    /** 直播结果列表 */
    ArrayList<MultiTypeItem<MqVideoInfo>> liveItems;
    /** 视频结果列表 */
    ArrayList<MultiTypeItem<MqVideoInfo>> videoItems;
    /** 商品结果列表 */
    ArrayList<MultiTypeItem<Product>> productItems;
    /** 搜索栏右按钮：搜索/取消 */
    Button searchOrCancelButton;
    /** 搜索输入框 */
    private EditText searchEdit;
    /** 结果类型切换标签布局 */
    private CommonTabLayout tabLayout;
    /** 结果统计文字 */
    TextView resultCountText;
    /** 结果列表 */
    private RecyclerView resultList;
    /** 结果列表适配器 */
    SearchResultAdapter resultAdapter;

    @Override
    protected void initViews() {
        searchOrCancelButton = (Button) findView(R.id.btnSearchOrCancel);
        searchEdit = (EditText) findView(R.id.etSearch);
        tabLayout = (CommonTabLayout) findView(R.id.tabLayout);
        resultCountText = (TextView) findView(R.id.tvSearchResultCount);
        resultList = (RecyclerView) findView(R.id.rvSearchResult);
    }

    @Override
    protected void initData() {
        readIntentData();
    }

    @Override
    public void requestData(int requestMode) {
        // Sends the fields' current values; requestMode does not change the request.
        new SearchRequest(new ResultRequestCallback(this),keyword,pageIndex,pageSize,searchType).execute();
    }

    /**
     * 读取Intent传递的数据
     */
    @SuppressWarnings("unchecked")
    private void readIntentData() {

        Intent intent = getIntent();
        // Both extras are required: the keyword's length is read and resultBiz is dereferenced
        // below, so a missing extra ends in a NullPointerException.
        keyword = intent.getStringExtra("ext_search_key_word");

        resultBiz = (SearchResultBiz) intent.getSerializableExtra("ext_search_result");
        liveItems = new ArrayList<>();
        // A null or empty source list leaves its item list empty, and showResults treats that as
        // no results for the tab. Type 0 marks live entries for the adapter.
        if (resultBiz.live_list != null && resultBiz.live_list.size() > 0) {
            for (MqVideoInfo live : resultBiz.live_list) {
                MultiTypeItem<MqVideoInfo> item = new MultiTypeItem<>();
                item.type = 0;
                item.data = live;
                liveItems.add(item);
            }
        }
        // Videos get type 1 and products type 2, the same indices as their tabs in showResults.
        videoItems = new ArrayList<>();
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
        // Because bindListeners ran first, this setText already reaches ResultTextWatcher.
        searchEdit.setText(keyword);
        searchEdit.clearFocus();
        // Puts the cursor after the last character of the keyword.
        searchEdit.setSelection(keyword.length());
        // Provisional text; showResults sets the count text again for whichever tab it opens.
        resultCountText.setText(resultBiz.live_result_count_text);

    }

    /**
     * 显示搜索结果
     */
    @SuppressWarnings("unchecked")
    private void showResults() {

        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        // Tab order must match the live, video and product lists, because setCurrentTab below uses
        // indices 1 and 2 for the last two.
        String[] tabTitles = new String[]{"直播", "视频", "商品"};
        for (int i = 0; i < tabTitles.length; i++) {
            tabList.add(new SearchTabEntry(this,tabTitles[i],null,null));
        }
        tabLayout.setTabData(tabList);

        tabLayout.setOnTabSelectListener(new ResultTabSelectListener(this));


        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);

        // Created without data; the branch below chooses which list it shows.
        resultAdapter =new SearchResultAdapter(this,null);
        resultList.setAdapter(resultAdapter);



        // Opens the first tab that has results. With no live items but three videos, tab 1 is
        // selected and the video count text and items are shown. If all three are empty, the
        // product count text is shown, the adapter gets no data, and the tab stays where
        // setTabData left it.
        if (liveItems.size() > 0) {//提交适配器条目集合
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

    /**
     * 绑定界面事件
     */

    private void bindListeners() {

        searchOrCancelButton.setOnClickListener(new ResultSearchClickListener(this));
        searchEdit.addTextChangedListener(new ResultTextWatcher(this));

    }
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order is layout, views, listeners, then Intent data: listeners go first so the
        // setText in readIntentData reaches the watcher, and the Intent data is what showResults
        // reads.
        setContentView(R.layout.activity_search_result);

        initViews();
        bindListeners();
        initData();
        showResults();
    }
}
