/*
 * Sizes a dialog fragment's window relative to the display once the activity exists, and makes
 * outside taps cancel it. test applies a fixed position, size and alpha, then overwrites the size
 * with screen fractions.
 */
package com.fendelia.lib.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class DialogFragment<A extends FragmentActivity, CB extends InteractionCallback> extends DFBase<A, CB> {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        // 宽度是屏幕的90%；高度是屏幕的80%
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        // The casts truncate, so a 1080×1920 display gives 972×1536.
        int width = (int) (defaultDisplay.getWidth() * 0.9);
        int height = (int) (defaultDisplay.getHeight() * 0.8);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = height;
        lp.width = width;
        window.setAttributes(lp);
    }

    public void test() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置显示位置
        lp.x = 100;
        lp.y = 100;

        // 设置大小
        lp.width = 300;
        lp.height = 300;

        // 设置透明度
        lp.alpha = 0.7f;
        window.setAttributes(lp);

        // The second pass re-reads the attributes, so x, y and alpha from the first pass stay
        // while width and height become fractions, for example 702×1152 on 1080×1920.
        lp = window.getAttributes();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        // 高度是屏幕的60%；宽度是屏幕的65%
        lp.height = (int) (defaultDisplay.getHeight() * 0.6);
        lp.width = (int) (defaultDisplay.getWidth() * 0.65);
        window.setAttributes(lp);
    }
}
