/*
 * Drives the video screens under Robolectric against the local server that ServerTest provides:
 * the video tab with its tabs, rows and banner, the video detail player, and the product video.
 * The tab's lists show only after a real layout, so the helpers measure the window, bind rows
 * through the list's adapter and open banner pages through the pager adapter. Screens started by
 * taps are read from the application shadow's started-activity queue, either at once or by polling
 * when a server reply must come first. Server-side effects, such as requests, favourites and held
 * or failing endpoints, are set and checked through the inherited server object.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.fendelia.lib.api.executor.VolleyExecute;
import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.entrance.AppConfig;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video tab, watching a video, the product video, banner taps and the share sheet, through the
 * screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ServerTest {
    /** The package of the screens, which the tests name by class name. */
    static final String SCREENS = "com.fendelia.meiqiao.controller.activity.";

    /**
     * Clears recorded shares so the share tests read get(0) as their own share and an empty list
     * as no share.
     */
    @Before
    public void setUp() {
        ShareSDK.reset();
    }

    /** Lays the window out as the phone would, so pagers make their pages and lists their rows. */
    static void layout(Activity activity) {
        // Robolectric does not lay views out by itself; measuring the decor view exactly at 1080
        // by 1920 and laying it out makes pagers create pages and lists create rows.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Runs the main-thread work posted by the layout before the caller reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position as the list shows it: made and bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        // Creates a fresh holder of the item's view type and binds it, apart from the list's own
        // rows, so any position can be read or tapped without scrolling.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Binding runs the adapter's bind code with its side effects; binding the footer row asks
        // for the next page, as the paging test uses.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Pops the next screen started through the application; it returns null if none is queued, and
     * each call consumes one.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, once a request on the way has answered. */
    static Intent awaitStarted() throws Exception {
        // The reference stays null while nextStarted finds nothing: compareAndSet(null, null)
        // succeeds, but get() is null, so the wait goes on. The first non-null intent is stored
        // and ends the wait.
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> started.compareAndSet(null, nextStarted()) && started.get() != null);
        return started.get();
    }


    /** Waits for the server to get a request without running the main looper (its reply stays undelivered). */
    static void awaitRequest(String action, int count) throws Exception {
        // Polls every 10 ms for up to 500 rounds, about five seconds, while no main-looper work
        // runs, so a reply the server sends is not handled.
        for (int i = 0; i < 500 && count(action) < count; i++) {
            Thread.sleep(10);
        }
        // Exact match: one request too many fails as well as one too few.
        assertEquals(count, count(action));
    }

    static int count(String action) {
        // Counts requests whose action matches exactly, so callers compare against a count taken
        // before the step.
        int n = 0;
        for (String a : server.requests()) {
            n += a.equals(action) ? 1 : 0;
        }
        return n;
    }

    /** The video tab with its tabs built and the first tab's list loaded. */
    private static RecyclerView videoTab(TabVideoActivity activity) throws Exception {
        // The pager adapter is set only once the tabs arrive from the server.
        await(() -> activity.pagerAdapter != null);
        // Lays out the window so the pager builds the current fragment, whose view holds the list.
        layout(activity);
        RecyclerView list = activity.currentFragment.getView().findViewById(R.id.recyclerView);
        // More than one item means the banner row plus at least one video have arrived.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // Lays out again so the list lays out the rows it now has.
        layout(activity);
        return list;
    }

    @Test
    public void videoTabListsTheServersTabsAndOpensRows() throws Exception {
        TabVideoActivity activity = Robolectric.buildActivity(TabVideoActivity.class).setup().get();
        RecyclerView list = videoTab(activity);
        // The pager holds 5 tabs from the server, and the first is titled 精选.
        assertEquals(5, activity.pagerAdapter.getCount());
        assertNotNull(((ImageView) activity.findViewById(R.id.ivMenu0)).getDrawable());
        assertEquals("精选", activity.pagerAdapter.getPageTitle(0));
        // banner row, then one row per video typed by category: live, playback, forecast, video
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(3, adapter.getItemViewType(4));
        assertEquals(4, adapter.getItemViewType(7));
        assertEquals("Lily的春日口红试色直播", ((TextView) row(list, 1).findViewById(R.id.tv_video_title)).getText());

        row(list, 7).performClick();
        Intent video = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // A plain video row opens the detail with the video's id and its video_id string.
        assertEquals(7, video.getIntExtra("id", 0));
        assertEquals("CCVID0007", video.getStringExtra("video_id"));

        // Baseline count, so earlier videoPlay requests are not mistaken for the one this tap
        // sends.
        int asked = count("video/videoPlay");
        row(list, 1).performClick();
        // A live row asks the server for video/videoPlay before anything else.
        awaitRequest("video/videoPlay", asked + 1);
    }

    @Test
    public void leavingTheVideoTabBeforeALiveAnswers() throws Exception {
        ActivityController<TabVideoActivity> tab = Robolectric.buildActivity(TabVideoActivity.class).setup();
        RecyclerView list = videoTab(tab.get());
        // The server holds back its reply to video/videoPlay, so the live tap stays unanswered
        // while the tab is closed.
        server.setHeld("video/videoPlay");
        row(list, 1).performClick();
        // VolleyExecute keeps its queue in a static field, read by reflection with a null target.
        Field queue = VolleyExecute.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        AtomicBoolean answered = new AtomicBoolean();
        ((RequestQueue) queue.get(null)).addRequestFinishedListener(
                request -> answered.compareAndSet(false, request.getUrl().contains("video/videoPlay")));
        // The tab is destroyed while the request is held, and the reply is then released into a
        // screen that is gone.
        tab.pause().stop().destroy();
        server.setHeld(null);
        // The test passes once the held request finishes after the destroy, without a crash.
        await(answered::get);
    }

    @Test
    public void listRetriesAfterAnErrorPagesByLidAndRefreshes() throws Exception {
        // video/liveList fails from the start, so the live tab first shows its error state.
        server.setFailing("video/liveList");
        TabVideoActivity activity = Robolectric.buildActivity(TabVideoActivity.class).setup().get();
        RecyclerView list = videoTab(activity);
        // the live tab (id 3) loads from video/liveList, which fails until the retry
        View live = activity.pagerAdapter.getItem(1).getView();
        View state = live.findViewById(R.id.llState);
        // The state text reads 加载失败 after the failed load, and the retry button sits in the same
        // state view.
        await(() -> "加载失败".contentEquals(((TextView) state.findViewById(R.id.tvState)).getText()));
        assertEquals(View.VISIBLE, state.getVisibility());
        server.setFailing(null);
        state.findViewById(R.id.btnRetry).performClick();
        await(() -> state.getVisibility() == View.GONE);
        // After the retry, row 1 of the live list has view type 1, so live rows are shown.
        assertEquals(1, ((RecyclerView) live.findViewById(R.id.recyclerView)).getAdapter().getItemViewType(1));

        // banner + 10 videos + the loading footer; showing the footer asks the next page by the reply's lid
        assertEquals(12, list.getAdapter().getItemCount());
        // Binding the footer, row 11, starts the next-page request.
        row(list, 11);
        await(() -> list.getAdapter().getItemCount() == 14);
        row(list, 13);
        // Binding row 13, the new last row, leaves the list at 13 items.
        await(() -> list.getAdapter().getItemCount() == 13);

        SwipeRefreshLayout swipe = activity.currentFragment.getView().findViewById(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing drops the later pages, back to the first page's 12 items.
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void liveAndPlaybackRowsOpenTheirScreens() throws Exception {
        TabVideoActivity activity = Robolectric.buildActivity(TabVideoActivity.class).setup().get();
        RecyclerView list = videoTab(activity);
        row(list, 1).performClick();
        // A live row needs the server's reply before starting its screen, so the test polls with
        // awaitStarted.
        assertEquals(SCREENS + "LiveOnActivity", awaitStarted().getComponent().getClassName());
        row(list, 2).performClick();
        // A playback row starts its screen at once, with the row's LiveRoom as a Serializable
        // extra.
        Intent playback = nextStarted();
        assertEquals(SCREENS + "PlaybackDetailActivity", playback.getComponent().getClassName());
        assertEquals(2, ((LiveRoom) playback.getSerializableExtra("ext_mq_video_info")).getVideo().getId());
        row(list, 4).performClick();
        // A forecast row starts its screen at once too.
        assertEquals(SCREENS + "LiveForecastActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void bannerTapsGoWhereTheirActionSays() throws Exception {
        TabVideoActivity activity = Robolectric.buildActivity(TabVideoActivity.class).setup().get();
        RecyclerView list = videoTab(activity);
        // The banner lives in row 0, the banner row, bound fresh for this test.
        AdsBanner banner = row(list, 0).findViewById(R.id.iv_banner);

        // Page 1's action opens a video, with the same extras as a video row.
        page(banner, 1).performClick();
        Intent video = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(7, video.getIntExtra("id", 0));
        assertEquals("CCVID0007", video.getStringExtra("video_id"));

        page(banner, 2).performClick();
        Intent product = nextStarted();
        assertEquals(PlayerPortraitActivity.class.getName(), product.getComponent().getClassName());
        // Page 2 opens the product video of product 1.
        assertEquals(1, product.getIntExtra(PlayerPortraitActivity.PRODUCT_ID, 0));

        page(banner, 3).performClick();
        // Page 3 needs a server reply before the live player starts.
        Intent live = awaitStarted();
        assertEquals(SCREENS + "LivePlayerActivity", live.getComponent().getClassName());
        LiveConfig config = (LiveConfig) live.getSerializableExtra(LiveConfig.PLAY_CONFIG);
        assertEquals(LiveConfig.VIDEO_TYPE_LIVE_PLAY, config.getPlayType());
        // The live config carries the play type and the room's downstream stream address from the
        // reply.
        assertEquals("rtmp://127.0.0.1/live/1", config.getLiveRoom().getVideo().getDownstreamUrl());
    }

    static View page(AdsBanner banner, int index) {
        // Asks the pager's adapter for the page view at an index without scrolling, so every page
        // can be tapped.
        return (View) banner.getViewPager().getAdapter().instantiateItem(banner.getViewPager(), index);
    }

    @Test
    public void shopPageOpensFromBannerAndBuy() throws Exception {
        TabVideoActivity tab = Robolectric.buildActivity(TabVideoActivity.class).setup().get();
        page((AdsBanner) row(videoTab(tab), 0).findViewById(R.id.iv_banner), 0).performClick();
        // Page 0 opens a web page, whose address travels under "URL".
        assertTrue(nextStarted().getStringExtra("URL").endsWith("/web/activity/spring"));

        PlayerPortraitActivity activity = productVideo(1);
        click(activity, R.id.player_portrait_buy);
        Intent buy = nextStarted();
        assertEquals(SCREENS + "YouzanH5Activity", buy.getComponent().getClassName());
        // Buy opens the Youzan page for the product shown.
        assertTrue(buy.getStringExtra("URL").endsWith("/web/product/1"));
    }

    /** The video detail of video 7, its cover and title loaded and the player prepared on its surface. */
    private VideoDetailActivity videoDetail() throws Exception {
        // Gives the fake player a 180000 ms media with a 500 ms preparation delay; the seek test
        // derives its position from this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("dwvod://CCVID0007"), new ShadowMediaPlayer.MediaInfo(180000, 500));
        // started as a screen that ends with the test, or its timer would post progress into later tests
        VideoDetailActivity activity = start(VideoDetailActivity.class,
                VideoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 7, "CCVID0007"));
        SurfaceView surface = activity.findViewById(R.id.video_detail_surface_view);
        SurfaceHolder holder = surface.getHolder();
        // Robolectric's fake surface does not create itself, so each registered callback is told
        // the surface exists, which lets the screen attach the player.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Advancing the clock by one second passes the 500 ms preparation delay, so the player is
        // prepared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The title appears in the view with id tabLayout once the video info reply arrives.
        await(() -> "三分钟快速眼影".contentEquals(((TextView) activity.findViewById(R.id.tabLayout)).getText()));
        return activity;
    }

    @Test
    public void watchAVideoPlaySeekVolumeFullscreenFavourAndShare() throws Exception {
        signIn("13800000001", "123456");
        VideoDetailActivity activity = videoDetail();
        assertTrue(((TextView) activity.findViewById(R.id.tvHits)).getText().length() > 0);
        View play = activity.findViewById(R.id.video_detail_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        // The player object is read by reflection through getPlayer, then its shadow gives the
        // state.
        ShadowMediaPlayer player = shadowOf(getPlayer(activity));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // A second tap on the same control pauses, so play toggles.
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        SeekBar seek = activity.findViewById(R.id.video_detail_seek_bar);
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress 50 on a 0 to 100 bar is half of 180000 ms, giving 90000; the seek runs on
        // stop-tracking, after the looper idles.
        assertEquals(90000, getPlayer(activity).getCurrentPosition());

        SeekBar volume = activity.findViewById(R.id.video_detail_volume_seek_bar);
        volume.setProgress(0);
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // The volume bar drives the music stream directly, so progress 0 gives stream volume 0.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        click(activity, R.id.video_detail_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        View favor = activity.findViewById(R.id.ibFavor);
        favor.performClick();
        await(favor::isSelected);
        // The favour is checked on the server's list for this user under 41, not just in the
        // button state.
        assertTrue(server.favorites("13800000001", 41).contains(7));
        favor.performClick();
        // A second tap removes the favour; the test waits for the deselected state and then checks
        // the server.
        await(() -> !favor.isSelected());
        assertFalse(server.favorites("13800000001", 41).contains(7));

        click(activity, R.id.ibShare);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view);
        // Item 0 of the sheet is Wechat; the view argument may be null here.
        grid.performItemClick(null, 0, 0);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        ShareSDK.ShareRecord share = ShareSDK.getShares().get(0);
        assertEquals(Wechat.NAME, share.platformName);
        assertEquals("三分钟快速眼影", share.params.getTitle());
        // Video 7 is shared with its title and a share address ending in /web/share/video/7.
        assertTrue(share.params.getUrl().endsWith("/web/share/video/7"));
        // The sheet closes after a successful share.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static android.media.MediaPlayer getPlayer(VideoDetailActivity activity) throws Exception {
        // The player is a private field named "player", read by reflection.
        Field player = VideoDetailActivity.class.getDeclaredField("player");
        player.setAccessible(true);
        return (android.media.MediaPlayer) player.get(activity);
    }

    /** The product video of a product, its info loaded from the server. */
    private PlayerPortraitActivity productVideo(int productId) throws Exception {
        // Built directly with setup rather than through start.
        PlayerPortraitActivity activity = Robolectric.buildActivity(PlayerPortraitActivity.class,
                PlayerPortraitActivity.createIntent(RuntimeEnvironment.getApplication(), productId)).setup().get();
        // Waits for either the title to load or the screen to finish, since a refused product
        // closes the screen instead.
        await(() -> ((TextView) activity.findViewById(R.id.player_portrait_title)).getText().length() > 0
                || activity.isFinishing());
        return activity;
    }

    @Test
    public void productVideoPlaysFavoursAndShares() throws Exception {
        signIn("13800000001", "123456");
        PlayerPortraitActivity activity = productVideo(1);
        assertEquals("丝绒哑光口红 正红色", ((TextView) activity.findViewById(R.id.player_portrait_title)).getText().toString());
        assertEquals("显白不拔干", ((TextView) activity.findViewById(R.id.player_portrait_subtitle)).getText().toString());

        click(activity, R.id.player_portrait_start);
        // TXLivePlayer.getLastStarted gives the player the start tap used; its play URL ends with
        // the product's video path.
        TXLivePlayer player = TXLivePlayer.getLastStarted();
        assertTrue(player.getPlayUrl().endsWith("/media/video/product1.mp4"));
        click(activity, R.id.player_portrait_stop);
        assertTrue(player.isPaused());
        click(activity, R.id.player_portrait_start);
        assertTrue(player.isPlaying());

        // Records whether product 1 starts as favoured under 45, so the two taps are checked as a
        // flip and a flip back in either case.
        boolean favoured = server.favorites("13800000001", 45).contains(1);
        click(activity, R.id.player_portrait_collect);
        await(() -> server.favorites("13800000001", 45).contains(1) != favoured);
        click(activity, R.id.player_portrait_collect);
        await(() -> server.favorites("13800000001", 45).contains(1) == favoured);

        click(activity, R.id.player_portrait_share);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view);
        // Item 3 of the sheet, passed as both position and id.
        grid.performItemClick(null, 3, 3);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("丝绒哑光口红 正红色", ShareSDK.getShares().get(0).params.getTitle());
    }

    @Test
    public void refusedProductClosesWithToast() throws Exception {
        PlayerPortraitActivity activity = productVideo(999);
        // Product 999 is refused: the screen finishes and shows 商品不存在.
        assertTrue(activity.isFinishing());
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouringNeedsSignIn() throws Exception {
        // Clears the stored user, so favouring is done signed out.
        UserAccessUtil.clear(RuntimeEnvironment.getApplication());
        VideoDetailActivity video = videoDetail();
        // Waits until at least one video/watchVideo request has reached the server before tapping
        // favour.
        await(() -> count("video/watchVideo") > 0);
        click(video, R.id.ibFavor);
        // Signed out, favouring opens sign-in, both here and on the product video below.
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        PlayerPortraitActivity product = productVideo(2);
        click(product, R.id.player_portrait_collect);
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void shareSheetNeedsTheWechatClientForWechat() throws Exception {
        // ShareSDK now reports the Wechat client as missing.
        ShareSDK.setClientValid(Wechat.NAME, false);
        PlayerPortraitActivity activity = productVideo(1);
        click(activity, R.id.player_portrait_share);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view);
        // The sheet still lists 5 platforms, so the missing client is caught only on tap.
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("朋友圈", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        grid.performItemClick(null, 1, 1);
        // Tapping the 朋友圈 entry at position 1 shows 请安装微信客户端! and records no share.
        await(() -> "请安装微信客户端!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShareSDK.getShares().isEmpty());
    }
}
