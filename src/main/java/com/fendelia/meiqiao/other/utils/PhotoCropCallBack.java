/*
 * Callback receiving either the cropped photo's Uri or a failure message.
 */
package com.fendelia.meiqiao.other.utils;

import android.net.Uri;

public interface PhotoCropCallBack {
    public void onPhotoCropped(Uri uri);
    void onFailed(String msg);
}
