/*
 * Drives the broadcaster screen against the local server. A signed-in account opens
 * LivePublisherActivity with a room whose video carries a push URL. The test waits until the
 * pusher stub is pushing to that URL, then presses back. It expects the LiveStop panel, a stopped
 * pusher, and the server's copy of video 1 moved to category 2.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.bean.entity.LiveRoom;
import com.fendelia.meiqiao.bean.entity.MqVideo;
import com.fendelia.meiqiao.controller.fragment.LiveStopPanel;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older broadcaster screen: pushes once the server answers, closes through the server to its end panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePublisherTest extends ServerTest {

    @Test
    public void broadcastsThenClosesToTheEndPanel() throws Exception {
        signIn("13800000002", "888888");
        LiveRoom room = new LiveRoom();
        room.video = new MqVideo();
        room.video.id = 1;
        room.video.upstream_url = "rtmp://127.0.0.1/push/1";
        // startActivity only records the intent on the shadow application. Building the activity
        // from that recorded intent is what runs the screen, so it sees exactly the extras
        // startActivity packed.
        LivePublisherActivity.startActivity(RuntimeEnvironment.getApplication(), -1, room);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LivePublisherActivity activity = Robolectric.buildActivity(LivePublisherActivity.class, intent).setup().get();
        // Pushing begins only after the server answers, so the last-started pusher is polled
        // rather than checked straight after setup.
        await(() -> TXLivePusher.getLastStarted() != null && TXLivePusher.getLastStarted().isPushing());
        assertEquals("rtmp://127.0.0.1/push/1", TXLivePusher.getLastStarted().getPushUrl());

        activity.onBackPressed();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("LiveStop") != null);
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("LiveStop");
        assertTrue(panel instanceof LiveStopPanel);
        assertFalse(TXLivePusher.getLastStarted().isPushing());
        // The panel alone does not show that the close reached the server; the server's stored
        // category for video 1 must now read 2.
        assertEquals(2, server.video(1).get("category").getAsInt());
    }
}
