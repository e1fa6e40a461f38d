/*
 * Dialog callback reporting a confirmed parent and child id, or cancel.
 */
package com.fendelia.meiqiao.other.interaction;

import com.fendelia.lib.dialog.InteractionCallback;

public interface WheelCallback extends InteractionCallback {

    void onSure(int parentId, int childId);

    void onCancel();
}
