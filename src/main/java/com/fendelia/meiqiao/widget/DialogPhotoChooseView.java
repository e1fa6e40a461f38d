/*
 * Dialog body with album, camera and cancel buttons. The album and camera buttons run the listener
 * set for them, if any, and then close the dialog through the inherited exit hook. Cancel only
 * closes the dialog.
 */
package com.fendelia.meiqiao.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fendelia.meiqiao.R;

/**
 * 选择头像来源：相册、拍照、取消
 */
public class DialogPhotoChooseView extends DialogView {

    /**
     * Both start as null. A button without a listener still closes the dialog.
     */
    private OnClickListener mAlbumListener, mCameraListener;

    public DialogPhotoChooseView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Clears any existing children so that the inflated layout becomes the only child.
        removeAllViews();
        // Inflated without attaching, so the layout params given to addView below are the ones
        // that apply.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_photo_choose, this, false);

        // 先执行各自的监听，再关闭对话框；取消只关闭对话框
        rootView.findViewById(R.id.btn_photo_album).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after construction still
                // takes effect.
                if (mAlbumListener != null) {
                    mAlbumListener.onClick(v);
                }
                exit();
            }
        });
        rootView.findViewById(R.id.btn_photo_camera).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraListener != null) {
                    mCameraListener.onClick(v);
                }
                exit();
            }
        });
        rootView.findViewById(R.id.btn_photo_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        addView(rootView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void exit() {
        // mExitDialog comes from the parent and may be null. In that case a click runs only the
        // listener and the dialog stays open.
        if (mExitDialog != null) {
            mExitDialog.exitDialog();
        }
    }

    /**
     * 相册按钮的点击监听，返回自身便于链式调用
     */
    public DialogPhotoChooseView setAlbumListener(OnClickListener listener) {
        this.mAlbumListener = listener;
        return this;
    }

    /**
     * 拍照按钮的点击监听，返回自身便于链式调用
     */
    public DialogPhotoChooseView setCameraListener(OnClickListener listener) {
        this.mCameraListener = listener;
        return this;
    }
}
