/*
 * Exercises the live tab, watching a live, and replays through real screens built by Robolectric
 * and answered by the local server from ServerTest. Helpers send requests the way the app does
 * (reply) and advance the main looper's clock (pass), which drives the screens' timed polls, like
 * batching and playback progress. watch fetches play info, then opens LiveOnActivity from the
 * intent that startActivity recorded. Tests that hold a server path with setHeld release it later,
 * so a reply can be made to arrive after the first layout or after user taps.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.VideoPlayBean;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;
import com.fendelia.meiqiao.bean.business.PlayInfoBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.entrance.MqApplication;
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
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static com.fendelia.meiqiao.controller.activity.VideoTest.count;
import static com.fendelia.meiqiao.controller.activity.VideoTest.layout;
import static com.fendelia.meiqiao.controller.activity.VideoTest.nextStarted;
import static com.fendelia.meiqiao.controller.activity.VideoTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab, watching a live through its overlay, and replays, through the screens and the
 * local server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends ServerTest {

    @Before
    public void setUp() {
        // Shares are recorded across tests, so clearing them makes getShares().get(0) the share
        // made by the current test.
        ShareSDK.reset();
    }

    /**
     * Reads a TextView's current text by id; the cast fails if the id names another kind of view.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lets reply hand its own listener to a ClientApi request builder, so any endpoint can be
     * called with a lambda such as l -> ClientApi.videoList(2, 0, l, null).
     */
    interface Call<T> {
        Request<T> make(Response.Listener<T> listener);
    }

    /** The server's reply to a request sent as the app sends it. */
    static <T> T reply(Call<T> call) throws Exception {
        // A lambda cannot assign a local variable, so the listener stores the reply in this
        // holder, and the method returns only once a non-null value has arrived.
        AtomicReference<T> reply = new AtomicReference<>();
        // The request goes through the application's queue against the local server, as the
        // screens send theirs.
        MqApplication.getInstance().addRequestQueue(call.make(reply::set), server);
        await(() -> reply.get() != null);
        return reply.get();
    }

    /** Lets the main looper's clock run on, as time passes on the phone. */
    static void pass(long millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due within the
        // span, so delayed posts and repeating polls fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void liveTabWishesListsPastLivesAndShowsAForecast() throws Exception {
        // as on the phone, the first frame (where the pager makes its pages) comes before the reply
        server.setHeld("wish/getLiveWish");
        TabLiveActivity activity = Robolectric.buildActivity(TabLiveActivity.class).setup().get();
        layout(activity);
        // Releasing the held path only after layout makes the wish reply arrive once the pager has
        // built its pages.
        server.setHeld(null);
        int wishes = server.wishCount();
        // The expected text is built from the server's own wish count, so the test does not depend
        // on the seed number.
        await(() -> ("已有" + wishes + "人想看").equals(text(activity, R.id.tvCount)));
        assertEquals("想看什么直播？告诉我们", text(activity, R.id.tvSlogan));
        assertEquals("每晚20:00 准时开播", text(activity, R.id.tvTime));
        // A second screen, laid out only after its wish data has arrived, covers the other order:
        // reply first, then the first frame.
        TabLiveActivity early = Robolectric.buildActivity(TabLiveActivity.class).setup().get();
        await(() -> early.liveWishBiz != null);
        layout(early);
        assertEquals("每晚20:00 准时开播", text(early, R.id.tvTime));
        // One wish tap must raise the shown count by exactly one.
        click(activity, R.id.btnWish);
        await(() -> ("已有" + (wishes + 1) + "人想看").equals(text(activity, R.id.tvCount)));

        // "往期" lists tab 4 (forecasts) after the banner row; a forecast opens the dialog
        assertEquals("往期", activity.pagerAdapter.getPageTitle(1));
        RecyclerView list = activity.pagerAdapter.getItem(1).getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        View forecast = row(list, 1);
        assertEquals("夏日清透底妆预告", text(forecast, R.id.tv_video_title));
        forecast.performClick();
        // A short looper pass lets the dialog fragment commit so it can be found by its tag.
        pass(100);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("liveForecast")).getView();
        assertEquals("美妆达人Lily", text(dialog, R.id.tvNickname));
        // shown a day from now: 23 hours and 59 minutes to go
        assertEquals("23", text(dialog, R.id.tvHour));
        assertEquals("59", text(dialog, R.id.tvMinute));

        // The moments share button must produce one recorded share whose title and URL come from
        // forecast video 4.
        dialog.findViewById(R.id.ib_moment).performClick();
        await(() -> !ShareSDK.getShares().isEmpty());
        assertEquals("夏日清透底妆预告", ShareSDK.getShares().get(0).params.getTitle());
        assertTrue(ShareSDK.getShares().get(0).params.getUrl().endsWith("/web/share/video/4"));
    }

    /** A live watched as a list row opens it: its play info first, then LiveOnActivity. */
    static LiveOnActivity watch(int id) throws Exception {
        // Play info is fetched first, as a list row does, and then passed to startActivity. The
        // screen is built from the recorded intent and laid out so its recycler views have rows to
        // read.
        PlayInfoBiz info = reply(l -> ClientApi.videoPlay(id, 0, 1, l, null));
        LiveOnActivity.startActivity(RuntimeEnvironment.getApplication(), info, 0);
        LiveOnActivity activity = Robolectric.buildActivity(LiveOnActivity.class, nextStarted()).setup().get();
        layout(activity);
        return activity;
    }

    @Test
    public void watchALivePollsCommentsViewersAndProductsAndSendsAComment() throws Exception {
        signIn("13800000001", "123456");
        LiveOnActivity activity = watch(1);
        assertEquals("rtmp://127.0.0.1/live/1", TXLivePlayer.getLastStarted().getPlayUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals("美妆达人Lily", text(activity, R.id.tv_actor_name));

        // the play info's comments, then the poll's viewers (this viewer) and products
        RecyclerView comments = activity.findViewById(R.id.rv_comment);
        RecyclerView viewers = activity.findViewById(R.id.rv_audience);
        // Two comments come from the play info and one viewer from the poll. Both counts are
        // awaited together because they arrive by different requests.
        await(() -> comments.getAdapter().getItemCount() == 2 && viewers.getAdapter().getItemCount() == 1);
        assertEquals("Lily今天的妆好好看！", text(row(comments, 0), R.id.tv_content));
        // readable on the video
        assertEquals(Color.WHITE, ((TextView) row(comments, 0).findViewById(R.id.tv_content)).getCurrentTextColor());
        assertEquals("1", text(activity, R.id.btn_attend_count));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_recommend).getVisibility());

        type(activity, R.id.et_comment, "色号好正");
        click(activity, R.id.ib_send);
        // The sent comment is checked right after the click, without waiting, so it must be added
        // locally before the server answers.
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("小俏", text(row(comments, 2), R.id.tv_name));
        // The server receiving the text and the field clearing happen after the request returns,
        // so both are awaited.
        await(() -> server.comments(1).contains("色号好正") && text(activity, R.id.et_comment).isEmpty());

        // the polls leave out this viewer's own comment (a poll goes out once the last one is answered): shown once
        int polls = count("video/videoPlayData");
        await(() -> {
            pass(3000);
            return count("video/videoPlayData") > polls + 1;
        });
        assertEquals(3, comments.getAdapter().getItemCount());

        // The recommend tab swaps the same list to products, so its two rows are now products, not
        // comments.
        click(activity, R.id.tv_recommend);
        assertEquals(2, comments.getAdapter().getItemCount());
        assertEquals("丝绒哑光口红 正红色", text(row(comments, 0), R.id.tv_product_title));
    }

    @Test
    public void whenTheAnchorClosesTheLiveTheEndPanelShows() throws Exception {
        // The anchor account starts live 6 so there is a running live to watch. The viewer then
        // signs in and watches it.
        signIn("13800000003", "888888");
        LiveTest.<VideoPlayBean>reply(l -> ClientApi.livePlay(6, l, null));
        signIn("13800000001", "123456");
        LiveOnActivity activity = watch(6);
        // The test waits for at least one poll while the live is running, so the panel being null
        // is checked against a live that is open.
        await(() -> count("video/videoPlayData") > 0);
        assertTrue(activity.stopPanel == null);

        // Signing in as the anchor again is needed for liveClose, since that call is made as the
        // account that started the live.
        signIn("13800000003", "888888");
        LiveTest.<LiveCloseBiz>reply(l -> ClientApi.liveClose(6, l, null));
        // the next poll answers 4000000: the viewer asks for the summary and the end panel shows
        pass(3000);
        await(() -> activity.stopPanel != null && activity.stopPanel.getView() != null);
        View panel = activity.stopPanel.getView();
        assertEquals("护肤小课堂Mia", text(panel, R.id.tvNickname));
        // The total duration must be shown as two digits, a colon and two digits.
        assertTrue(text(panel, R.id.tvTotalDuration).matches("\\d\\d:\\d\\d"));
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());

        // On the viewer's end panel this button closes the watching screen.
        panel.findViewById(R.id.btnStartLive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commentsAreCutAt50BytesAndNeedSignIn() throws Exception {
        // Clearing the stored user signs out, so sending later must open sign-in.
        UserAccessUtil.clear(RuntimeEnvironment.getApplication());
        LiveOnActivity activity = watch(1);
        // Sixty characters are typed; the field must keep 50 and show the limit toast.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longText.append("好");
        }
        type(activity, R.id.et_comment, longText.toString());
        assertEquals(50, text(activity, R.id.et_comment).length());
        assertEquals("最多50个字节哦!一个中文算2个字节", ShadowToast.getTextOfLatestToast());

        // The server's comment count is taken before the tap, so the test can show that a
        // signed-out send posts nothing and opens SignInActivity instead.
        int posted = server.comments(1).size();
        click(activity, R.id.ib_send);
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(posted, server.comments(1).size());
    }

    @Test
    public void likeTapsAreSentInOneBatchTwoSecondsAfterTheLast() throws Exception {
        LiveOnActivity activity = watch(1);
        int likes = server.video(1).get("like_count").getAsInt();
        // Three taps 500 ms apart advance the looper by 1500 ms, and no like request may go out
        // during that time.
        int asked = count("like/likeVideo");
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.tv_likes);
            pass(500);
        }
        assertEquals(asked, count("like/likeVideo"));
        // the batch goes when more than two seconds have passed since the last tap (the clock it reads)
        Thread.sleep(2100);
        pass(1600);
        await(() -> server.video(1).get("like_count").getAsInt() == likes + 3);
        // All three taps must reach the server as a single request: likes rise by 3 while the
        // request count rises by 1.
        assertEquals(asked + 1, count("like/likeVideo"));
    }

    @Test
    public void replayDetailFavoursSharesAndPlaysTheReplay() throws Exception {
        signIn("13800000001", "123456");
        // The first replay from the list call with these arguments is the one opened.
        VideoListBiz replays = reply(l -> ClientApi.videoList(2, 0, l, null));
        LiveRoom replay = replays.getVideoInfos().get(0);
        PlaybackDetailActivity.startActivity(RuntimeEnvironment.getApplication(), replay, 0);
        PlaybackDetailActivity detail = Robolectric.buildActivity(PlaybackDetailActivity.class, nextStarted()).setup().get();
        // The title is read from the tab layout's text and is awaited because it comes with the
        // play info.
        await(() -> "日常通勤妆教程（回放）".equals(text(detail, R.id.tabLayout)));
        // the replay's products
        await(() -> {
            layout(detail);
            return MeTest.find(detail, "大地色眼影盘") != null;
        });

        // the seed account has favoured this replay
        View favor = detail.findViewById(R.id.ibFavor);
        assertTrue(favor.isSelected());
        favor.performClick();
        // Each favour tap must flip the button state and the server's favourites for the account,
        // first off and then on again.
        await(() -> !favor.isSelected());
        assertFalse(server.favorites("13800000001", 41).contains(2));
        favor.performClick();
        await(favor::isSelected);
        assertTrue(server.favorites("13800000001", 41).contains(2));

        click(detail, R.id.ibShare);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid_view)).performItemClick(null, 0, 0);
        await(() -> !ShareSDK.getShares().isEmpty());
        assertEquals(Wechat.NAME, ShareSDK.getShares().get(0).platformName);

        // the cover plays the replay in the replay player
        click(detail, R.id.ivCover);
        Intent started = VideoTest.awaitStarted();
        assertEquals(PlaybackOnActivity.class.getName(), started.getComponent().getClassName());

        // Registering the media file's info lets the shadow player prepare it. The duration is
        // 1860000 ms, which is 31:00, and preparation takes 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/video/playback2.mp4"),
                new ShadowMediaPlayer.MediaInfo(1860000, 500));
        PlaybackOnActivity player = Robolectric.buildActivity(PlaybackOnActivity.class, started).setup().get();
        SurfaceView surface = player.findViewById(R.id.video_view);
        // Robolectric makes no real surface, so each registered callback is told the surface
        // exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // One second covers the 500 ms preparation, so the player is playing when checked.
        pass(1000);
        MediaPlayer media = mediaPlayer(player);
        assertTrue(media.isPlaying());
        assertEquals("美妆达人Lily", text(player, R.id.tv_actor_name));
        assertEquals("31:00", text(player, R.id.tv_total_duration));
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_play_panel).getVisibility());
        pass(2000);
        // Two more seconds of looper time must show as 00:02.
        assertEquals("00:02", text(player, R.id.tv_current_duration));

        SeekBar seek = player.findViewById(R.id.seek_bar);
        // The seek bar's range is the duration in milliseconds.
        assertEquals(1860000, seek.getMax());
        // A user drag is played through the listener: start, move to 600000 ms (10:00), release.
        // One second later the time shown must start with 10:0.
        SeekBar.OnSeekBarChangeListener seeking = shadowOf(seek).getOnSeekBarChangeListener();
        seeking.onStartTrackingTouch(seek);
        seeking.onProgressChanged(seek, 600000, true);
        seeking.onStopTrackingTouch(seek);
        pass(1000);
        assertTrue(text(player, R.id.tv_current_duration).startsWith("10:0"));

        // The same button toggles the media player between paused and playing.
        click(player, R.id.ib_play_or_pause);
        assertFalse(media.isPlaying());
        click(player, R.id.ib_play_or_pause);
        assertTrue(media.isPlaying());
    }

    @Test
    public void replayDetailButtonsTappedBeforeThePlayInfoWaitForIt() throws Exception {
        signIn("13800000001", "123456");
        LiveRoom replay = LiveTest.<VideoListBiz>reply(l -> ClientApi.videoList(2, 0, l, null)).getVideoInfos().get(0);
        // Holding the play info makes the favour and share taps land before it exists. They must
        // not break the screen, and a share tap after the release must open the share dialog.
        server.setHeld("video/videoPlay");
        PlaybackDetailActivity.startActivity(RuntimeEnvironment.getApplication(), replay, 0);
        PlaybackDetailActivity detail = start(PlaybackDetailActivity.class, nextStarted());
        click(detail, R.id.ibFavor);
        click(detail, R.id.ibShare);
        server.setHeld(null);
        await(() -> "日常通勤妆教程（回放）".equals(text(detail, R.id.tabLayout)));
        click(detail, R.id.ibShare);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aReplayLeftAndResumedPlaysOnWithItsProgress() throws Exception {
        LiveRoom replay = LiveTest.<VideoListBiz>reply(l -> ClientApi.videoList(2, 0, l, null)).getVideoInfos().get(0);
        // Play info is requested with the replay's own id and category, then handed straight to
        // the player screen.
        PlayInfoBiz info = reply(l -> ClientApi.videoPlay(replay.getVideo().getId(), 0, replay.getVideo().getCategory(), l, null));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/video/playback2.mp4"),
                new ShadowMediaPlayer.MediaInfo(1860000, 500));
        PlaybackOnActivity.startActivity(RuntimeEnvironment.getApplication(), info, 0);
        ActivityController<PlaybackOnActivity> screen = Robolectric.buildActivity(PlaybackOnActivity.class, nextStarted()).setup();
        SurfaceView surface = screen.get().findViewById(R.id.video_view);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        pass(2000);
        // A pause and resume in the middle of playback must leave the player running: after
        // resuming, the progress bar hides and the time shown moves on.
        screen.pause();
        pass(1000);
        screen.resume();
        String resumedAt = text(screen.get(), R.id.tv_current_duration);
        pass(2000);
        assertEquals(View.GONE, screen.get().findViewById(R.id.progressbar).getVisibility());
        assertNotEquals(resumedAt, text(screen.get(), R.id.tv_current_duration));
    }

    /**
     * videoLayer is private, so reflection reads it to reach the MediaPlayer whose playing state
     * the tests check.
     */
    static MediaPlayer mediaPlayer(PlaybackOnActivity activity) throws Exception {
        Field layer = PlaybackOnActivity.class.getDeclaredField("videoLayer");
        layer.setAccessible(true);
        return ((PlaybackOnActivity.VideoLayer) layer.get(activity)).mediaPlayer;
    }
}
