/*
 * Abstract list screen. onCreateView inflates a layout holding a SwipeRefreshLayout, a
 * RecyclerView and loading and error views, and onActivityCreated finds them and builds the
 * adapter chain. The subclass adapter is wrapped in an EmptyWrapper and then a
 * HeaderAndFooterWrapper, which is what the RecyclerView shows and what gets notified.
 * Pull-to-refresh and scrolling to the bottom both set isLoading and call the onPullToRefresh or
 * onGetMore hooks. The subclass fetches the data and must answer with setDataResult or
 * showLoadingError. pageIndex, which this class never changes, tells setDataResult whether to
 * replace the list or append to it.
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

import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.EmptyWrapper;
import com.fendelia.meiqiao.base.adapter.HeaderAndFooterWrapper;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.RecycleViewDivider;
import com.fendelia.meiqiao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类recycler Fragment
 */
public abstract class BaseRecyclerFragment<T> extends BaseFragment implements MultiItemTypeAdapter.OnItemClickListener {

    private MultiItemTypeAdapter<T> mAdapter;
    /**
     * Created in initData; setDataResult clears it when pageIndex is 0 and appends each non-empty
     * result.
     */
    protected List<T> mList;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    protected int pageIndex;
    /**
     * Load-more only triggers once the list holds at least this many items, so with the default 20
     * a first page of 15 items is treated as the whole list.
     */
    protected int pageNum = 20;

    /**
     * 广告轮播图
     */
    private AdsBanner adsBanner;
    /**
     * loading layout
     */
    private View mLoadingLayout;
    /**
     * 加载报错
     */
    private View mLoadingErrorLayout;
    /**
     * 重新加载
     */
    private Button mReload;
    /**
     * 底部view
     */
    private View mFooterView;
    private View mFooterLoading;
    private View mFooterComplete;
    protected HeaderAndFooterWrapper<T> mHeaderAndFooterWrapper;
    protected EmptyWrapper<T> mEmptyWrapper;

    /**
     * Set when a later page comes back empty; it blocks load-more until a pull-to-refresh resets
     * it.
     */
    private boolean isComplete;
    /**
     * Set before onGetMore or onPullToRefresh and cleared in setDataResult or showLoadingError.
     * Every request must end in one of them, or later loads and refreshes are ignored.
     */
    private boolean isLoading;

    /**
     * 获取最后一项position
     *
     * @return
     */
    private int getLastVisiblePosition() {
        int position;
        if (mLayoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager p = (StaggeredGridLayoutManager) mLayoutManager;
            // Staggered grids report one last visible position per span; the largest one is the
            // last visible item.
            position = getMaxPosition(p.findLastVisibleItemPositions(new int[p.getSpanCount()]));
        } else {
            position = mLayoutManager.getItemCount() - 1;
        }
        return position;
    }

    private int getMaxPosition(int[] positions) {
        // Starts at Integer.MIN_VALUE so any reported position wins: for {4, 7, 5} it returns 7,
        // and an empty array would return MIN_VALUE.
        int maxPosition = Integer.MIN_VALUE;
        for (int position : positions) {
            maxPosition = Math.max(maxPosition, position);
        }
        return maxPosition;
    }

    /**
     * 隐藏底部view
     */
    private void hideFooterView() {
        mFooterComplete.setVisibility(View.GONE);
        mFooterLoading.setVisibility(View.GONE);
    }

    /**
     * 初始化footer view
     */
    private void initFooterView() {
        // Inflated with no parent; initData later hands it to the HeaderAndFooterWrapper as the
        // footer row.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.base_recycler_footer, null, false);
        mFooterComplete = mFooterView.findViewById(R.id.recycler_footer_complete_layout);
        mFooterLoading = mFooterView.findViewById(R.id.recycler_footer_loading_layout);
    }

    /**
     * 初始化loadmore
     */
    private void initLoadMore() {
        initFooterView();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All conditions must hold: the list is not complete, at least one page is loaded,
                // the last visible position is the final wrapper row (if the wrapper reports 21
                // rows, position 20 is needed), no swipe refresh is running and no request is in
                // flight. The check runs on every scroll state change, and isLoading blocks
                // repeats until the request ends.
                if (!isComplete && mList.size() >= pageNum && getLastVisiblePosition() + 1 == mHeaderAndFooterWrapper.getItemCount() && !mSwipeRefreshLayout.isRefreshing() && !isLoading) {
                    isLoading = true;
                    showFooterLoading();
                    onGetMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 获取更多
     */
    protected void onGetMore() {
    }

    /**
     * 设置下拉刷新监听
     */
    private void setOnRefreshLister() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtils.i("on pull to refresh");
                // A pull that arrives while a load-more or an earlier refresh is in flight is
                // dropped and its spinner is stopped at once, so this listener never starts a
                // second request.
                if (!isLoading) {
                    // footer views only exist when load more is enabled
                    if (isLoadMore()) {
                        hideFooterView();
                    }
                    // Clearing isComplete lets load-more run again after the refreshed first page
                    // arrives.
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
     * 显示footer complete
     */
    private void showFooterComplete() {
        mFooterComplete.setVisibility(View.VISIBLE);
        mFooterLoading.setVisibility(View.GONE);
    }

    /**
     * 显示footer loading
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
     * 初始化data的地方
     */
    protected void initData() {
        mList = new ArrayList<>();
        mAdapter = createAdapter();
        // Chain: the subclass adapter sits inside EmptyWrapper, which sits inside
        // HeaderAndFooterWrapper; only the outer wrapper is set on the RecyclerView and notified.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter, initEmptyText());
        // The layout manager must exist before initLoadMore, because its scroll listener reads it
        // through getLastVisiblePosition.
        mLayoutManager = new LinearLayoutManager(getActivity());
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
     * init 界面上要用得view控件，找到相应id的控件
     *
     * @param view
     */
    protected void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.recycler_swipe_refresh);
        mReload = (Button) view.findViewById(R.id.loading_error_reload);
        mReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the fragment's own onRefresh hook, not the swipe listener, so a reload
                // from the error view neither sets isLoading nor resets isComplete.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come before initData, which configures the views initView finds; rootView
        // was set in onCreateView.
        initView(rootView);
        initData();
    }

    /**
     * create view
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.base_recycler_fragment, container, false);
        return rootView;
    }

    /**
     * item click listener，提供子类复写
     *
     * @param view
     * @param holder
     * @param position
     */
    protected void onListItemClick(View view, RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Example: with one header, a click at adapter position 3 reaches onListItemClick as data
        // index 2.
        onListItemClick(view, holder, position - mHeaderAndFooterWrapper.getHeadersCount()); // size position改为对应data position
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    /**
     * 重新加载
     */
    protected void onRefresh() {
    }

    /**
     * 下拉刷新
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
        // A pageIndex of 0 means a first page or a refresh: the spinner stops and the old items
        // are dropped before the new ones are added.
        if (pageIndex == 0) {
            mSwipeRefreshLayout.setRefreshing(false); // stop swipe refresh
            mList.clear();
        }

        if (data != null && data.size() > 0) {
            mList.addAll(data);
        } else {
            // An empty first page only leaves the list empty. An empty later page marks the list
            // complete and shows the complete footer, checked against isLoadMore for the same
            // footer reason as in the refresh listener.
            if (pageIndex > 0 && isLoadMore()) {
                isComplete = true;
                showFooterComplete();
            }
        }
        mHeaderAndFooterWrapper.notifyDataSetChanged(); // adapter notify clear
        isLoading = false;
    }

    /**
     * set recycler view driver
     */
    protected void setRecyclerViewDriver() {
        // Overridable hook, called in initData after the layout manager is set and before the
        // adapter is attached.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), 0, R.drawable.base_driver));
    }

    /**
     * 显示layout
     */
    protected void showContent() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示layout
     */
    protected void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示请求错误layout
     */
    protected void showLoadingError() {
        // A failed request ends here, so isLoading is cleared.
        isLoading = false;
        mSwipeRefreshLayout.setRefreshing(false);// stop swipe refresh
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingErrorLayout.setVisibility(View.VISIBLE);
    }

}
