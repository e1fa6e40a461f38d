/*
 * Default search screen that shows hot keywords and the saved search history, driven by the host
 * SearchActivity through its public methods. onActivityCreated binds the views and the clear
 * button, while loadHistoryWords, updateKeyWords, onEditTextChanged, onActivityDoSearch and
 * onDialogPositive are called from outside. historyList is loaded from SearchHistoryAccessUtil and
 * handed to HistoryAdapter by reference, so both work on the same list object. Clicks on a hot
 * word or a history row go back to SearchActivity.doSearchByHistory, and onActivityDoSearch
 * depends on loadHistoryWords having run first, because historyList starts out null.
 */
package com.fendelia.meiqiao.controller.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendelia.lib.widget.FixedGridLayout;
import com.fendelia.lib.widget.rv.RecyclerAdapter;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RvListener;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.BaseFragment;
import com.fendelia.meiqiao.bean.business.SearchIndexBiz;
import com.fendelia.meiqiao.bean.business.Word;
import com.fendelia.meiqiao.other.utils.SearchHistoryAccessUtil;

import java.util.ArrayList;

/**
 * 默认搜索界面
 */
public class SearchFragment extends BaseFragment<SearchActivity> {
    private TextView tvRecommendKeyWord;
    private FixedGridLayout fglHotWords;
    private TextView tvNoSearchHistory;
    private RecyclerView rvSearchHistory;
    private TextView tvSearchHistory;
    private Button btnClearHistory;
    /**
     * Set by loadHistoryWords; until then it is null.
     */
    private ArrayList<String> historyList;

    private void initData() {

    }

    private void initEvent() {
        // The clear button only asks the host to show a confirmation dialog; the actual clearing
        // happens in onDialogPositive.
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getActivity() instanceof SearchActivity){
                    ((SearchActivity) getActivity()).showDialog("确定要清空搜索历史吗?");
                }
            }
        });
    }

    private void initView() {
        tvRecommendKeyWord = fv(R.id.tvRecommendKeyWord);
        fglHotWords = fv(R.id.fglHotWords);
        tvNoSearchHistory = fv(R.id.tvNoSearchHistory);
        tvSearchHistory = fv(R.id.tvSearchHistory);
        rvSearchHistory = fv(R.id.rvSearchHistory);
        btnClearHistory = fv(R.id.btnClearHistory);
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        // Vertical, non-reversed list built on the application context.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), OrientationHelper.VERTICAL, false);
        rvSearchHistory.setLayoutManager(layoutManager);
        rvSearchHistory.setHasFixedSize(true);
        // A new adapter with a null listener is created on each call, and row clicks are handled
        // by the holder itself instead.
        HistoryAdapter adapter = new HistoryAdapter(null);
        rvSearchHistory.setAdapter(adapter);
        // The adapter keeps the fragment's list object, not a copy of it.
        adapter.updateData(historyList);
    }

    public void loadHistoryWords() {
        historyList = SearchHistoryAccessUtil.accessArray(getActivity().getApplicationContext());
        // With history, the title, clear button and list are shown; without history, the empty
        // hint is shown.
        if (historyList.size() > 0) {
            tvSearchHistory.setVisibility(View.VISIBLE);
            tvNoSearchHistory.setVisibility(View.GONE);
            btnClearHistory.setVisibility(View.VISIBLE);
            rvSearchHistory.setVisibility(View.VISIBLE);
            setupRecyclerView();
        } else {
            tvNoSearchHistory.setVisibility(View.VISIBLE);
            tvSearchHistory.setVisibility(View.GONE);
            btnClearHistory.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the list's layout space while hiding it, unlike the
            // other views.
            rvSearchHistory.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    public void onActivityDoSearch(String keyWord) {
        // Removing before adding moves a repeated keyword to the end with no duplicate: [a, b, c]
        // searched with "a" becomes [b, c, a].
        historyList.remove(keyWord);
        historyList.add(keyWord);
        // The whole reordered list is written back to storage.
        SearchHistoryAccessUtil.saveArray(getActivity().getApplicationContext(), historyList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        return rootView;
    }

    public void onDialogPositive() {
        // After the stored history is removed, the reload makes the views match whatever storage
        // now holds.
        SearchHistoryAccessUtil.removeArray(getActivity().getApplicationContext());
        loadHistoryWords();
    }

    public void onEditTextChanged(String text) {
        // Typing hides both the recommendation label and the hot words; clearing the text brings
        // back only the hot words, and the label stays hidden until onResume.
        if (!TextUtils.isEmpty(text)) {
            tvRecommendKeyWord.setVisibility(View.GONE);
            fglHotWords.setVisibility(View.GONE);
        } else {
            fglHotWords.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden label means the user had typed, so returning to the screen shows the label and
        // the hot words again.
        if(tvRecommendKeyWord.getVisibility() == View.GONE){
            tvRecommendKeyWord.setVisibility(View.VISIBLE);
            fglHotWords.setVisibility(View.VISIBLE);
        }
    }

    public void updateKeyWords(SearchIndexBiz data) {
        // Earlier buttons are cleared, so repeated calls replace the hot words instead of adding
        // to them.
        fglHotWords.removeAllViews();
        for (final Word word : data.getWords()) {
            View view = View.inflate(getActivity().getApplicationContext(), R.layout.item_text_btn, null);
            final Button btnWord = (Button) view.findViewById(R.id.btnWord);
            btnWord.setText(word.getTitle());
            btnWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is read back from the button text, which is the Word title.
                    String keyWord = btnWord.getText().toString();
                    if(getActivity() instanceof SearchActivity){
                        ((SearchActivity) getActivity()).doSearchByHistory(keyWord);
                    }
                }
            });
            fglHotWords.addView(view);
        }
    }

    private class HistoryAdapter extends RecyclerAdapter<RvListener> {
        /**
         * Shadows the fragment's historyList; set by updateData to the same list object.
         */
        ArrayList<String> historyList;
        public HistoryAdapter(RvListener rvListener) {
            super(rvListener);
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(parent);
        }

        public void updateData(ArrayList<String> historyList) {
            this.historyList = historyList;
        }

        private class HistoryViewHolder extends RecyclerHolder implements View.OnClickListener {
            private TextView tvHistory;
            public HistoryViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
                tvHistory = fv(R.id.item_search_history_text);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bindView(int position) {
                String keyWord = historyList.get(position);
                tvHistory.setText(keyWord);
                // The position is stored in the tag so the shared click handler can find the
                // keyword of the row that was tapped.
                itemView.setTag(position);
            }

            @Override
            public void onClick(View v) {
                // The tag set in bindView picks the keyword.
                String keyWord = historyList.get((int)v.getTag());
                if(getActivity() instanceof SearchActivity){
                    ((SearchActivity) getActivity()).doSearchByHistory(keyWord);
                }
            }
        }
    }
}
