package com.fendelia.meiqiao;

import android.os.Looper;

import com.fendelia.meiqiao.entrance.AppConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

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
}
