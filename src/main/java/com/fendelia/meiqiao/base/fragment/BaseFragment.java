/*
 * Base fragment that bundles lifecycle work shared by its subclasses. It registers with the
 * default EventBus in onCreate and unregisters in onDestroy. It reports page start and end to the
 * analytics agent in onResume and onPause. It hands Volley requests to the application queue with
 * this fragment, the same object onDestroy passes to cancelRequestQueue. Subclass state is kept as
 * a nested bundle inside the fragment arguments: onDestroyView and onSaveInstanceState fill it
 * through onSaveState, and onActivityCreated hands it to onRestoreState or, when there is none,
 * calls onFirstTimeLaunched.
 */
package com.fendelia.meiqiao.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.fendelia.lib.eventbus.ErrorMsgEvent;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.utils.update.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类fragment
 */
public class BaseFragment<A extends FragmentActivity> extends Fragment {
    /**
     * Key of the nested state bundle inside the arguments bundle; both the read and the write use
     * it.
     */
    public static final String SAVE_BUNDLE = "save_bundle";
    /**
     * Must be assigned in onCreateView (the recycler subclasses do this); fv throws while it is
     * still null.
     */
    public View rootView;

    @SuppressWarnings("unchecked")
    public A getBaseActivity() {
        // The cast to A is unchecked and erased, so a host of another type only fails with
        // ClassCastException where the caller uses the result as A.
        return (A) getActivity();
    }

    /**
     * Last state built by saveState; it is kept between calls so that a later save with no view
     * writes this copy again.
     */
    protected Bundle savedState;

    //从保存状态中恢复
    private void restoreState() {
        if (this.savedState != null) {
            this.onRestoreState(this.savedState);
        }
    }

    //从Fragment上下文中恢复状态
    private boolean restoreStateFromArguments() {
        Bundle b = this.getArguments();
        // State only survives when the fragment was given arguments; with null arguments there is
        // nowhere to read it from or write it to.
        this.savedState = b != null ? b.getBundle(SAVE_BUNDLE) : null;

        if (this.savedState != null) {
            this.restoreState();
            return true;
        }
        return false;
    }

    //获取当前状态
    private Bundle saveState() {
        Bundle state = new Bundle();
        this.onSaveState(state);
        return state;
    }

    //将当前状态保存到Fragment上下文中
    private void saveStateToArguments() {
        // With no view, such as onSaveInstanceState after onDestroyView, the bundle saved at
        // onDestroyView is written again instead of an empty one.
        if (this.getView() != null) this.savedState = this.saveState();
        if (this.savedState != null) {
            Bundle b = this.getArguments();
            // The nested bundle goes into the existing arguments object, which stays with the
            // fragment when its view or instance is recreated.
            if (b != null) b.putBundle(SAVE_BUNDLE, this.savedState);
        }
    }

    /**
     * 根据Id查找rootView中的View
     *
     * @param id R.id
     * @param <V>
     * @return View or null
     */
    protected <V extends View> V fv(int id) {
        // Throws instead of returning null, so calling fv before onCreateView fails with the class
        // name in the message; a missing id still yields null, and a wrong V fails at the caller.
        if (rootView == null)
            throw new NullPointerException(getClass().getSimpleName() + "rootView is null");
        return (V) rootView.findViewById(id);
    }

    /**
     * 初始化错误监听
     *
     * @return
     */
    protected OnErrorListener initErrorListener() {
        // Each call builds a new listener that routes API error text to onErrorShow, so overriding
        // onErrorShow changes the handling for every listener made here.
        return new OnErrorListener() {
            @Override
            public void onError(String msg) {
                onErrorShow(msg);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In the recycler subclasses this runs inside their super call, before initView and
        // initData, so onRestoreState and onFirstTimeLaunched overrides there run before the list
        // views and adapter exist.
        if (!this.restoreStateFromArguments()) {
            this.onFirstTimeLaunched();
        }
    }

    /**
     * create
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering a class with no @Subscribe method; onErrorEvent gives every
        // subclass one.
        EventBus.getDefault().register(this);
    }

    /**
     * create view
     * main ui
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * destroy
     * remove request
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Uses the same fragment object that requestData passed to addRequestQueue.
        MqApplication.getInstance().cancelRequestQueue(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.saveStateToArguments();
    }

    /**
     * recycler
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * eventbus callback
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorMsgEvent event) {
    }

    protected void onErrorShow(String errMsg) {
        showMsg(errMsg);
    }

    protected void onFirstTimeLaunched() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onPausePageStatics();
    }

    /**
     * 数据统计 页面结束
     */
    protected void onPausePageStatics() {
        // The page name is "MQ:" plus the runtime class name, so each subclass is tracked
        // separately and matches the name onPageStart sent in onResume.
        MobclickAgent.onPageEnd("MQ:" + this.getClass().getSimpleName());
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumePageStatistics();
    }

    /**
     * 页面统计
     */
    protected void onResumePageStatistics() {
        MobclickAgent.onPageStart("MQ:" + this.getClass().getSimpleName());
    }

    /**
     * 保存当前配置
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.saveStateToArguments();
    }

    protected void onSaveState(Bundle outState) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 请求数据
     *
     * @param req
     */
    protected void requestData(Request req) {
        if (!NetworkUtil.isConnected()) {
            // When offline, the request is never queued; its own error listener gets a
            // NetworkError at once, on the calling thread, so callers handle offline like any
            // other failure.
            req.getErrorListener().onErrorResponse(new NetworkError());
            return;
        }

        MqApplication.getInstance().addRequestQueue(req, this);
    }

    /**
     * 显示提示
     *
     * @param res
     */
    public void showMsg(int res) {
        ToastUtils.showShort(getActivity(), res);
    }

    /**
     * 显示提示
     *
     * @param msg
     */
    public void showMsg(String msg) {
        ToastUtils.showShort(getActivity(), msg);
    }

}
