package com.fendelia.meiqiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.fendelia.lib.api.executor.VolleyExecute;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.business.SignInBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.entrance.AppConfig;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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

    /** Screens started with start(); ended after each test, so none stays subscribed to later tests' events. */
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Ends the screens started with start(), and cancels the requests of both client layers and the
     * image loads that are still in flight (a live's poll, say): a reply handed to a screen of this
     * test while the next one is being set up runs before Robolectric has its application again.
     */
    @After
    public void endTest() throws Exception {
        for (ActivityController<? extends Activity> controller : screens) {
            controller.pause().stop().destroy();
        }
        screens.clear();
        ImageLoader.getInstance().stop();
        Field app = MqApplication.class.getDeclaredField("requestQueue");
        Field async = VolleyExecute.class.getDeclaredField("mRequestQueue");
        app.setAccessible(true);
        async.setAccessible(true);
        for (Object queue : new Object[]{app.get(MqApplication.getInstance()), async.get(null)}) {
            if (queue != null) {
                ((RequestQueue) queue).cancelAll(request -> true);
            }
        }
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
