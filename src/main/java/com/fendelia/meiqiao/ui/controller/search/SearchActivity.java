/*
 * Hosts the search screen, which swaps a history and hot-word page and a result page in the
 * flContent container and sends searches to the server. onCreate binds views, creates both
 * fragments and shows the search page, wires the text, editor-action and button listeners, then
 * requests the hot-word index. A search goes through setKeywordAndSearch or submitSearch. When the
 * search page is showing, submitSearch records the keyword and switches to the result page, then
 * it calls requestData. currentFragment tracks which page is on screen, so that submitSearch and
 * onConfirm act only on the search page.
 */
package com.fendelia.meiqiao.ui.controller.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.EditText;

import com.fendelia.lib.base.BaseActivity;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.SearchIndexRequest;
import com.fendelia.meiqiao.bean.api.request.SearchRequest;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;

public class SearchActivity extends BaseActivity {//搜索

    /** 搜索栏关键字 */
    String keyword;
    /** 搜索 */
    private String searchLabel;
    /** 取消 */
    String cancelLabel;

    /** 搜索页Fragment */
    SearchFragment searchFragment;
    /** 搜索结果页Fragment */
    private SearchResultFragment resultFragment;

    /** 当前显示的Fragment */
    Fragment currentFragment;

    /** 搜索栏右按钮：搜索/取消 */
    Button searchOrCancelButton;
    /** 搜索输入框 */
    EditText searchEdit;

    /** 搜索结果 */
    SearchResultBiz resultBiz;

    /**
     * 提交搜索关键词
     * @param keyword 关键词
     */
    public void setKeywordAndSearch(String keyword) {
        // Setting the text fires the text watcher bound in bindListeners before submitSearch runs.
        searchEdit.setText(keyword);//搜索栏
        submitSearch();
    }

    /**
     * 提交搜索关键词：当前为搜索页时先记录搜索关键词，再调用搜索接口
     */
    final void submitSearch() {//搜索，历史记录字符串存储

        // Identity check against the fragment last passed to switchFragment. A search from the
        // search page is saved to history and moves to the result page; a search made on the
        // result page only re-requests.
        if (currentFragment == searchFragment) {
            searchFragment.recordKeyword(keyword);
            //record 记录
            switchFragment(1);
        }

        // Runs in both cases with mode 0, which requestData does not look at.
        requestData(0);
    }

    /**
     * 切换Fragment
     * @param index Fragment索引：0-搜索页，1-搜索结果页
     */
    private void switchFragment(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Any index other than 0 selects the result page.
        if (index == 0) {
            transaction.replace(R.id.flContent, searchFragment);
            currentFragment = searchFragment;
        } else {
            transaction.replace(R.id.flContent, resultFragment);
            // Kept in step with the transaction so submitSearch and onConfirm compare against the
            // page now shown.
            currentFragment = resultFragment;
        }
        transaction.commit();
    }

    @Override
    public void requestData(int requestMode) {
        // Offset, page size and type are all 0 here, so only the keyword varies;
        // SearchRequestCallback is handed this activity for the reply.
        new SearchRequest(new SearchRequestCallback(this), keyword, 0, 0, 0).execute();
    }

    /**
     * 初始化搜索页、搜索结果页
     */
    private void initFragments() {
            searchFragment = new SearchFragment();
            resultFragment = new SearchResultFragment();
            switchFragment(0);
    }

    @Override
    protected void initViews() {
        searchOrCancelButton = (Button) findView(R.id.btnSearchOrCancel);
        searchEdit = (EditText) findView(R.id.etSearch);
    }

    @Override
    protected void initData() {
        cancelLabel = getResources().getString(R.string.cancel);
        searchLabel = getResources().getString(R.string.search);
        // Asks for the hot-word index; SearchIndexCallback is handed this activity for the reply.
        new SearchIndexRequest(new SearchIndexCallback(this)).execute();
    }

    /**
     * 绑定界面事件
     */
    private void bindListeners() {
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
                searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        /**
         * 搜索或取消按钮点击事件
         */
        searchOrCancelButton.setOnClickListener(new SearchButtonClickListener(this));
    }

    /**
     * Read by SearchResultFragment while it sets up its tabs and list.
     */
    public SearchResultBiz getResultBiz() {
        return resultBiz;
    }

    @Override
    public void onConfirm() {
        // The clear-history confirmation acts only while the search page is showing.
        if (currentFragment == searchFragment) {
            searchFragment.clearHistory();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and the fragment transaction look up views in
        // it. Listeners are bound once the views exist and before the index request starts.
        setContentView(R.layout.activity_search);
        initViews();
        initFragments();
        bindListeners();
        initData();
    }
}
