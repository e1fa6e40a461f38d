/*
 * Runs the search entry screen: a text box, hot-word buttons from the server's search index, and
 * the search history stored on the device. onCreate binds the views, attaches listeners, then
 * calls initData. initData fills the box from the intent, loads the history and requests the
 * index; the response supplies the hint, the skip words and the hot words. Hot-word and history
 * taps both go through doSearchByHistory into doSearch, so every search follows one path. That
 * path saves the word, opens either a skip-word URL or SearchResultActivity, and finishes this
 * screen.
 */
package com.fendelia.meiqiao.controller.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.fendelia.lib.simple.SimpleTextWatcher;
import com.fendelia.lib.utils.KeyBoardUtils;
import com.fendelia.lib.widget.FixedGridLayout;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.base.adapter.CommonAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.SkipWord;
import com.fendelia.meiqiao.bean.business.SearchIndexBiz;
import com.fendelia.meiqiao.bean.business.Word;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.other.utils.SearchHistoryAccessUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * SearchResultActivity writes and reads the literal "key_word", which equals this key, so
     * intents built by either class carry the same extra.
     */
    public static final String KEY_WORD = "key_word";


    /**
     * A null or empty keyword is allowed; initIntentParams then leaves the box empty and the hot
     * words visible.
     */
    public static Intent createIntent(Context context, String keyWord){
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_WORD, keyWord);
        return intent;
    }

    private String keyWord;
    /**
     * Set only when the index response carries a non-empty hint; doSearch searches for it when the
     * box is empty.
     */
    private String keyHint;
    /**
     * Stays null until a successful index response; getSkiUrl treats null as having no skip words,
     * so a search made earlier always opens SearchResultActivity.
     */
    private List<SkipWord> skipWordList;

    private ImageView mSearchBack;
    private EditText mSearchInput;
    private TextView mSearch;
    private TextView mSearchRecommendKeyword;
    private FixedGridLayout mSearchHotWordsGrid;

    private TextView mSearchHistoryText;
    private TextView mSearchNoHistoryText;
    private RecyclerView mSearchHistoryRecyclerView;
    private Button mSearchHistoryClear;

    /**
     * This is the same list instance that the history adapter shows and that saveHistoryWord
     * edits; it is null until loadHistoryWords runs.
     */
    private ArrayList<String> historyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initView must run first because the other two methods use its fields. initEvent runs
        // before initData so the text watcher is attached when initIntentParams calls setText,
        // which then hides the hot words for a prefilled keyword.
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void initData() {
        initIntentParams();
        loadHistoryWords();

        // If the status is not 0, nothing changes: the hint stays default, no hot words appear and
        // skipWordList stays null. Request errors go to initErrorListener.
        requestData(ClientApi.searchIndex(new Response.Listener<SearchIndexBiz>() {
            @Override
            public void onResponse(SearchIndexBiz response) {
                if (response.status == 0){
                    String hint = response.getHint();


                    skipWordList = response.getSkipWordList();
                    if (!TextUtils.isEmpty(hint)){
                        keyHint = hint;
                        mSearchInput.setHint(hint);
                    }

                    updateHotWords(response);
                }
            }
        }, initErrorListener()));
    }

    private void initEvent() {
        mSearchBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mSearchHistoryClear.setOnClickListener(this);

        // Returning true for every action id consumes all IME actions, not only the search action.
        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        break;
                }
                return true;
            }
        });

        mSearchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // This local shadows the keyWord field, so typing never updates the field.
                String keyWord = s.toString();
                onEditTextChanged(keyWord);
            }
        });
    }

    private void initIntentParams() {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        keyWord = intent.getStringExtra(KEY_WORD);
        if (!TextUtils.isEmpty(keyWord)){
            mSearchInput.setText(keyWord);
            // Puts the cursor after the prefilled text.
            mSearchInput.setSelection(keyWord.length());
        }
    }

    private void onEditTextChanged(String keyWord) {
        // Non-empty text hides both the recommend label and the hot words. Clearing the text shows
        // both again.
        if (!TextUtils.isEmpty(keyWord)){
            mSearchRecommendKeyword.setVisibility(View.GONE);
            mSearchHotWordsGrid.setVisibility(View.GONE);
        } else {
            mSearchRecommendKeyword.setVisibility(View.VISIBLE);
            mSearchHotWordsGrid.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initView() {
        mSearchBack = (ImageView) findViewById(R.id.search_back);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mSearch = (TextView) findViewById(R.id.search);
        mSearchRecommendKeyword = (TextView) findViewById(R.id.search_recommend_keyword);
        mSearchHotWordsGrid = (FixedGridLayout) findViewById(R.id.search_hot_words_grid);

        mSearchHistoryText = (TextView) findViewById(R.id.search_history_text);
        mSearchNoHistoryText = (TextView) findViewById(R.id.search_no_history_text);
        mSearchHistoryRecyclerView = (RecyclerView) findViewById(R.id.search_history_recycler_view);

        mSearchHistoryClear = (Button) findViewById(R.id.search_history_clear);

        mSearch.setVisibility(View.VISIBLE);
    }

    public void loadHistoryWords() {
        // The result is used without a null check, so accessArray must return a list even when
        // nothing is stored.
        historyList = SearchHistoryAccessUtil.accessArray(this);
        if (historyList.size() > 0) {
            mSearchHistoryText.setVisibility(View.VISIBLE);
            mSearchNoHistoryText.setVisibility(View.GONE);
            mSearchHistoryClear.setVisibility(View.VISIBLE);
            mSearchHistoryRecyclerView.setVisibility(View.VISIBLE);
            // Each call builds a new adapter over the freshly loaded list. The empty branch keeps
            // the old adapter but hides the view.
            setupRecyclerView();
        } else {
            mSearchNoHistoryText.setVisibility(View.VISIBLE);
            mSearchHistoryText.setVisibility(View.GONE);
            mSearchHistoryClear.setVisibility(View.GONE);
            mSearchHistoryRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSearchHistoryRecyclerView.setLayoutManager(layoutManager);
        mSearchHistoryRecyclerView.setHasFixedSize(true);
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_search_history, historyList) {
            @Override
            protected void convert(ViewHolder holder, final String key, int position) {
                holder.setText(R.id.item_search_history_text, key);
                holder.setOnClickListener(R.id.item_search_history_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSearchByHistory(key);
                    }
                });
            }
        };
        mSearchHistoryRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_back:
                finish();
                break;
            case R.id.search:
                doSearch();
                break;
            case R.id.search_history_clear:
                // Clearing waits for the confirmation dialog; onDialogPositive does the removal.
                showDialog("确定要清空搜索历史吗?");
                break;
        }
    }

    @Override
    public void onDialogPositive() {
        // Deletes the stored history, then reloads it so the screen switches to its empty-history
        // state.
        SearchHistoryAccessUtil.removeArray(this);
        loadHistoryWords();
    }

    /**
     * Also used for hot words. setText fires the text watcher and hides the hot words before
     * doSearch runs.
     */
    void doSearchByHistory(String keyWord) {
        mSearchInput.setText(keyWord);
        mSearchInput.setSelection(keyWord.length());
        doSearch();
    }

    private void doSearchByHotWords(String keyWord) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        }
        // Logs a "search_hot" analytics event; the keyWord parameter is added only when the word
        // is non-empty.
        MobclickAgent.onEvent(this, "search_hot", map);
        doSearchByHistory(keyWord);
    }

    private void doSearch() {

        String keyWord = mSearchInput.getText().toString();
        // With an empty box, the server hint is searched. With no hint either, a message is shown
        // and nothing is saved or opened.
        if (TextUtils.isEmpty(keyWord)){
            if (TextUtils.isEmpty(keyHint)){
                showMsg("请输入搜索内容");
                return;
            } else {
                keyWord = keyHint;
            }
        }
        // Matches against the final word, so searching via the hint can also lead to a skip URL.
        String skipUrl = getSkiUrl(keyWord);
        KeyBoardUtils.closeKeybord(mSearchInput, this);
        // The word is saved before the branch, so searches that open a skip-word URL are stored
        // too.
        saveHistoryWord(keyWord);
        if (TextUtils.isEmpty(skipUrl)){
            startActivity(SearchResultActivity.createIntent(this, keyWord));
        } else {
            startActivity(YouzanH5Activity.createIntent(this, skipUrl));
        }
        // Finishing removes this screen from the back stack; from the results screen, tapping the
        // search box opens a new SearchActivity.
        finish();
    }

    /**
     * 是否跳转到链接的商品
     * @param keyWord
     */
    private String getSkiUrl(String keyWord) {
        // The empty string means no match; doSearch then opens SearchResultActivity. A null URL
        // from a matching item has the same effect, since TextUtils.isEmpty treats null as empty.
        String skipUrl = "";
        if (skipWordList != null && skipWordList.size() > 0){
            // The loop does not break, so with two items for the same keyword the URL of the later
            // one wins.
            for (SkipWord item : skipWordList){
                // Uses exact, case-sensitive equality on the whole search word.
                if (keyWord.equals(item.getKeyWord())){
                    skipUrl = item.getUrl();
                }
            }
        }
        return skipUrl;
    }

    public void saveHistoryWord(String keyWord) {
        if (historyList != null){
            // Removing first stops duplicates and moves a repeated word to the end: with [a, b,
            // c], searching a gives [b, c, a]. No size limit is applied here.
            historyList.remove(keyWord);
            historyList.add(keyWord);
            SearchHistoryAccessUtil.saveArray(this, historyList);
        }
    }

    public void updateHotWords(SearchIndexBiz searchIndexBiz) {
        // Clearing first means a repeated index response replaces the buttons rather than adding a
        // second set.
        mSearchHotWordsGrid.removeAllViews();
        for (Word item: searchIndexBiz.getWords()) {
            View word = View.inflate(this, R.layout.item_text_btn, null);
            final Button btnWord = (Button) word.findViewById(R.id.btnWord);
            btnWord.setText(item.getTitle());
            btnWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the button's text at click time, which is the word title set above.
                    String content = btnWord.getText().toString();
                    doSearchByHotWords(content);
                }
            });
            mSearchHotWordsGrid.addView(word);
        }
    }
}
