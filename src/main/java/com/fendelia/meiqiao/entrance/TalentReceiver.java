/*
 * Shows MainActivityGroup's start-live button when a broadcast says the user is a talent, and
 * hides it otherwise.
 */
package com.fendelia.meiqiao.entrance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TalentReceiver extends BroadcastReceiver {
    final MainActivityGroup mainActivityGroup;

    TalentReceiver(MainActivityGroup mainActivityGroup) {
        this.mainActivityGroup = mainActivityGroup;
    }

    /**
     * 判断是否是达人
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1 and hides the button; only the value 1 shows it.
        if (intent.getIntExtra("ext_is_talent",-1) == 1) mainActivityGroup.fabStartLive.show();
        else mainActivityGroup.fabStartLive.hide();
    }
}
