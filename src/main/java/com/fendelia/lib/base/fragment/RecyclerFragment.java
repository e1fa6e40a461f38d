/*
 * Configures a RecyclerView inside a fragment from two settings, a layout type code and a span
 * count. onCreate stores the defaults (vertical list, span -1), and a subclass may replace them
 * with setLayoutTypeAndSpanCount before onActivityCreated. onActivityCreated then finds the view,
 * marks it fixed-size and installs the matching layout manager. setRecyclerAdapter attaches an
 * adapter and needs that setup to have run first.
 */
package com.fendelia.lib.base.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.fendelia.lib.widget.rv.RecyclerAdapter;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.fragment.BaseFragment;

/**
 * 带有RecyclerView的Fragment, 子布局中必须包含一个id:{@link com.fendelia.meiqiao.R.id#recyclerView}
 */
public class RecyclerFragment<A extends FragmentActivity> extends BaseFragment<A> {
    /**
     * Layout codes read by setUpRecyclerView: 0 to 2 build vertical managers, and 3 to 5 build
     * horizontal ones.
     */
    public static final int v_list      = 0;//竖向, 列表
    public static final int v_grid      = 1;//竖向, 网格
    public static final int v_staggered = 2;//竖向, 瀑布
    public static final int h_list      = 3;//横向, 列表
    public static final int h_grid      = 4;//横向, 网格
    public static final int h_staggered = 5;//横向, 瀑布

    protected int layoutType;
    /**
     * Only grid and staggered managers use this, as their number of spans, so choosing those types
     * needs a positive count. The default from onCreate is -1.
     */
    protected int spanCount;
    protected int recId;

    protected RecyclerView recyclerView;
    protected RecyclerAdapter recyclerAdapter;

    public void setLayoutTypeAndSpanCount(int layoutType, int spanCount) {
        this.layoutType = layoutType;
        this.spanCount = spanCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutTypeAndSpanCount(v_list, -1); //默认参数
    }

    private void setUpRecyclerView() {
        recyclerView = fv(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager manager = null;
        // Orientation is passed as 1 for vertical and 0 for horizontal, the values of the layout
        // managers' VERTICAL and HORIZONTAL constants, so h_grid builds a horizontal
        // GridLayoutManager. A code outside 0 to 5 leaves manager null.
        switch (layoutType) {
            case v_list:
                manager = getLinearManager(1);
                break;
            case v_grid:
                manager = getGridManager(1);
                break;
            case v_staggered:
                manager = getStaggeredManager(1);
                break;
            case h_list:
                manager = getLinearManager(0);
                break;
            case h_grid:
                manager = getGridManager(0);
                break;
            case h_staggered:
                manager = getStaggeredManager(0);
                break;
        }
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpRecyclerView();
    }

    private RecyclerView.LayoutManager getLinearManager(int orientation) {

        return new LinearLayoutManager(getActivity(), orientation, false);
    }

    private RecyclerView.LayoutManager getGridManager(int orientation) {

        return new GridLayoutManager(getActivity(), spanCount, orientation, false);
    }

    private RecyclerView.LayoutManager getStaggeredManager(int orientation) {

        return new StaggeredGridLayoutManager(spanCount, orientation);
    }

    @SuppressWarnings("unchecked")
    public void setRecyclerAdapter(RecyclerAdapter adapter) {
        this.recyclerAdapter = adapter;
        // recyclerView is assigned only in onActivityCreated, so this must not be called before
        // then.
        recyclerView.setAdapter(adapter);
    }
}
