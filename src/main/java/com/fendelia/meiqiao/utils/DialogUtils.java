/*
 * Static helpers that build and show common dialogs on a given Activity, returning the dialog
 * where the caller has to dismiss it later.
 */
package com.fendelia.meiqiao.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.widget.DialogView;

/**
 * 常用对话框
 */
public class DialogUtils {

    /**
     * 从底部弹出view；DialogView点选后通过ExitDialog关闭对话框
     */
    public static Dialog showBottomDialog(Activity activity, View view) {
        final Dialog dialog = new Dialog(activity, R.style.yct_PanelDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only DialogView content gets an exit hook; any other view has to be closed through the
        // returned Dialog.
        if (view instanceof DialogView) {
            ((DialogView) view).setExitDialog(new DialogView.ExitDialog() {
                @Override
                public void exitDialog() {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }

    public static Dialog showLoading(Activity activity, String msg) {
        // The dialog is indeterminate and not cancelable, so the back key cannot close it and the
        // caller must dismiss the returned dialog.
        return ProgressDialog.show(activity, null, msg, true, false);
    }

    public static void confirm(Activity activity, String msg, DialogInterface.OnClickListener positive) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确认", positive)
                .setNegativeButton("取消", null)
                .show();
    }

    public static void confirmReload(Activity activity, DialogInterface.OnClickListener reload) {
        // Reuses confirm, so the reload runs only when the positive button is pressed.
        confirm(activity, "直播连接中断，是否重新加载?", reload);
    }
}
