/*
 * Base activity that wires shared screen behaviour: a title bar, toast and dialog helpers, and
 * error callbacks that end in a toast. Lifecycle hooks pair up. onCreate and onDestroy register
 * and unregister with the EventBus, and they bracket the Volley requests queued through
 * requestData, which are tagged with the activity and cancelled in onDestroy. onResume and onPause
 * report page start and end to Umeng analytics under the same getPageName value.
 */
package com.fendelia.meiqiao.base.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fendelia.lib.api.base.ApiResult;
import com.fendelia.lib.eventbus.ErrorMsgEvent;
import com.fendelia.lib.utils.ToastUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ApiBiz;
import com.fendelia.meiqiao.api.OnErrorListener;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.utils.update.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The cast is unchecked. A view of the wrong type fails with ClassCastException where the
     * result is assigned, not here.
     */
    public static <V extends View> V fv(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    public <V extends View> V fv(int id) {
        return (V) findViewById(id);
    }

    /**
     * 防止界面重复点击
     */
    private long mLastClickTime = 0;

    /**
     * Set only by setupToolbar, so both setTitle overloads need setupToolbar to have run first.
     */
    private TextView tvTitle;

    private boolean isPage = true;
    private String pageName;

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 异步初始化view的数据
     *
     * @param requestCode 请求码
     */
    public void loadAsyncData(int requestCode) {

    }

    /**
     * 加载头部布局
     */
    protected void setupToolbar(boolean showBack, int rightResId) {
        // The layout must contain tvBack, tvTitle and ivMenu0. A missing id leaves a null view and
        // this method fails.
        ImageView ivBack = fv(R.id.tvBack);
        tvTitle = fv(R.id.tvTitle);
        ImageView ivRight = fv(R.id.ivMenu0);

        if (showBack) {
            ivBack.setEnabled(true);
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            ivBack.setEnabled(false);
            ivBack.setVisibility(View.INVISIBLE);
        }

        // -1 hides the right button. Any other value only turns on its click routing, and the
        // value itself is not applied to the view.
        if (rightResId == -1) {
            ivRight.setVisibility(View.INVISIBLE);
        } else {
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBarRight(v);
                }
            });
        }

    }

    /**
     * 设置状态栏颜色
     */
    protected void setStatusStyle(int color) {
        SystemBarTintManager statusBarUtil = new SystemBarTintManager(this);
        statusBarUtil.setStatusBarTintEnabled(true);
        statusBarUtil.setStatusBarTintResource(color);
    }

    /**
     * initView
     */
    protected void initView() {

    }

    /**
     * Adapts OnErrorListener to this activity, so API errors end in onErrorShow and, unless
     * overridden, in a toast.
     */
    protected OnErrorListener initErrorListener() {
        return new OnErrorListener() {
            @Override
            public void onError(String msg) {
                onErrorShow(msg);
            }
        };
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }


    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }


    protected void onTitleBarRight(View view) {
        onMenuClick(view);
    }

    protected void onMenuClick(View view) {
    }

    /**
     * 统计页面：isPage为false时由getPageName按当前内容给出页面名
     */
    protected void setPageName(boolean isPage, String name) {
        this.isPage = isPage;
        this.pageName = name;
    }

    protected boolean isPage() {
        return isPage;
    }

    protected String getPageName() {
        // Without an explicit name, a subclass called FooActivity reports as "MQ:FooActivity".
        return pageName != null ? pageName : "MQ:" + this.getClass().getSimpleName();
    }

    /**
     * 接口请求失败的默认处理
     */
    public void onFail(ApiBiz apiBiz) {
        showMsg(apiBiz.msg);
    }

    /**
     * Lets API callbacks fall back to the owning activity's onFail. Subclasses supply only the
     * success handling.
     */
    public static abstract class BaseApiResult<B extends ApiBiz> implements ApiResult<B> {
        protected BaseActivity activity;

        public BaseApiResult(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFail(ApiBiz apiBiz) {
            activity.onFail(apiBiz);
        }
    }

    /**
     * 默认错误显示
     */
    protected void onErrorShow(String msg) {
        showMsg(msg);
    }

    /**
     * 防抖机制
     */
    public boolean isSingalClick(int mills) {
        long time = SystemClock.elapsedRealtime();
        // With mills = 500 and a last accepted click at 1000, a click at 1300 gives 300 < 500 and
        // is rejected. One at 1600 passes and becomes the new reference time. Rejected clicks do
        // not move the reference.
        if (time - mLastClickTime < mills) {
            return false;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        return true;
    }

    public void showMsg(String msg) {
        ToastUtils.showShort(this, msg);
    }

    public void showMsg(int resId) {
        ToastUtils.showShort(this, resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels every request that requestData queued with this activity as its tag, so no
        // callbacks arrive after destruction.
        MqApplication.getInstance().cancelRequestQueue(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorEvent(ErrorMsgEvent event) {
    }

    protected void requestData(Request request) {
        if (!NetworkUtil.isConnected()) {
            // When offline, the error listener is called at once on the calling thread with a
            // NetworkError, and the request is never queued.
            request.getErrorListener().onErrorResponse(new NetworkError());
        } else {
            MqApplication.getInstance().addRequestQueue(request, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPausePageStatics();

    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumePageStatistics();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * onpause的时候确定页面结束的统计方法
     */
    protected void onPausePageStatics() {
        // Uses the same getPageName as onPageStart, so start and end events pair up in the
        // analytics.
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
    }

    /**
     * onresume的时候确定页面开始的统计方法
     */
    protected void onResumePageStatistics() {
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    /**
     * 弹出确认对话框
     */
    public void showDialog(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onDialogPositive();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDialogNegative();
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The buttons are coloured in the show listener because AlertDialog creates its buttons
        // only when the dialog is shown.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.color_pink));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.c_6a7682));
            }
        });
        alertDialog.show();
    }

    public void onDialogPositive() {

    }

    public void onDialogNegative() {
    }

}
