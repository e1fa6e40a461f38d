/*
 * Loads the video tab of the search results: a list of LiveRoom items from ClientApi.search with a
 * video cursor. No load starts here on creation, because lazyLoad is empty. The first search comes
 * from SearchResultActivity calling reloadSearch, which logs the event, resets pageIndex to -2 and
 * sends the request. The first page stores identifier and userSign for opening videos, and adds a
 * head row of category 1001 holding the result count. An EventBus handler updates one item's
 * reserved flag.
 */
package com.fendelia.meiqiao.controller.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.fendelia.meiqiao.adapter.VideoAdapter;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.fragment.LazyRecyclerFragment;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;
import com.fendelia.meiqiao.controller.activity.LiveForecastActivity;
import com.fendelia.meiqiao.eventbus.ReservedStatus;
import com.fendelia.meiqiao.utils.GotoUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SearchVideoFragment extends LazyRecyclerFragment<LiveRoom> {

    private String keyWord;

    public static final String KEY_WORD = "key_word";
    /**
     * identifier and userSign are null until the first page arrives; item clicks pass them on to
     * GotoUtils.gotoVideoActivity.
     */
    private String identifier;
    private String userSign;

    public static SearchVideoFragment newInstance(String keyWord){
        Bundle args = new Bundle();
        args.putString(KEY_WORD, keyWord);
        SearchVideoFragment fragment = new SearchVideoFragment();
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
            // Without arguments an empty keyword is used; reloadSearch later replaces it.
            keyWord = "";
        }
    }

    @Override
    protected boolean isPullToRefresh() {
        return false;
    }

    @Override
    protected MultiItemTypeAdapter<LiveRoom> createAdapter() {
        return new VideoAdapter(getActivity(), mList);
    }

    private void getListData(){
        // The video cursor goes in the second argument and 0 in the third, the reverse of the
        // product fragment.
        requestData(ClientApi.search(keyWord, pageIndex, 0, new Response.Listener<SearchResultBiz>() {
            @Override
            public void onResponse(SearchResultBiz response) {
                if (response.status == 0){
                    setListData(response);
                } else {
                    // A non-zero status is shown as a load error, leaving the list and cursor
                    // unchanged.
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
        // Restarts from the first page, so setListData adds the head row again.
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
        super.onListItemClick(view, holder,type, position);
        // Category 3 opens LiveForecastActivity with the item and view type. Every other category
        // except the 1001 head row opens the video screen.
        if (mList.get(position).getVideo().getCategory() == 3) {
            startActivity(LiveForecastActivity.createIntent(getActivity(),mList.get(position),type));
        } else if (mList.get(position).getVideo().getCategory() != 1001) {
            GotoUtils.gotoVideoActivity(getActivity(), mList.get(position), identifier, userSign);
        }
    }

    @Override
    protected void lazyLoad() {
    }

    public void reloadSearch(String keyWord) {
        this.keyWord = keyWord;
        // Logs the analytics event before the request, once per reload.
        searchEvent();
        pageIndex = -2;
        showLoading();
        getListData();
    }

    private void searchEvent() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("keyWord", keyWord);
        }
        map.put("type", "视频");
        MobclickAgent.onEvent(getActivity(), "search", map);
    }

    /**
     * 设置数据
     * @param response
     */
    private void setListData(SearchResultBiz response){

        List<LiveRoom> list = new ArrayList<>();

        // pageIndex still holds the cursor sent with this request, since it is overwritten only at
        // the end; -2 therefore means this is the first page.
        if (pageIndex == -2){

            userSign = response.getUserSign();
            identifier = response.getIdentifer();

            // The head row is added only when the first page has videos, so an empty result shows
            // no count row.
            if (response.getVideoList() != null && response.getVideoList().size() > 0){
                LiveRoom head = new LiveRoom();
                Video video = new Video();
                video.setCategory(1001);
                // The head row has only a count text and a video whose category is 1001;
                // onListItemClick ignores that category.
                head.setSearchCount(response.getVideoResultCountText());
                head.setVideo(video);
                list.add(head);
            }
        }

        // A null or empty video list adds nothing, but setDataResult is still called, so an empty
        // page is reported.
        if (response.getVideoList() != null && response.getVideoList().size() > 0){
            list.addAll(response.getVideoList());
        }

        setDataResult(list);

        // The server's video lid becomes the cursor that onGetMore sends next.
        pageIndex = response.getVideoLid();
        pageNum = response.getPageNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReserved(ReservedStatus reservedStatus){
        // The event gives an adapter position, which counts the wrapper's header views;
        // subtracting them indexes mList. For example, position 3 with 1 header gives mList index
        // 2. The head row is an mList item, not a wrapper header.
        int position = reservedStatus.getPosition() - mHeaderAndFooterWrapper.getHeadersCount();
        mList.get(position).getVideo().setIsReserved(reservedStatus.getReserved());
        // The notify call uses the unadjusted adapter position, because it goes to the header
        // wrapper.
        mHeaderAndFooterWrapper.notifyItemChanged(reservedStatus.getPosition());
    }

}
