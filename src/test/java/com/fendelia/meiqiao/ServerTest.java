package com.fendelia.meiqiao;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.entrance.AppConfig;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import localserver.MqServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the local server (stubs/localserver) and points the app at it, as the setting does.
 */
public abstract class ServerTest {
    protected static MqServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MqServer.start();
        System.setProperty(AppConfig.KEY_BASE_URL, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(AppConfig.KEY_BASE_URL);
        server.stop();
    }

    /** Runs the main looper (where Volley delivers) until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Signs in through the server and keeps the session and profile, as the sign-in screen does. */
    public static User signIn(String cell, String password) throws Exception {
        final AtomicReference<SignInBiz> reply = new AtomicReference<>();
        MqApplication.getInstance().addRequestQueue(ClientApi.signIn(cell, password, "", reply::set, null), server);
        await(() -> reply.get() != null);
        UserAccessUtil.save(MqApplication.getInstance(), reply.get().getUser());
        return reply.get().getUser();
    }

    public static void type(Activity activity, int id, String text) throws Exception {
        await(() -> activity.findViewById(id) != null);
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) throws Exception {
        await(() -> activity.findViewById(id) != null);
        activity.findViewById(id).performClick();
    }
}
