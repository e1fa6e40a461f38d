/*
 * Lazy-loading variant of the recycler base. It uses the same layout, the same adapter chain
 * (subclass adapter, EmptyWrapper, HeaderAndFooterWrapper) and the same isLoading hand-off, where
 * onGetMore and onPullToRefresh must end in setDataResult or showLoadingError. It adds an
 * overridable layout manager, a settable page size and two kinds of list header: a banner carousel
 * and a search-result count. Clicks pass both the adapter position and the header-adjusted data
 * position. Because visibility drives lazyLoad, a subclass's lazyLoad may run before
 * onActivityCreated has built these views.
 */
package com.fendelia.meiqiao.base.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.EmptyWrapper;
import com.fendelia.meiqiao.base.adapter.HeaderAndFooterWrapper;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.RecycleViewDivider;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类recycler lazy Fragment
 */
public abstract class LazyRecyclerFragment<T> extends LazyFragment implements MultiItemTypeAdapter.OnItemClickListener {

    private MultiItemTypeAdapter<T> mAdapter;
    protected List<T> mList;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Never changed in this class; setDataResult treats 0 and -2 as a reset and any value above 0
     * as a later page.
     */
    protected int pageIndex;
    /**
     * Defaults to 20 and is replaced through setPageNum; load-more starts only once mList holds at
     * least this many items.
     */
    protected int pageNum = 20;

    /**
     * loading layout
     */
    private View mLoadingLayout;
    /**
     * loading error layout
     */
    private View mLoadingErrorLayout;
    /**
     * reload
     */
    private Button mReload;
    /**
     * bottom view
     */
    private View mFooterView;
    private View mFooterLoading;
    private View mFooterComplete;
    /**
     * Created by the first setHeaderSearchCount call and reused, so later calls only change its
     * text.
     */
    private TextView mSearchCountView;
    protected HeaderAndFooterWrapper<T> mHeaderAndFooterWrapper;
    protected EmptyWrapper<T> mEmptyWrapper;

    private boolean isComplete;
    /**
     * True from the start of onGetMore or onPullToRefresh until the request reports back; while it
     * is set, further load-more triggers and pulls are ignored.
     */
    private boolean isLoading;

    /**
     * 获取最后一项position
     *
     * @return
     */
    private int getLastVisiblePosition() {
        int position;
        // GridLayoutManager extends LinearLayoutManager, so it is tested first in order to log its
        // position; both branches return findLastVisibleItemPosition.
        if (mLayoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            LogUtils.i("position:" + position);
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager p = (StaggeredGridLayoutManager) mLayoutManager;
            // Staggered grids give one last visible position per span; the largest of them is
            // used.
            position = getMaxPosition(p.findLastVisibleItemPositions(new int[p.getSpanCount()]));
        } else {
            position = mLayoutManager.getItemCount() - 1;
        }
        return position;
    }

    private int getMaxPosition(int[] positions) {
        // For {4, 7, 5} the loop returns 7; an empty array leaves Integer.MIN_VALUE.
        int maxPosition = Integer.MIN_VALUE;
        for (int position : positions) {
            maxPosition = Math.max(maxPosition, position);
        }
        return maxPosition;
    }

    /**
     * hide bottom view
     */
    private void hideFooterView() {
        mFooterComplete.setVisibility(View.GONE);
        mFooterLoading.setVisibility(View.GONE);
    }

    /**
     * 初始化footer view
     */
    private void initFooterView() {
        // Inflated with no parent; initData adds it to the HeaderAndFooterWrapper as the footer
        // row.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.base_recycler_footer, null, false);
        mFooterComplete = mFooterView.findViewById(R.id.recycler_footer_complete_layout);
        mFooterLoading = mFooterView.findViewById(R.id.recycler_footer_loading_layout);
    }

    /**
     * init load more
     */
    private void initLoadMore() {
        initFooterView();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the list is not complete, holds at least pageNum items and no swipe refresh
                // is running, the footer switches to its loading view on any scroll state change,
                // before the bottom check below.
                if (!isComplete && mList.size() >= pageNum && !mSwipeRefreshLayout.isRefreshing()) {
                    int p = getLastVisiblePosition();
                    showFooterLoading();
                    // Only a last visible position on the final wrapper row starts a request: if
                    // the wrapper reports 23 rows, position 22 is needed.
                    if (p + 1 == mHeaderAndFooterWrapper.getItemCount() && !isLoading) {
                        isLoading = true;
                        onGetMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * on get more list data
     */
    protected void onGetMore() {
    }

    /**
     * set on refresh listener
     */
    private void setOnRefreshLister() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.i("on pull to refresh");
                // A pull while a request is in flight is dropped and its spinner is stopped right
                // away.
                if (!isLoading) {
                    if (isLoadMore()) {
                        hideFooterView();
                    }
                    // Reset so that load-more works again once the new first page has arrived.
                    isComplete = false;
                    isLoading = true;
                    onPullToRefresh();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * show footer complete
     */
    private void showFooterComplete() {
        mFooterComplete.setVisibility(View.VISIBLE);
        mFooterLoading.setVisibility(View.GONE);
    }

    /**
     * show footer loading
     */
    private void showFooterLoading() {
        mFooterComplete.setVisibility(View.GONE);
        mFooterLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 创建adapter
     *
     * @return
     */
    protected abstract MultiItemTypeAdapter<T> createAdapter();

    /**
     * Overridable; it is called once in initData, and getLastVisiblePosition handles linear, grid
     * and staggered managers.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * init data
     */
    protected void initData() {
        mList = new ArrayList<>();
        mAdapter = createAdapter();
        // The subclass adapter is wrapped twice; the RecyclerView only gets the outer
        // HeaderAndFooterWrapper, which is also what every notify call in this class targets.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter, initEmptyText());
        mLayoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        setRecyclerViewDriver();

        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mEmptyWrapper);
        // add load more layout
        if (isLoadMore()) {
            initLoadMore();
            mHeaderAndFooterWrapper.addFootView(mFooterView);
        }
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mAdapter.setOnItemClickListener(this);

        if (isPullToRefresh()) {
            mSwipeRefreshLayout.setEnabled(true);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_pink);
            setOnRefreshLister();
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * init empty text
     *
     * @return
     */
    protected String initEmptyText() {
        return "";
    }

    /**
     * 找view
     *
     * @param view
     */
    protected void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.recycler_swipe_refresh);
        mReload = (Button) view.findViewById(R.id.loading_error_reload);
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the fragment's onRefresh hook, not the swipe listener's, so a reload
                // from the error view leaves isLoading and isComplete untouched.
                onRefresh();
            }
        });
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mLoadingErrorLayout = view.findViewById(R.id.loading_error_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    }


    /**
     * need load more
     *
     * @return
     */
    protected boolean isLoadMore() {
        return true;
    }

    /**
     * im refresh
     *
     * @return
     */
    protected boolean isPullToRefresh() {
        return true;
    }

    /**
     * recycler view created complete
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView comes from onCreateView; initView finds the views that initData then
        // configures.
        initView(rootView);
        initData();
    }

    /**
     * layout file
     * @param inflater
     * @param container
     * @param savedInstanceState
     *
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_recycler_fragment, container, false);
        return rootView;
    }

    /**
     * click listener
     * @param view
     * @param holder
     * @param parentPosition
     */
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int parentPosition, int position) {
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Passes both positions: with the ads header and the count header present, a click at
        // adapter position 5 gives data index 3.
        onListItemClick(view, holder, position, position - mHeaderAndFooterWrapper.getHeadersCount());
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * refresh
     */
    protected void onRefresh() {
    }

    /**
     * on pull to refresh
     */
    protected void onPullToRefresh() {
    }


    /**
     * response data
     *
     * @param data
     */
    protected void setDataResult(List<T> data) {
        showContent();
        // Both 0 and -2 mean the list is replaced: the spinner stops and the old items are
        // cleared.
        if (pageIndex == 0 || pageIndex == -2) {
            mSwipeRefreshLayout.setRefreshing(false);
            mList.clear();
        }

        if (data != null && data.size() > 0) {
            mList.addAll(data);
        } else {
            // An empty later page marks the list complete; -2 is not above 0, so an empty reset
            // page only leaves an empty list.
            if (pageIndex > 0 && isLoadMore()) {
                isComplete = true;
                showFooterComplete();
            }
        }
        mHeaderAndFooterWrapper.notifyDataSetChanged(); // adapter notify clear
        // isLoading is cleared here or in showLoadingError, so every request must end in one of them.
        isLoading = false;
    }

    /**
     * set page size
     *
     * @param pageNum
     */
    protected void setPageNum(int pageNum) {
        // Zero or negative sizes are ignored. With pageNum 10, a first page of 8 items never
        // triggers load-more.
        if (pageNum > 0)
            this.pageNum = pageNum;
    }

    /**
     * set recycler view driver
     */
    protected void setRecyclerViewDriver() {
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, R.drawable.base_driver));
    }

    /**
     * show content layout
     */
    protected void showContent() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingErrorLayout.setVisibility(View.GONE);
    }

    /**
     * show loading layout
     */
    protected void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingErrorLayout.setVisibility(View.GONE);
    }

    /**
     * show loading error layout
     */
    protected void showLoadingError() {
        // A failed request ends here, so isLoading is cleared.
        isLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 列表头部广告：有banner时加一个轮播头部（只加一次）
     */
    protected void setHeaderAds(ArrayList<Banner> banners) {
        // Adds nothing when any header already exists, so calling setHeaderSearchCount first keeps
        // the banner out; the method must run after initData, which creates the wrapper.
        if (banners == null || banners.isEmpty() || mHeaderAndFooterWrapper.getHeadersCount() > 0) {
            return;
        }
        List<View> views = new ArrayList<>();
        for (Banner banner : banners) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads each banner picture by its URL into its own center-cropped view, one page of
            // the carousel per banner.
            ImageLoader.getInstance().displayImage(banner.getPicUrl(), imageView);
            views.add(imageView);
        }
        AdsBanner adsBanner = new AdsBanner(getActivity());
        // Uses RecyclerView.LayoutParams because the banner becomes a list row: full width, 150 dp
        // tall.
        adsBanner.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AdsBanner.dp2px(getActivity(), 150)));
        adsBanner.setViews(views);
        mHeaderAndFooterWrapper.addHeaderView(adsBanner);
        // The new header shifts every data position by one; onItemClick accounts for this through
        // getHeadersCount.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * 列表头部的搜索结果数：第一次加一个文字头部，之后只换文字
     */
    protected void setHeaderSearchCount(String countText) {
        if (mSearchCountView == null) {
            // Inflated against mRecyclerView only to get its layout params; attachToRoot is false,
            // and the wrapper adds the view as a header.
            mSearchCountView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_search_count, mRecyclerView, false);
            mHeaderAndFooterWrapper.addHeaderView(mSearchCountView);
        }
        mSearchCountView.setText(countText);
        // Notifies even when only the text has changed, so every call redraws the whole list.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }
}
