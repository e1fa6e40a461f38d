package com.fendelia.meiqiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the host's part of starting the app on a phone. With the local server
 * up it sends the launcher intent from the manifest, draws a frame every 16 ms as the screen would,
 * follows each screen to the next, and prints every screen's visible text and writes a PNG of it
 * to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowLocalActivityManager.class)
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        Activity app = Robolectric.setupActivity(Activity.class);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File out = new File("target/start");
        out.mkdirs();
        int screen = 0;
        // The first launch stops at the guide, which waits for the user; the next launch goes on.
        for (int launch = 1; launch <= 2; launch++) {
            Intent intent = launcher;
            Activity activity = null;
            while (intent != null && screen < 8) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
                for (int ms = 0; ms < 20000 && !activity.isFinishing(); ms += 16) {
                    draw(activity, frame);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                    Thread.sleep(5);
                }
                draw(activity, frame);
                String name = ++screen + "-" + activity.getClass().getSimpleName();
                System.out.println("== " + name + ":" + visibleText(activity.getWindow().getDecorView()));
                try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
            }
            if (activity != null && !activity.getComponentName().equals(launcher.getComponent())) {
                return;
            }
        }
    }

    private static void draw(Activity activity, Bitmap frame) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(frame.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(frame.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, frame.getWidth(), frame.getHeight());
        decor.draw(new Canvas(frame));
    }

    private static String visibleText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
