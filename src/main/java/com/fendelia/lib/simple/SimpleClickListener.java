/*
 * Implements OnClickListener with an empty onClick, so clicks have no effect.
 */
package com.fendelia.lib.simple;

import android.view.View;

/**
 * 一般点击事件的监听
 */
public class SimpleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        //do nothing
    }
}
