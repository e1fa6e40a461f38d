/*
 * Lists live-room results for one search keyword and reloads them when the search changes. The
 * value -2 in pageIndex marks a first-page request: setListData then stores the sign, identifier
 * and result-count header, and after that the server's liveLid becomes the cursor. reloadSearch,
 * called by SearchResultFragment, fetches at once if the fragment is between onResume and onStop;
 * otherwise it sets isReload and leaves the fetch to onResume. The first fetch is lazy, as
 * lazyLoad waits for the prepared, visible and first-time flags.
 */
package com.fendelia.meiqiao.controller.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.VideoAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;
import com.fendelia.meiqiao.utils.GotoUtils;
import com.fendelia.meiqiao.utils.LogUtils;

public class SearchLiveFragment extends LazyRecyclerFragment<LiveRoom> {
    public static final String KEY_WORD = "key_word";
    private String keyWord;
    private String userSign;
    private String identifier;
    /**
     * Set when a new keyword arrives while the fragment is not current, and cleared when onResume
     * acts on it.
     */
    private boolean isReload;
    /**
     * True from onResume until onStop.
     */
    private boolean isCurrent;

    private void getListData() {
        LogUtils.i("live get list :" + keyWord);
        requestData(ClientApi.search(keyWord, pageIndex, 0, 0,
                        new Response.Listener<SearchResultBiz>() {
                            @Override
                            public void onResponse(SearchResultBiz response) {
                                // Only status 0 fills the list; other statuses show the error
                                // state.
                                if(response.status == 0){
                                    setListData(response);
                                }else{
                                    showLoadingError();
                                }
                            }
                        }
                        , new OnErrorListener() {
                            @Override
                            public void onError(String msg) {
                                showMsg(msg);
                                showLoadingError();
                            }
                        }
                )
        );
    }

    public static SearchLiveFragment newInstance(String keyWord) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORD, keyWord);
        SearchLiveFragment fragment = new SearchLiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setListData(SearchResultBiz data) {
        // -2 is the first-page marker set in onActivityCreated, onPullToRefresh, onResume and
        // reloadSearch.
        if (pageIndex == -2) {
            userSign = data.getUserSign();
            identifier = data.getIdentifer();
            setHeaderSearchCount(data.getLiveResultCountText());
        }
        setDataResult(data.getLiveList());
        // Live results advance by their own lid field, not the generic one.
        pageIndex = data.getLiveLid();
        pageNum = data.getPageNum();
    }

    @Override
    protected MultiItemTypeAdapter<LiveRoom> createAdapter() {
        return new VideoAdapter(getActivity(), mList);
    }

    @Override
    protected String initEmptyText() {
        return "暂无相关的直播，去看看视频吧";
    }

    @Override
    protected boolean isPullToRefresh() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && isFirst) {
            isFirst = false;
            getListData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // The marker is set before lazyLoad, so the first response also fills the header.
        pageIndex = -2;
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyWord = bundle.getString(KEY_WORD);
        } else {
            // Missing arguments give an empty keyword.
            keyWord = "";
        }
    }

    @Override
    protected void onGetMore() {
        super.onGetMore();
        getListData();
    }

    @Override
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int viewType, int position) {
        super.onListItemClick(view, holder, viewType, position);
        // Every row goes to the video screen with the identifier and sign from the first page.
        GotoUtils.gotoVideoActivity(getActivity(), mList.get(position), identifier, userSign);
    }

    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
        pageIndex = -2;
        getListData();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        getListData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isCurrent = true;

        // The reload is skipped while isFirst is still set, because lazyLoad will then fetch with
        // the new keyword anyway.
        if (isReload && !isFirst) {
            isReload = false;
            pageIndex = -2;
            showLoading();
            getListData();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        isCurrent = false;
    }

    public void reloadSearch(String keyWord) {
        LogUtils.i("reloadSearch :" + keyWord);
        this.keyWord = keyWord;
        if (isCurrent) {
            // isFirst is cleared so that a later lazyLoad does not send a duplicate initial
            // request.
            isFirst = false;
            pageIndex = -2;
            showLoading();
            getListData();
        } else {
            // Only the keyword is stored now; onResume runs the fetch.
            isReload = true;
        }
    }
}
