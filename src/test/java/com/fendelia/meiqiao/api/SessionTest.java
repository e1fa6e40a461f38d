/*
 * Signs in against the local server, saves the user, and checks that a profile request then gets
 * the signed-in data. After the saved user is cleared, the same request must get the signed-out
 * data. One AtomicReference collects either the reply or an error message, so await ends on
 * whichever comes first, and a later cast fails if an error arrived.
 */
package com.fendelia.meiqiao.api;

import android.content.Context;

import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.bean.HomeMineBean;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mq_app reply header becomes the session, sent back as Cookie; clearing it signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends ServerTest {

    @Test
    public void signInKeepsTheSessionUntilCleared() throws Exception {
        Context context = MqApplication.getInstance();
        final AtomicReference<Object> reply = new AtomicReference<>();
        OnErrorListener onError = new OnErrorListener() {
            @Override
            public void onError(String msg) {
                reply.set(msg);
            }
        };
        // The reply lambda and onError write into the same reference, so a server failure ends the
        // wait with a String instead of a timeout.
        MqApplication.getInstance().addRequestQueue(ClientApi.signIn("13800000001", "123456", "", r -> reply.set(r), onError), this);
        await(() -> reply.get() != null);
        SignInBiz biz = (SignInBiz) reply.get();
        assertEquals(0, biz.status);
        UserAccessUtil.save(context, biz.getUser());
        assertTrue(UserAccessUtil.isSignIn(context));
        assertEquals("小俏", UserAccessUtil.access(context).getNickname());

        // Reset before each request so that await waits for the new reply instead of seeing the
        // previous one.
        reply.set(null);
        MqApplication.getInstance().addRequestQueue(ClientApi.getHomeMine(r -> reply.set(r), onError), this);
        await(() -> reply.get() != null);
        assertEquals(0, ((HomeMineBean) reply.get()).status);
        // A count of 1 while signed in and 0 after clearing tells the two sessions apart. That
        // difference shows the session is sent with the request and dropped on sign-out.
        assertEquals("1", ((HomeMineBean) reply.get()).getData().getDresserCount());

        // Clearing the saved user is the whole sign-out, and no server call is made for it.
        UserAccessUtil.clear(context);
        assertFalse(UserAccessUtil.isSignIn(context));
        reply.set(null);
        MqApplication.getInstance().addRequestQueue(ClientApi.getHomeMine(r -> reply.set(r), onError), this);
        await(() -> reply.get() != null);
        assertEquals("0", ((HomeMineBean) reply.get()).getData().getDresserCount());
    }
}
