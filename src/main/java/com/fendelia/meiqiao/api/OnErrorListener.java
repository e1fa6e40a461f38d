/*
 * Callback that delivers an error message as plain text.
 */
package com.fendelia.meiqiao.api;

public interface OnErrorListener {
    void onError(String msg);
}
