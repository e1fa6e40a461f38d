/*
 * Runs the splash screen under Robolectric against the ServerTest server and checks where it
 * leads: the guide on a first launch, the ad with its countdown and skip on later launches, and
 * straight to main when the splash endpoint fails. frames() drives time by laying out and drawing
 * the window and then advancing the main looper in 16 ms steps, stopping early once its condition
 * holds. The value 42 stored under sp_splash_guide_code marks the guide as seen, so a test that
 * wants the ad writes it first. The remaining tests build MainActivityGroup, with
 * ShadowLocalActivityManager configured, to check which tab activity fills the content and when
 * the start-live button shows.
 */
package com.fendelia.meiqiao.entrance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fendelia.lib.utils.SharePrefUtil;
import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.ShadowLocalActivityManager;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.controller.activity.TabLiveActivity;
import com.fendelia.meiqiao.controller.activity.TabMeActivity;
import com.fendelia.meiqiao.controller.activity.TabVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Splash to the main screen, and the main screen's tabs and start-live button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class MainTest extends ServerTest {

    /** Draws frames as the screen would (the splash fade ends on a frame), for ms milliseconds or until done; the ad image loads meanwhile. */
    private static void frames(Activity activity, int ms, java.util.concurrent.Callable<Boolean> done) throws Exception {
        // A single bitmap is reused for every frame, and drawing into it runs the draw pass on
        // which the fade ends.
        Bitmap frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // done is checked before every step, and each step covers 16 ms of looper time. With ms =
        // 5000, t runs from 0 to 4992, which gives at most 313 steps.
        for (int t = 0; t < ms && !done.call(); t += 16) {
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 360, 640);
            decor.draw(new Canvas(frame));
            // idleFor moves the main looper's clock forward by one frame and runs whatever becomes
            // due in that span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // A short real sleep on each step lets work on other threads advance, since those
            // threads run on the wall clock rather than the looper's.
            Thread.sleep(5);
        }
    }

    private static String main(Activity splash) {
        // Returns the class name of the next activity this one started. It throws if none was
        // started.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheGuideOnceThenMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AdsBanner guide = splash.findViewById(R.id.splash_guide);
        // Nothing is stored under the guide code yet, so the guide appears within the 5000 ms.
        frames(splash, 5000, () -> guide.getVisibility() == View.VISIBLE);
        // Showing the guide stores 42 under the key that later launches read.
        assertEquals(42, SharePrefUtil.getInt(splash, "sp_splash_guide_code", 0));
        frames(splash, 3000, () -> false);
        // After a further 3000 ms the guide is still up, so the guide does not time out into main.
        assertEquals(View.VISIBLE, guide.getVisibility());

        ViewPager pager = guide.getViewPager();
        // There are three guide pages, and the last one, at index 2, is made current before
        // clicking.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Every pager child that has a click listener is clicked, because the pager's child order
        // need not match its page order.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(splash.isFinishing());
        assertEquals(MainActivityGroup.class.getName(), main(splash));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A second launch skips the guide and finishes on its own within 20000 ms.
        frames(again, 20000, again::isFinishing);
        assertEquals(View.GONE, ((View) again.findViewById(R.id.splash_guide)).getVisibility());
    }

    @Test
    public void laterLaunchShowsTheAdWithCountdownAndSkip() throws Exception {
        // Marks the guide as seen so that this launch goes to the ad.
        SharePrefUtil.put(MqApplication.getInstance(), "sp_splash_guide_code", 42);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View ads = splash.findViewById(R.id.splash_ads_layout);
        frames(splash, 20000, () -> ads.getVisibility() == View.VISIBLE);
        assertEquals("跳过\n3 s", ((TextView) splash.findViewById(R.id.splash_ads_count)).getText().toString());
        frames(splash, 1100, () -> false);
        // The countdown reads 3 s when the ad appears and 2 s after 1100 ms more.
        assertEquals("跳过\n2 s", ((TextView) splash.findViewById(R.id.splash_ads_count)).getText().toString());
        splash.findViewById(R.id.splash_ads_count).performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityGroup.class.getName(), main.getComponent().getClassName());
        // Skipping with the countdown button opens main without a banner extra.
        assertNull(main.getSerializableExtra("banner"));

        SplashActivity tapped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        frames(tapped, 20000, () -> tapped.findViewById(R.id.splash_ads_layout).getVisibility() == View.VISIBLE);
        // Tapping the ad itself passes banner 100 and the splash event name to main.
        tapped.findViewById(R.id.splash_ads).performClick();
        Intent withBanner = shadowOf(tapped).getNextStartedActivity();
        assertEquals(100, ((Banner) withBanner.getSerializableExtra("banner")).getId());
        assertEquals("splash", withBanner.getStringExtra("eventName"));
        MainActivityGroup opened = Robolectric.buildActivity(MainActivityGroup.class, withBanner).setup().get();
        // When MainActivityGroup is built with that intent, it opens the shop web screen for the
        // banner.
        assertEquals("com.fendelia.meiqiao.controller.activity.YouzanH5Activity", main(opened));

        SplashActivity counted = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A third launch that is left alone reaches main once the countdown runs out.
        frames(counted, 20000, counted::isFinishing);
        assertEquals(MainActivityGroup.class.getName(), main(counted));
    }

    @Test
    public void withoutTheServerSplashGoesStraightToMain() throws Exception {
        SharePrefUtil.put(MqApplication.getInstance(), "sp_splash_guide_code", 42);
        // The splash endpoint fails for this test, and the finally block resets it so that later
        // tests get the ad again.
        server.setFailing("splash/getSplash");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            frames(splash, 4000, splash::isFinishing);
            assertTrue(splash.isFinishing());
            // Within 4000 ms the screen has left, and the ad layout never became visible.
            assertEquals(View.GONE, ((View) splash.findViewById(R.id.splash_ads_layout)).getVisibility());
            assertEquals(MainActivityGroup.class.getName(), main(splash));
        } finally {
            server.setFailing(null);
        }
    }

    @Test
    public void tabsSwitchAndVideoIsTheDefault() throws Exception {
        MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
        FrameLayout content = group.findViewById(R.id.main_content);
        // Only checks that the content has some top padding greater than zero, not its exact
        // value.
        assertTrue(content.getPaddingTop() > 0);
        assertTrue(group.getLocalActivityManager().getActivity("tab_video") instanceof TabVideoActivity);
        // The video tab is built at start, and its window's decor view is the content's first
        // child.
        assertEquals(group.getLocalActivityManager().getActivity("tab_video").getWindow().getDecorView(), content.getChildAt(0));

        // Each radio button puts its own tab activity's decor view into the content.
        group.findViewById(R.id.rb_live).performClick();
        assertTrue(group.getLocalActivityManager().getActivity("tab_live") instanceof TabLiveActivity);
        assertEquals(group.getLocalActivityManager().getActivity("tab_live").getWindow().getDecorView(), content.getChildAt(0));
        group.findViewById(R.id.rb_me).performClick();
        assertTrue(group.getLocalActivityManager().getActivity("tab_me") instanceof TabMeActivity);
        // The content still holds a single child, so the previous tab's view is replaced rather
        // than stacked on top.
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void startLiveButtonOnlyForASignedInTalent() throws Exception {
        MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
        View fab = group.findViewById(R.id.fab_start_live);
        // The start-live button starts hidden, before anyone has signed in.
        assertEquals(View.GONE, fab.getVisibility());
        signIn("13800000001", "123456");
        await(() -> true);
        // Signing in with the first account leaves the button hidden.
        assertEquals(View.GONE, fab.getVisibility());
        signIn("13800000002", "888888");
        // Signing in with the second account makes the button visible.
        await(() -> fab.getVisibility() == View.VISIBLE);

        fab.performClick();
        Intent prepare = shadowOf(group).getNextStartedActivity();
        assertNotNull(prepare);
        assertEquals("com.fendelia.meiqiao.controller.activity.LivePrepareActivity", prepare.getComponent().getClassName());

        MainActivityGroup normal = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
        // A newly built MainActivityGroup shows the button at once, so the signed-in state
        // outlasts the screen that signed in.
        assertEquals(View.VISIBLE, ((View) normal.findViewById(R.id.fab_start_live)).getVisibility());
    }
}
