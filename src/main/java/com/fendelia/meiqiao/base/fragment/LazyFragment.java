/*
 * Base fragment that calls lazyLoad each time setUserVisibleHint marks it visible to the user, and
 * calls onInvisible when it is hidden.
 */
package com.fendelia.meiqiao.base.fragment;

/**
 * 懒加载fragment
 */

public abstract class LazyFragment extends BaseFragment{

    /**
     * 是否第一次加载
     */
    protected boolean isFirst = true;
    /**
     * fragment 对用户是否可见
     */
    protected boolean isVisible;

    /**
     * 视图是否已经初始化
     */
    protected boolean isPrepared;

    /**
     * setUserVisibleHint是否已调用
     */
    protected boolean iscalled;


    //lazy fragment 必须调用的方法 跟同级的 userVisibleHint同时调用
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!iscalled) {
            iscalled = true;
        }

        // Reads back the hint that super just stored; lazyLoad runs on every switch to visible,
        // not just the first, and this can happen before onCreateView.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }

    }

    protected void onInvisible(){}

    protected void onVisible(){
        lazyLoad();
    }

    //可见时加载
    protected abstract void lazyLoad();
}
