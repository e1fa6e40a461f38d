/*
 * Shows the search page: a grid of hot-word buttons filled from the index reply, and a vertical
 * list of past keywords kept in SearchHistoryStore. Views are looked up in onActivityCreated,
 * after onCreateView has inflated the layout, and the other methods use those fields directly.
 * historyWords is filled by loadHistory, updated and saved by recordKeyword, and emptied through
 * clearHistory, which reloads so the no-history views show. Typing a keyword hides the hot words,
 * and onResume brings them back.
 */
package com.fendelia.meiqiao.ui.controller.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendelia.lib.base.BaseFragment;
import com.fendelia.lib.widget.FixedGridLayout;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.SearchIndexBiz;
import com.fendelia.meiqiao.bean.business.SearchWord;
import com.fendelia.meiqiao.storage.SearchHistoryStore;

import java.util.ArrayList;

public class SearchFragment extends BaseFragment<SearchActivity> {
    /** 热词标签 */
    private TextView recommendLabel;
    /** 热词列表 */
    private FixedGridLayout hotWordsLayout;
    /** 无搜索历史 */
    private TextView noHistoryText;
    /** 搜索历史标签 */
    private TextView historyLabel;
    /** 搜索历史列表 */
    private RecyclerView historyList;
    /** 清空搜索历史按钮 */
    private Button clearButton;

    /** 历史关键字数组 */
    private ArrayList<String> historyWords;

    /**
     * 绑定界面控件
     */
    private void bindViews() {
        recommendLabel = (TextView) findView(R.id.tvRecommendKeyWord);
        hotWordsLayout = (FixedGridLayout) findView(R.id.fglHotWords);
        noHistoryText = (TextView) findView(R.id.tvNoSearchHistory);
        historyLabel = (TextView) findView(R.id.tvSearchHistory);
        historyList = (RecyclerView) findView(R.id.rvSearchHistory);
        clearButton = (Button) findView(R.id.btnClearHistory);
    }

    /**
     * 绑定界面事件
     */
    private void bindClickListeners() {

        clearButton.setOnClickListener(new ClearHistoryClickListener(this));
    }

    private void initEmptyState() {
    }

    /**
     * 初始化搜索历史列表
     */
    private void initHistoryList() {
        // Uses the application context for the layout manager; items run top to bottom, not
        // reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        historyList.setLayoutManager(layoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so data
        // changes need no re-measure of the list.
        historyList.setHasFixedSize(true);
        // A new adapter is made on every call, so each loadHistory that finds entries replaces the
        // list's adapter. It starts empty and then gets historyWords in saved order.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, null);
        historyList.setAdapter(adapter);
        adapter.setData(historyWords);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        return rootView;
    }

    /**
     * 显示热词
     * @param biz 搜索页面信息
     */
    public void showHotWords(SearchIndexBiz biz) {
        // Clearing first stops a repeated index reply from adding a second set of buttons.
        hotWordsLayout.removeAllViews();
        for (SearchWord word : biz.words) {
            // Each word inflates its own item layout, and its listener is given the button itself
            // along with this fragment.
            View itemView = View.inflate(activity.getApplicationContext(), R.layout.item_text_btn, null);
            Button button = (Button) itemView.findViewById(R.id.btnWord);
            button.setText(word.text);
            button.setOnClickListener(new HotWordClickListener(this,button));
            hotWordsLayout.addView(itemView);


        }


    }

    /**
     * 搜索关键词变化回调
     * @param keyword 关键词
     */
    public void onKeywordChanged(String keyword) {
        // A non-empty keyword hides both the label and the grid, and an empty one shows both
        // again. onResume() also restores both when the grid is GONE.
        if (!TextUtils.isEmpty(keyword)) {
            recommendLabel.setVisibility(View.GONE);
            hotWordsLayout.setVisibility(View.GONE);
        } else {
            recommendLabel.setVisibility(View.VISIBLE);
            hotWordsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载并显示搜索历史
     */
    public void loadHistory() {
        // Replaces historyWords with what the store holds now. The result is read with size() at
        // once, so it must not be null.
        historyWords = SearchHistoryStore.load();
        // With entries, the label, clear button and list show and the list is rebuilt. With none,
        // only the no-history text shows, and the list is INVISIBLE rather than GONE, so it still
        // takes its space in the layout.
        if (historyWords.size() > 0) {
            historyLabel.setVisibility(View.VISIBLE);
            noHistoryText.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
            initHistoryList();
        } else {
            noHistoryText.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            historyList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 向搜索历史中记录关键词
     * @param keyword 关键词
     */
    public void recordKeyword(String keyword) {

        // Removing before adding moves a repeated keyword to the end instead of listing it twice:
        // for [a, b, c] and b the list becomes [a, c, b], and then the whole list is saved.
        // historyWords must already be loaded, since it is used directly.
        historyWords.remove(keyword);
        historyWords.add(keyword);//增加
        SearchHistoryStore.save(historyWords);
    }

    /**
     * 清空搜索历史记录
     */
    public void clearHistory() {
        // Reloading after the clear switches the views to the no-history state, based on what the
        // store now returns.
        SearchHistoryStore.clear();
        loadHistory();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding comes after onCreateView has set rootView, and before the click listener that
        // needs clearButton.
        bindViews();
        bindClickListeners();
        initEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the hot words whenever they are hidden, without checking the text in the search
        // box.
        if (hotWordsLayout.getVisibility() == View.GONE) {
            recommendLabel.setVisibility(View.VISIBLE);
            hotWordsLayout.setVisibility(View.VISIBLE);
        }
    }
}
