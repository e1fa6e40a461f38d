/*
 * Shows a dialog fragment as a full-width panel docked to one screen edge. The show overloads
 * record the chosen gravity. onCreate picks a window style for that edge and keeps the gravity in
 * saved state across recreation, and onActivityCreated applies the gravity, full width and content
 * height to the dialog window.
 */
package com.fendelia.lib.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fendelia.meiqiao.R;

/**
 * 一个基本的Dialog Fragment 用于从屏幕边缘展开面板
 */
public class PanelFragment<A extends FragmentActivity, CB extends InteractionCallback> extends DFBase<A, CB> {

    /**
     * Holds a Gravity value. If none was set it stays 0, and onCreate falls back to the generic
     * panel style.
     */
    private int locationGravity;// 展示的方向
    private static final String KEY_LOCATION_GRAVITY = "locationGravity";

    /**
     * @param gravity {@link android.view.Gravity#BOTTOM}:底部弹出
     *                {@link android.view.Gravity#TOP}:顶部弹出
     */
    public void show(FragmentManager manager, String tag, int gravity) {
        // super.show commits a fragment transaction that runs later, so the gravity assigned
        // afterwards is in place before onCreate reads it.
        super.show(manager, tag);
        locationGravity = gravity;
    }

    public void showBottom(FragmentManager manager, String tag) {
        show(manager, tag, Gravity.BOTTOM);
    }

    public void showTop(FragmentManager manager, String tag) {
        show(manager, tag, Gravity.TOP);
    }

    public void showLeft(FragmentManager manager, String tag) {
        show(manager, tag, Gravity.LEFT);
    }

    public void showRight(FragmentManager manager, String tag) {
        show(manager, tag, Gravity.RIGHT);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = locationGravity;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is read back in onCreate, because a recreated fragment starts with the field at 0.
        outState.putInt(KEY_LOCATION_GRAVITY, locationGravity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            locationGravity = savedInstanceState.getInt(KEY_LOCATION_GRAVITY, locationGravity);
        // The style is chosen here because setStyle must come before the dialog is created. For
        // example, Gravity.TOP selects the top panel style, and any value other than the four
        // edges uses the generic panel style.
        if (locationGravity == Gravity.BOTTOM)
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.yct_PanelFragment_Bottom);
        else if (locationGravity == Gravity.TOP)
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.yct_PanelFragment_Top);
        else if (locationGravity == Gravity.LEFT)
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.yct_PanelFragment_Left);
        else if (locationGravity == Gravity.RIGHT)
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.yct_PanelFragment_Right);
        else// default
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.yct_PanelDialog);
    }
}
