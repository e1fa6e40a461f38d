/*
 * Shows the search results in two tabs, products and videos. Each tab is a fragment built from the
 * intent keyword and placed by CommonTabLayout into R.id.search_result_content. The search box
 * cannot be edited here: tapping it opens SearchActivity, and a new keyword comes back through
 * onNewIntent. A new keyword reloads only the visible tab and sets isReloadData, so the next tab
 * selected also reloads, once.
 */
package com.fendelia.meiqiao.controller.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.entity.TabEntity;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    public static Intent createIntent(Context context, String keyWord){
        Intent intent = new Intent(context, SearchResultActivity.class);
        // Same key that initIntentParams reads back and that equals SearchActivity.KEY_WORD.
        intent.putExtra("key_word", keyWord);
        return intent;
    }


    private ImageView mSearchBack;
    private LinearLayout mSearchInputLayout;
    private EditText mSearchInput;
    private TextView mSearch;
    private CommonTabLayout mSearchResultTabLayout;

    private String keyWord;

    private String[] mTabTitles =  {"商品", "视频"};
    private ArrayList<Fragment> mTabFragments = new ArrayList<>();
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> mTabEntities = new ArrayList<>();

    private SearchProductFragment mProductFragment;
    private SearchVideoFragment mVideoFragment;

    // tab切换时获取，是否需要重新搜索
    private boolean isReloadData = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mSearchBack = (ImageView) findViewById(R.id.search_back);
        mSearchInputLayout = (LinearLayout) findViewById(R.id.search_input_layout);
        mSearchInput = (EditText) findViewById(R.id.search_input);
        mSearch = (TextView) findViewById(R.id.search);
        mSearchResultTabLayout = (CommonTabLayout) findViewById(R.id.search_result_tab_layout);

        // Not focusable, so no keyboard opens; a tap instead reaches onClick and opens
        // SearchActivity.
        mSearchInput.setFocusable(false);
        mSearchInput.setClickable(true);
        mSearchInput.setOnClickListener(this);
        mSearchInputLayout.setOnClickListener(this);
        mSearchBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Passes false because the fragments do not exist yet; the keyword read here goes to
        // newInstance instead.
        initIntentParams(false);
        //初始化Tab页的标题
        int size = mTabTitles.length;
        for (int i = 0; i < size; i++){
            mTabEntities.add(new TabEntity(mTabTitles[i], 0, 0));
        }

        mProductFragment = SearchProductFragment.newInstance(keyWord);
        mVideoFragment = SearchVideoFragment.newInstance(keyWord);

        // The order must follow mTabTitles, because reloadSearchData maps tab 0 to products and
        // any other position to videos.
        mTabFragments.add(mProductFragment);
        mTabFragments.add(mVideoFragment);

        mSearchResultTabLayout.setTabData(mTabEntities, this, R.id.search_result_content, mTabFragments);
        mSearchResultTabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The flag starts true. The video fragment loads nothing on its own, so the first
                // time it is selected this reloadSearch does its first load.
                if (isReloadData){
                    isReloadData = false;
                    reloadSearchData(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void initIntentParams(boolean checkReload) {
        Intent intent = getIntent();
        if (intent == null){
            return;
        }
        keyWord = intent.getStringExtra("key_word");
        // An empty keyword from a new intent still overwrites the field, but triggers no reload.
        if (!TextUtils.isEmpty(keyWord)){
            mSearchInput.setText(keyWord);
            if (checkReload){
                reloadData();
            }
        }
    }

    private void reloadData() {
        int currentPosition = mSearchResultTabLayout.getCurrentTab();
        reloadSearchData(currentPosition);
        // Set after reloading the current tab, so the other tab reloads with the new keyword when
        // next selected.
        isReloadData = true;
    }

    private void reloadSearchData(int tabPosition) {
        if (tabPosition == 0){
            if (mProductFragment != null){
                mProductFragment.reloadSearch(keyWord);
            }
        } else {
            if (mVideoFragment != null){
                mVideoFragment.reloadSearch(keyWord);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_input:
            case R.id.search_input_layout:
                // Passes the current keyword so SearchActivity opens with it already typed.
                startActivity(SearchActivity.createIntent(this, keyWord));
                break;
            case R.id.search_back:
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent in initIntentParams returns the new keyword
        // instead of the one from launch.
        setIntent(intent);
        initIntentParams(true);
    }
}
