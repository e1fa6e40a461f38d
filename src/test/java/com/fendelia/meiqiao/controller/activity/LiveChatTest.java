/*
 * Robolectric tests that drive the viewer's live screen, the live summary screen and the
 * reservation of an upcoming live against the local server from ServerTest and against
 * TIMSimulator. setUp clears TIMSimulator and ShareSDK before each test and names mq_user_3 "Mia",
 * so that user's join and chat lines carry that name. openLive fetches a video list, launches its
 * first entry through GotoUtils as a list screen would, and waits until the IM login user has
 * joined group_1. Other users' messages are then injected into group_1 through TIMSimulator. shown
 * waits for the resulting text, and lastSent reads the group history to check what the screen
 * itself sent.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.business.LiveCloseBiz;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.fendelia.meiqiao.utils.GotoUtils;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSimulator;
import com.tencent.TIMTextElem;
import com.tencent.rtmp.TXLivePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static com.fendelia.meiqiao.controller.activity.MeTest.find;
import static com.fendelia.meiqiao.controller.activity.VideoTest.layout;
import static com.fendelia.meiqiao.controller.activity.VideoTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Watching a live with chat over the IM stand-in, the live summary and reserving an upcoming live,
 * through the screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest extends ServerTest {
    /**
     * Custom message body with type 2 carrying one product. Sent into the group, it fills the
     * live's product list, and its h5_url is the page that clicking the product row must load in
     * the WebView.
     */
    private static final String GOODS = "{\"type\":2,\"data\":[{\"id\":1,\"title\":\"丝绒哑光口红 正红色\","
            + "\"price\":\"99.00\",\"h5_url\":\"http://127.0.0.1/web/product/1\"}]}";

    @Before
    public void setUp() {
        // Both resets run first so groups, histories and recorded shares from earlier tests cannot
        // satisfy this test's waits; the profile is set after them.
        TIMSimulator.reset();
        ShareSDK.reset();
        TIMSimulator.user("mq_user_3").setProfile("Mia", null);
    }

    /** Opens the first row of the live tab's list as the list does; waits until the viewer is in the group. */
    private static LivePlayerActivity openLive() throws Exception {
        // The request callback fills this holder asynchronously, so the next line polls until it
        // is non-null instead of reading it at once.
        AtomicReference<VideoListBiz> reply = new AtomicReference<>();
        MqApplication.getInstance().addRequestQueue(ClientApi.videoList(3, 0, reply::set, null), server);
        await(() -> reply.get() != null);
        // A bare set-up Activity launches the live the way a list screen would; the intent it
        // starts is then taken with nextStarted and started for real.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GotoUtils.gotoVideoActivity(list, reply.get().getVideoInfos().get(0), reply.get().getIdentifer(),
                reply.get().getUserSign());
        LivePlayerActivity live = start(LivePlayerActivity.class, nextStarted());
        // Membership is the point at which the screen is fully entered; the products shown later
        // arrive only once the group's members are known, so later steps rely on this wait.
        await(() -> TIMSimulator.members("group_1").contains(TIMManager.getInstance().getLoginUser()));
        layout(live);
        return live;
    }

    /** The view showing the text, once the screen has laid it out. */
    static View shown(Activity activity, String text) throws Exception {
        AtomicReference<View> view = new AtomicReference<>();
        // Each poll lays the screen out again, because views added by asynchronous callbacks are
        // not found until they are measured; find returns null until the text exists.
        await(() -> {
            layout(activity);
            view.set(find(activity, text));
            return view.get() != null;
        });
        return view.get();
    }

    private static TIMMessage lastSent() {
        // Throws IndexOutOfBoundsException when the group has no history yet, so call it only
        // after something was sent.
        List<TIMMessage> history = TIMSimulator.history("group_1");
        return history.get(history.size() - 1);
    }

    private static String customData(TIMMessage message) {
        // Assumes the first element is a custom element (a ClassCastException otherwise) and
        // decodes its bytes as UTF-8 so the JSON can be searched as text.
        return new String(((TIMCustomElem) message.getElement(0)).getData(), Charset.forName("UTF-8"));
    }

    /** The list row (the view the list's adapter binds) holding view. */
    static View row(View view) {
        // Climbs parent by parent until the direct parent is a RecyclerView; a view outside any
        // RecyclerView runs past the root and fails with an exception.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void send(String text) {
        // The input lives in the dialog opened by clicking chat_input_hint, so send only works
        // after that click.
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.chat_input_edit_text);
        input.setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_input_text_send).performClick();
    }

    @Test
    public void watchALiveWithChat() throws Exception {
        // Signing in first makes the IM login user mq_user_1, checked two lines below, instead of
        // the guest identity.
        signIn("13800000001", "123456");
        LivePlayerActivity live = openLive();
        assertEquals("mq_user_1", TIMManager.getInstance().getLoginUser());
        assertEquals("rtmp://127.0.0.1/live/1", TXLivePlayer.getLastStarted().getPlayUrl());
        shown(live, "美妆达人Lily");
        // on entry, with the group's members (this viewer): the live's products
        shown(live, "丝绒哑光口红");

        // A second member joining produces both the join line and the online count of 2 (this
        // viewer plus Mia).
        TIMSimulator.user("mq_user_3").joinGroup("group_1");
        shown(live, "Mia 进入直播间");
        shown(live, "2人在线");
        TIMSimulator.user("mq_user_3").sendText("group_1", "口红好看");
        shown(live, "Mia:口红好看");

        click(live, R.id.chat_input_hint);
        send("大家好");
        // The viewer's own message appears locally under its nickname, and the group history's
        // last entry holds the plain text that was sent.
        shown(live, "小俏:大家好");
        assertEquals("大家好", ((TIMTextElem) lastSent().getElement(0)).getText());
        // A like goes out as a custom message whose JSON contains type 1; it is awaited because
        // sending completes asynchronously.
        click(live, R.id.chat_input_like);
        await(() -> customData(lastSent()).contains("\"type\":1"));

        // the anchor's product list; a product opens the shop page over a small video, back restores it
        TIMSimulator.user("mq_user_2").sendCustom("group_1", GOODS);
        row(shown(live, "丝绒哑光口红")).performClick();
        View video = live.findViewById(R.id.live_player_video_container);
        // While the shop page is open, the video container is narrowed to width 400 and the top
        // bar is hidden; back must undo both without finishing the screen.
        assertEquals(400, video.getLayoutParams().width);
        assertFalse(live.findViewById(R.id.live_top_layout).isShown());
        await(() -> live.findViewById(R.id.browser) != null
                && "http://127.0.0.1/web/product/1".equals(((WebView) live.findViewById(R.id.browser)).getUrl()));
        // a link to another site opens in the browser, not over the live
        WebView web = live.findViewById(R.id.browser);
        // Calling the WebViewClient directly is a navigation to another host: the WebView stays on
        // the product page and the URL is handed to a started activity instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/page");
        assertEquals("http://127.0.0.1/web/product/1", web.getUrl());
        assertEquals("https://www.other.example/page", shadowOf(live).getNextStartedActivity().getDataString());
        live.onBackPressed();
        // Back first closes the shop page, so the wait is for the video width to return to
        // MATCH_PARENT, and the activity must still be running.
        await(() -> video.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT);
        assertTrue(live.findViewById(R.id.live_top_layout).isShown());
        assertFalse(live.isFinishing());
    }

    @Test
    public void customMessagesAreLikesProductsAndViewerCounts() throws Exception {
        signIn("13800000001", "123456");
        LivePlayerActivity live = openLive();
        TIMSimulator.user("mq_user_3").joinGroup("group_1");
        shown(live, "Mia 进入直播间");
        // Holds the chat lines; the end of the test checks that the three custom messages added no
        // row to it.
        RecyclerView messages = live.findViewById(R.id.live_message_recycler_view);
        // a heart floats up and goes when its animation ends
        AtomicInteger hearts = new AtomicInteger();
        ((ViewGroup) live.findViewById(R.id.live_comments_like_heart)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Counts hearts as they are added to the heart container; removals are
                        // ignored, so the count only grows.
                        hearts.incrementAndGet();
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // type 1 (like) adds one heart, type 2 (products) shows the price, and type 4 sets the
        // online count from viewer_online.
        TIMSimulator.user("mq_user_3").sendCustom("group_1", "{\"type\":1,\"data\":{\"like_count\":1,\"id\":1}}");
        await(() -> hearts.get() == 1);
        TIMSimulator.user("mq_user_2").sendCustom("group_1", GOODS);
        shown(live, "¥99.00");
        TIMSimulator.user("mq_user_2").sendCustom("group_1", "{\"type\":4,\"data\":{\"viewer_online\":99}}");
        shown(live, "99人在线");
        // none of them is a chat line
        assertEquals(1, messages.getAdapter().getItemCount());
    }

    @Test
    public void theGroupsEndClosesTheRoomToTheSummary() throws Exception {
        signIn("13800000001", "123456");
        LivePlayerActivity live = openLive();
        // Deleting the group ends the room: the screen finishes and starts LiveStopActivity with
        // the LiveRoom as a serializable extra under LIVE_ROOM.
        TIMSimulator.deleteGroup("group_1");
        await(live::isFinishing);
        Intent summary = nextStarted();
        assertEquals(LiveStopActivity.class.getName(), summary.getComponent().getClassName());
        LiveRoom room = (LiveRoom) summary.getSerializableExtra(LiveStopActivity.LIVE_ROOM);
        assertEquals("美妆达人Lily", room.getAdmin().getName());
    }

    @Test
    public void aVisitorWatchesButMustSignInToComment() throws Exception {
        // Without signIn, the viewer enters as the IM user mq_guest and can watch.
        LivePlayerActivity live = openLive();
        assertEquals("mq_guest", TIMManager.getInstance().getLoginUser());
        int sent = TIMSimulator.history("group_1").size();
        click(live, R.id.chat_input_hint);
        send("大家好");
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A guest's send opens SignInActivity and adds nothing to the group history.
        assertEquals(sent, TIMSimulator.history("group_1").size());

        // without an IM identity there is no way in
        TIMSimulator.reset();
        LiveRoom room = ((LiveConfig) live.getIntent().getSerializableExtra(LiveConfig.PLAY_CONFIG)).getLiveRoom();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GotoUtils.gotoVideoActivity(list, room, null, null);
        LivePlayerActivity refused = start(LivePlayerActivity.class, nextStarted());
        assertTrue(refused.isFinishing());
        assertEquals(refused.getString(R.string.login_guest_error), ShadowToast.getTextOfLatestToast());
        assertNull(TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void liveSummaryShowsHostDurationLikesCommentsAndShares() throws Exception {
        AtomicReference<LiveCloseBiz> reply = new AtomicReference<>();
        // The summary is built from the LiveRoom returned by the liveClose request, the same way
        // the live screens hand it over.
        MqApplication.getInstance().addRequestQueue(ClientApi.liveClose(2, reply::set, null), server);
        await(() -> reply.get() != null);
        Intent intent = LiveStopActivity.createIntent(MqApplication.getInstance(), reply.get().getLiveRoom());
        LiveStopActivity summary = start(LiveStopActivity.class, intent);
        assertEquals("美妆达人Lily", text(summary, R.id.live_stop_nickname));
        assertEquals("十年彩妆经验，教你画出自然好气色", text(summary, R.id.live_stop_intro));
        assertEquals("31:00", text(summary, R.id.live_stop_total_duration));
        assertEquals("860", text(summary, R.id.live_stop_hits));
        assertEquals("1", text(summary, R.id.live_stop_comment));

        // Sharing completes asynchronously and ends with the "分享成功" toast; ShareSDK records the
        // share, and its title is the replay title.
        click(summary, R.id.share_live_wechat);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Wechat.NAME, ShareSDK.getShares().get(0).platformName);
        assertEquals("日常通勤妆教程（回放）", ShareSDK.getShares().get(0).params.getTitle());
        click(summary, R.id.live_stop_complete);
        assertTrue(summary.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void reserveAnUpcomingLiveFromTheTalentsVideosAndShareIt() throws Exception {
        signIn("13800000001", "123456");
        // The talent home opens on the live filter for admin 2; after its first list has loaded,
        // the pager moves to page 1, where the forecast row is.
        Intent home = new Intent(MqApplication.getInstance(), TalentHomeActivity.class)
                .putExtra("ext_admin", MeTest.admin(2)).putExtra("ext_fragment_filter", TalentHomeActivity.TYPE_LIVE);
        TalentHomeActivity talent = start(TalentHomeActivity.class, home);
        await(() -> find(talent, "丝绒哑光口红") != null);
        ((ViewPager) talent.findViewById(R.id.viewPager)).setCurrentItem(1);
        row(shown(talent, "夏日清透底妆预告")).performClick();

        LiveForecastActivity forecast = start(LiveForecastActivity.class, nextStarted());
        assertEquals("美妆达人Lily", text(forecast, R.id.live_forecast_nickname));
        assertEquals("距离开播", text(forecast, R.id.live_forecast_distance_live));
        // Reserving relabels the countdown to "预约成功", hides the button and stores video 4 under
        // the signed-in phone on the server; the talent's list, still open underneath, marks the
        // row "已预约".
        click(forecast, R.id.live_forecast_reserved);
        await(() -> "预约成功".equals(text(forecast, R.id.live_forecast_distance_live)));
        assertFalse(forecast.findViewById(R.id.live_forecast_reserved).isShown());
        assertTrue(server.reservations("13800000001").contains(4));
        // the talent's list shows the row reserved
        assertNotNull(shown(talent, "已预约"));

        click(forecast, R.id.live_share_wechat);
        await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("夏日清透底妆预告", ShareSDK.getShares().get(0).params.getTitle());
    }

    @Test
    public void reservingSignedOutOpensSignIn() throws Exception {
        AtomicReference<VideoListBiz> reply = new AtomicReference<>();
        MqApplication.getInstance().addRequestQueue(ClientApi.videoList(4, 0, reply::set, null), server);
        await(() -> reply.get() != null);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Null identifier and user sig open the forecast signed out; reserving then opens
        // SignInActivity and sends no request to the server.
        GotoUtils.gotoVideoActivity(list, reply.get().getVideoInfos().get(0), null, null);
        LiveForecastActivity forecast = start(LiveForecastActivity.class, nextStarted());
        int requests = server.requests().size();
        click(forecast, R.id.live_forecast_reserved);
        assertEquals(SignInActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(requests, server.requests().size());
    }
}
