/*
 * Loads the product tab of the search results: a four-column grid of Saunter items, fetched page
 * by page through ClientApi.search with a product cursor. pageIndex is -2 for a fresh search.
 * After each response it becomes the server's product lid, which onGetMore sends back for the next
 * page. initData logs a search event and loads the first page for the keyword from the arguments.
 * SearchResultActivity calls reloadSearch to restart with a new keyword.
 */
package com.fendelia.meiqiao.controller.search;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.SearchAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;
import com.fendelia.meiqiao.other.utils.ListUtils;
import com.fendelia.meiqiao.utils.GotoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProductFragment extends LazyRecyclerFragment<Saunter> {

    /**
     * Written by newInstance and read back in onCreate.
     */
    public static final String KEY_WORD = "key_word";

    private String keyWord;

    public static SearchProductFragment newInstance(String keyWord){
        Bundle args = new Bundle();
        args.putString(KEY_WORD, keyWord);
        SearchProductFragment fragment = new SearchProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            keyWord = args.getString(KEY_WORD);
        } else {
            // Without arguments, an empty keyword is searched rather than skipping the request.
            keyWord = "";
        }
    }

    @Override
    protected void initData() {
        super.initData();
        searchEvent();
        showLoading();
        // -2 asks for the first page; it must be set before getListData, which sends pageIndex as
        // the cursor.
        pageIndex = -2;
        getListData();
    }

    @Override
    protected boolean isPullToRefresh() {
        return false;
    }

    @Override
    protected void setRecyclerViewDriver() {
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Four grid columns; how many each item spans is left to the adapter.
        return new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
    }

    @Override
    protected MultiItemTypeAdapter<Saunter> createAdapter() {
        return new SearchAdapter(getActivity(), mList);
    }

    private void getListData(){
        // The product cursor goes in the third argument and 0 in the second; the video fragment
        // swaps these two.
        requestData(ClientApi.search(keyWord, 0, pageIndex, new Response.Listener<SearchResultBiz>() {
            @Override
            public void onResponse(SearchResultBiz response) {
                if (response.status == 0){
                    setListData(response);
                } else {
                    showLoadingError();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(String err) {
                showMsg(err);
                showLoadingError();
            }
        }));
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        pageIndex = -2;
        getListData();
    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int type, int position) {
        super.onListItemClick(view, holder, type, position);
        // Looks the item up in mList by the adapter position passed in.
        Saunter saunter = mList.get(position);
        GotoUtils.productItemClick(getActivity(), saunter, holder);
    }

    /**
     * 设置数据
     * @param response
     */
    private void setListData(SearchResultBiz response){
        // ListUtils gets pageIndex before it is overwritten below, so it still sees -2 for the
        // first page and the previous cursor for later pages.
        List<Saunter> list = ListUtils.getSearchProduct(response, pageIndex);
        setDataResult(list);

        // The cursor and page count are updated only after the list is delivered, so the next
        // onGetMore continues from this page.
        pageIndex = response.getProductLid();
        pageNum = response.getPageNum();
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Does the same as initData with a new keyword: it logs the search event, resets the cursor to
     * -2 and shows loading before requesting.
     */
    public void reloadSearch(String keyWord) {
        this.keyWord = keyWord;
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        }
        map.put("type", "商品");
        MobclickAgent.onEvent(getActivity(), "search", map);
        pageIndex = -2;
        showLoading();
        getListData();
    }

    private void searchEvent() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        }
        map.put("type", "商品");
        MobclickAgent.onEvent(getActivity(), "search", map);
    }

}
