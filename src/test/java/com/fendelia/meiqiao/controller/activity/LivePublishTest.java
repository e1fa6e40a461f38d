/*
 * Robolectric tests for the talent's side of a live: LivePrepareActivity with two pager pages
 * (page 0 picks a prepared live, page 1 creates one from a title and a cropped cover),
 * LivePublishActivity broadcasting through TXLivePusher, and closing to LiveStopActivity. setUp
 * clears TIMSimulator and ShareSDK and names mq_user_1 "小俏", so its join and chat lines carry that
 * name. signInTalent signs in on the server, then logs into IM directly. prepare waits for both
 * pages before onPage reaches into a page's fragment. broadcast creates a live through
 * ClientApi.liveCreate, can override its upstream URL, and starts the publish screen from a
 * LiveConfig.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.VideoPlayBean;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.entrance.MqApplication;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSimulator;
import com.tencent.TIMTextElem;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static com.fendelia.meiqiao.controller.activity.LiveChatTest.shown;
import static com.fendelia.meiqiao.controller.activity.MeTest.find;
import static com.fendelia.meiqiao.controller.activity.VideoTest.awaitStarted;
import static com.fendelia.meiqiao.controller.activity.VideoTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A talent goes live: picks a prepared live or creates one, then broadcasts with chat, beauty,
 * camera switch and products, and closes to the summary; through the screens, the local server and
 * the IM and pusher stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePublishTest extends ServerTest {
    @Before
    public void setUp() {
        TIMSimulator.reset();
        ShareSDK.reset();
        TIMSimulator.user("mq_user_1").setProfile("小俏", null);
    }

    /** Signs the talent in with its IM login, as the sign-in screen does. */
    private static void signInTalent(String cell, String identifier) throws Exception {
        // The server sign-in uses the shared password; the IM login follows with the literal
        // "usersig" and callbacks that ignore the outcome, so success is only seen through later
        // group activity.
        signIn(cell, "888888");
        TIMManager.getInstance().login(identifier, "usersig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** The prepare screen with its tabs loaded, showing the page at index. */
    private LivePrepareActivity prepare(int page) throws Exception {
        LivePrepareActivity prepare = start(LivePrepareActivity.class,
                new Intent(MqApplication.getInstance(), LivePrepareActivity.class));
        ViewPager pager = prepare.findViewById(R.id.viewPager);
        // The tabs load asynchronously. Without this wait for both pages, setCurrentItem and
        // onPage could hit a null adapter or a missing page.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // Jumping without smooth scrolling, then laying out, measures the chosen page's views so
        // find can see them.
        pager.setCurrentItem(page, false);
        layout(prepare);
        return prepare;
    }

    /** The view with id on the pager's page at index. */
    private static View onPage(LivePrepareActivity prepare, int page, int id) {
        ViewPager pager = prepare.findViewById(R.id.viewPager);
        // Reads the view of the page's fragment through the FragmentPagerAdapter; getView() is
        // null until that fragment's view exists, so this relies on prepare having loaded the
        // pager.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
    }

    @Test
    public void startAPreparedLiveAndShareIt() throws Exception {
        signInTalent("13800000002", "mq_user_2");
        LivePrepareActivity prepare = prepare(0);
        assertNotNull(find(prepare, "眼妆进阶课预告"));
        ((View) find(prepare, "夏日清透底妆预告")).performClick();
        onPage(prepare, 0, R.id.share_live_wechat).performClick();
        onPage(prepare, 0, R.id.btnStartLive).performClick();

        Intent publish = awaitStarted();
        assertEquals(LivePublishActivity.class.getName(), publish.getComponent().getClassName());
        LiveRoom room = ((LiveConfig) publish.getSerializableExtra("play_config")).getLiveRoom();
        assertEquals(4, room.getVideo().getId());
        assertEquals("rtmp://127.0.0.1/push/4", room.getVideo().getUpstreamUrl());
        // Once started, the server's record for video 4 has category 1; the broadcast test sees it
        // become 2 after closing.
        assertEquals(1, server.video(4).get("category").getAsInt());
        assertTrue(prepare.isFinishing());
        assertEquals(Wechat.NAME, ShareSDK.getShares().get(0).platformName);
        assertEquals("夏日清透底妆预告", ShareSDK.getShares().get(0).params.getTitle());
    }

    @Test
    public void createANewLiveWithTitleAndCroppedCover() throws Exception {
        signInTalent("13800000003", "mq_user_3");
        LivePrepareActivity prepare = prepare(1);
        ((EditText) onPage(prepare, 1, R.id.etLiveTitle)).setText("秋冬保湿小课堂");
        pickCover(prepare);
        // The add-cover label hides once a cropped cover is set.
        assertFalse(onPage(prepare, 1, R.id.tvAddCover).isShown());
        onPage(prepare, 1, R.id.btnStartLive).performClick();

        Intent publish = awaitStarted();
        assertEquals(LivePublishActivity.class.getName(), publish.getComponent().getClassName());
        LiveRoom room = ((LiveConfig) publish.getSerializableExtra("play_config")).getLiveRoom();
        assertEquals("秋冬保湿小课堂", room.getVideo().getTitle());
        assertTrue(room.getVideo().getPicUrl().contains("/media/upload/"));
        assertEquals("护肤小课堂Mia", room.getAdmin().getName());
        assertTrue(prepare.isFinishing());
        // Nothing was shared, because this test never clicks a share button.
        assertTrue(ShareSDK.getShares().isEmpty());
    }

    /** A picture file to pick as the cover. */
    private static Uri cover() throws Exception {
        File picked = new File(MqApplication.getInstance().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 15×8 bitmap, so the picked picture has the same 15:8 shape the crop asks for.
            Bitmap.createBitmap(15, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picked);
    }

    /** Cover: album, then the system crop, as the photo chooser does. */
    private static void pickCover(LivePrepareActivity prepare) throws Exception {
        Uri picked = cover();
        onPage(prepare, 1, R.id.ivAddCover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        // The album and crop requests are answered by hand through receiveResult; both return the
        // same picked file URI.
        Intent gallery = shadowOf(prepare).getNextStartedActivityForResult().intent;
        shadowOf(prepare).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(prepare).getNextStartedActivityForResult().intent;
        // The crop's height keeps a 15:8 ratio of the screen width with integer division; for
        // example, a width of 480 gives 480 * 8 / 15 = 256.
        assertEquals(prepare.getResources().getDisplayMetrics().widthPixels * 8 / 15, crop.getIntExtra("outputY", 0));
        shadowOf(prepare).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(picked));
        // the album and the crop were started screens too
        while (VideoTest.nextStarted() != null) {
        }
    }

    @Test
    public void startIsRefusedWithoutARoomATitleOrACover() throws Exception {
        signInTalent("13800000003", "mq_user_3");
        LivePrepareActivity prepare = prepare(0);
        // The request count taken before any click proves that none of the refusals below reaches
        // the server.
        int requests = server.requests().size();
        onPage(prepare, 0, R.id.btnStartLive).performClick();
        assertEquals("请选择直播室", ShadowToast.getTextOfLatestToast());

        onPage(prepare, 1, R.id.btnStartLive).performClick();
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) onPage(prepare, 1, R.id.etLiveTitle)).setText("   ");
        onPage(prepare, 1, R.id.btnStartLive).performClick();
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) onPage(prepare, 1, R.id.etLiveTitle)).setText("秋冬保湿小课堂");
        onPage(prepare, 1, R.id.btnStartLive).performClick();
        assertEquals("请选择封面图", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests().size());
        assertFalse(prepare.isFinishing());
    }

    /** The broadcast screen for a new live of talent 2, started as the prepare screen does. */
    private LivePublishActivity broadcast(String upstreamUrl) throws Exception {
        signInTalent("13800000002", "mq_user_2");
        AtomicReference<VideoPlayBean> reply = new AtomicReference<>();
        MqApplication.getInstance().addRequestQueue(ClientApi.liveCreate("Lily的晚间直播", cover(),
                reply::set, null), server);
        await(() -> reply.get() != null);
        LiveConfig config = new LiveConfig();
        config.setPlayType(1);
        config.setLiveRoom(reply.get().getLiveRoom());
        // With null the server's upstream URL is kept; any other value replaces it before the
        // screen starts, for the URL validation test.
        if (upstreamUrl != null) {
            config.getLiveRoom().getVideo().setUpstreamUrl(upstreamUrl);
        }
        LivePublishActivity live = start(LivePublishActivity.class,
                LivePublishActivity.createIntent(MqApplication.getInstance(), config));
        layout(live);
        return live;
    }

    private static int videoId(LivePublishActivity live) {
        return ((LiveConfig) live.getIntent().getSerializableExtra("play_config")).getLiveRoom().getVideo().getId();
    }

    @Test
    public void broadcastWithBeautyCameraChatProductsAndClose() throws Exception {
        LivePublishActivity live = broadcast(null);
        int id = videoId(live);
        // The chat group is named after the video id; for example, id 5 gives "group_5".
        String group = "group_" + id;
        // The pusher starts asynchronously with the push URL built from the same id; its preview
        // is on and its beauty level starts at 4.
        await(() -> TXLivePusher.getLastStarted() != null
                && ("rtmp://127.0.0.1/push/" + id).equals(TXLivePusher.getLastStarted().getPushUrl()));
        TXLivePusher pusher = TXLivePusher.getLastStarted();
        assertTrue(pusher.isPreviewing());
        assertEquals(4, pusher.getBeautyLevel());
        shown(live, "美妆达人Lily");
        // the live's products come with the group's members
        shown(live, "丝绒哑光口红");

        // Opening the beauty panel hides the goods button; each seek bar's progress becomes the
        // pusher level as is, 7 for beauty and 2 for whitening.
        click(live, R.id.face_camera_beauty);
        assertTrue(live.findViewById(R.id.face_camera_beauty_layout).isShown());
        assertFalse(live.findViewById(R.id.live_publish_goods).isShown());
        ((SeekBar) live.findViewById(R.id.face_camera_beauty_bar)).setProgress(7);
        ((SeekBar) live.findViewById(R.id.face_camera_white_bar)).setProgress(2);
        assertEquals(7, pusher.getBeautyLevel());
        assertEquals(2, pusher.getWhiteningLevel());
        click(live, R.id.face_camera_switch);
        // The pusher starts on the front camera, so one switch leaves it on the back camera.
        assertFalse(pusher.isFrontCamera());

        TIMSimulator.user("mq_user_1").joinGroup(group);
        shown(live, "小俏 进入直播间");
        TIMSimulator.user("mq_user_1").sendText(group, "主播好美");
        shown(live, "小俏:主播好美");
        click(live, R.id.chat_input_hint);
        EditText input = ShadowDialog.getLatestDialog().findViewById(R.id.chat_input_edit_text);
        input.setText("欢迎大家");
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_input_text_send).performClick();
        shown(live, "欢迎大家");
        List<TIMMessage> history = TIMSimulator.history(group);
        assertEquals("欢迎大家", ((TIMTextElem) history.get(history.size() - 1).getElement(0)).getText());

        // Closing asks for confirmation; the positive button starts the summary, finishes the
        // screen, sets the video's category to 2 and empties the group, which ends the room for
        // its viewers.
        click(live, R.id.live_top_closed);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent summary = awaitStarted();
        assertEquals(LiveStopActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("美妆达人Lily", ((LiveRoom) summary.getSerializableExtra(LiveStopActivity.LIVE_ROOM)).getAdmin().getName());
        assertTrue(live.isFinishing());
        assertEquals(2, server.video(id).get("category").getAsInt());
        // the live's group goes with it, which ends the chat viewers' room
        await(() -> TIMSimulator.members(group).isEmpty());
    }

    @Test
    public void closingAsksFirstAndCancelKeepsTheLive() throws Exception {
        LivePublishActivity live = broadcast(null);
        int requests = server.requests().size();
        // Back shows the same confirmation; the negative button keeps the live running, sends no
        // request and leaves the category at 1.
        live.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(live.isFinishing());
        assertEquals(requests, server.requests().size());
        assertEquals(1, server.video(videoId(live)).get("category").getAsInt());
    }

    @Test
    public void onlyAnRtmpUpstreamUrlIsPushed() throws Exception {
        // The pusher from before is kept to prove that an http upstream URL starts no new push;
        // instead a toast names rtmp as the only supported scheme and the pusher view stays
        // hidden.
        TXLivePusher before = TXLivePusher.getLastStarted();
        LivePublishActivity live = broadcast("http://127.0.0.1/push/1");
        assertEquals("推流地址不合法，目前支持rtmp推流!", ShadowToast.getTextOfLatestToast());
        assertSame(before, TXLivePusher.getLastStarted());
        assertFalse(live.findViewById(R.id.live_publish_pusher_view).isShown());
    }
}
