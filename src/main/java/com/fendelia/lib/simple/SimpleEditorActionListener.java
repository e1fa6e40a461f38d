/*
 * Logs the name of each recognised IME action at error level under a fixed tag, and reports every
 * editor action as handled.
 */
package com.fendelia.lib.simple;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fendelia.lib.utils.LogUtil;

public class SimpleEditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action IDs without a case, such as custom ones, log nothing but still return true.
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                LogUtil.e("BALLACK", "IME_ACTION_UNSPECIFIED");
                break;
            case EditorInfo.IME_ACTION_NONE:
                LogUtil.e("BALLACK", "IME_ACTION_NONE");
                break;
            case EditorInfo.IME_ACTION_GO:
                LogUtil.e("BALLACK", "IME_ACTION_GO");
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                LogUtil.e("BALLACK", "IME_ACTION_SEARCH");
                break;
            case EditorInfo.IME_ACTION_SEND:
                LogUtil.e("BALLACK", "IME_ACTION_SEND");
                break;
            case EditorInfo.IME_ACTION_NEXT:
                LogUtil.e("BALLACK", "IME_ACTION_NEXT");
                break;
            case EditorInfo.IME_ACTION_DONE:
                LogUtil.e("BALLACK", "IME_ACTION_DONE");
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                LogUtil.e("BALLACK", "IME_ACTION_PREVIOUS");
                break;
        }
        // Returning true consumes the action, so the TextView's own handling, such as moving focus
        // on Next, does not run.
        return true;
    }
}
