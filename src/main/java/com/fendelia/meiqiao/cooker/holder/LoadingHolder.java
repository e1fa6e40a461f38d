/*
 * Drives a loading and error panel inside a layer. show reveals the state panel with the loading
 * string and the progress bar, ShowError reveals it with a message and no progress bar, and hide
 * removes it from layout. initView looks up the views and initEvent wires the retry button. A
 * retry tap throws a RuntimeException if no listener is set by then; otherwise it forwards to
 * notifyRetryToLoadingData. Callers set the state image and the retry button's visibility
 * separately.
 */
package com.fendelia.meiqiao.cooker.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendelia.lib.base.vh.LayerHolder;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.other.interaction.LoadingListener;

public class LoadingHolder extends LayerHolder<LoadingListener> {

    //状态提示图象, 通过 setStateImg 设置
    private ImageView ivState;
    private ProgressBar pbState;
    private TextView tvState;
    //重新加载功能
    private Button btnRetry;
    private LinearLayout llState;

    public void ShowError(String errorMsg) {
        llState.setVisibility(View.VISIBLE);
        setStateText(errorMsg, false);
    }

    public void hide() {
        llState.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    throw new RuntimeException("请调用 setup(View rootView, Listener layerListener) 方法, 初始化 LayerHolder.");
                }
                listener.notifyRetryToLoadingData();
            }
        });
    }

    @Override
    protected void initView() {
        llState = fv(R.id.llState);


        ivState = fv(R.id.ivState);
        pbState = fv(R.id.pbState);
        tvState = fv(R.id.tvState);
        btnRetry = fv(R.id.btnRetry);
    }

    public void setRetryVisibility(boolean retryVisibility) {
        if (retryVisibility) {
            btnRetry.setVisibility(View.VISIBLE);
        } else {
            btnRetry.setVisibility(View.GONE);
        }
    }

    public void setStateImg(Drawable drawable) {
        if (drawable != null) {
            ivState.setImageDrawable(drawable);
            ivState.setVisibility(View.VISIBLE);
        } else {
            ivState.setVisibility(View.GONE);
        }
    }

    public void setStateText(String stateText, boolean pbVisibility) {
        // stateText must be non-null because trim is called on it. Blank or whitespace-only text
        // keeps the previous message, but the progress bar visibility is still updated.
        if (!TextUtils.isEmpty(stateText.trim())) {
            tvState.setText(stateText);
        }
        if (pbVisibility) {
            pbState.setVisibility(View.VISIBLE);
        } else {
            pbState.setVisibility(View.GONE);
        }
    }

    public void show() {
        llState.setVisibility(View.VISIBLE);
        // The string is read through layer's resources, so layer must already be non-null when
        // show is called.
        tvState.setText(layer.getResources().getString(R.string.loading));
        pbState.setVisibility(View.VISIBLE);
    }
}
