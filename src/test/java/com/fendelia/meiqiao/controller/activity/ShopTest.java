/*
 * Drives the shop screens under Robolectric against the local server that ServerTest provides.
 * Each test signs in if it needs an account, starts a screen and waits for the server's reply to
 * fill it. It then taps views and checks what the screen shows or starts, and what the server
 * recorded: follows, requests and paid orders. ShareSDK and the Youzan user are reset before every
 * test, so the share count and the synced user start empty. The web-page tests take the browser's
 * WebViewClient from its shadow and feed it URLs as if the page had navigated.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.bean.entity.Tab;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.widget.ShareLayoutView;
import com.youzan.sdk.YouzanSDK;
import com.youzan.sdk.web.plugin.YouzanBrowser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.sharesdk.framework.ShareSDK;

import static com.fendelia.meiqiao.controller.activity.MeTest.admin;
import static com.fendelia.meiqiao.controller.activity.MeTest.find;
import static com.fendelia.meiqiao.controller.activity.MeTest.started;
import static com.fendelia.meiqiao.controller.activity.MeTest.subscribeButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Talents list and detail, recommendations, category products, the mall and the shop page, through
 * the screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTest {

    /**
     * Cart page address that the cart tests open; they compare the last loaded URL against it
     * exactly, so any change here must match what the screen loads.
     */
    private static final String CART = "https://wap.koudaitong.com/v2/trade/cart?kdt_id=YOUR_KDT_ID";

    @Before
    public void setUp() {
        // Clears recorded shares, so shareOnFirstPlatform can wait for exactly one share and
        // get(0) is this test's share.
        ShareSDK.reset();
        // Drops any Youzan user synced by an earlier test; pageAskingForTheUserNeedsSignIn asserts
        // that no user is synced at the start.
        YouzanSDK.userLogout(RuntimeEnvironment.getApplication());
    }

    /** Taps the first platform of the share sheet that is showing. */
    private static void shareOnFirstPlatform() throws Exception {
        // The share sheet opens after the tap returns, so the test waits until the latest dialog
        // exists and is showing before reading it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_grid_view);
        // Checks that the grid sits two levels inside a ShareLayoutView, so the sheet tapped is
        // the app's own share layout and not some other dialog.
        assertTrue(grid.getParent().getParent() instanceof ShareLayoutView);
        // Builds the row view for position 0 from the grid's own adapter and hands it to the
        // click, with 0 as the id.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Exactly one share must appear; this holds only because setUp reset ShareSDK.
        await(() -> ShareSDK.getShares().size() == 1);
    }

    /**
     * Account 13800000001 follows the talent in the server's fixture, so the "mine" list shows
     * that talent with an unfollow button.
     */
    @Test
    public void talentsIFollowUnfollowFromTheListAndOpenOne() throws Exception {
        signIn("13800000001", "123456");
        DresserActivity activity = start(DresserActivity.class, DresserActivity.createIntentMine(RuntimeEnvironment.getApplication()));
        assertEquals("我关注的达人", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        await(() -> find(activity, "护肤小课堂Mia") != null);
        subscribeButton(activity, "护肤小课堂Mia").performClick();
        // The button text flips only after the unfollow reply arrives, so the test waits instead
        // of asserting at once.
        await(() -> "+ 关注".equals(subscribeButton(activity, "护肤小课堂Mia").getText().toString()));
        // The screen's state alone is not trusted: the server's follow list for this phone must
        // also have dropped talent id 3.
        await(() -> !server.follows("13800000001").contains(3));
        ((android.view.View) find(activity, "护肤小课堂Mia").getParent().getParent()).performClick();
        Intent intent = started();
        assertEquals(DresserDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped row is the first in the list, so the detail screen is asked to open at
        // position 0.
        assertEquals(0, intent.getIntExtra(DresserDetailActivity.POSITION, -1));
    }

    /**
     * Signed in as the talent's own account, tapping follow on their own row is refused on the
     * device.
     */
    @Test
    public void aTalentCannotFollowHimself() throws Exception {
        signIn("13800000002", "888888");
        DresserActivity activity = start(DresserActivity.class, DresserActivity.createIntentList(RuntimeEnvironment.getApplication()));
        assertEquals("优选买手团", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        await(() -> find(activity, "美妆达人Lily") != null);
        subscribeButton(activity, "美妆达人Lily").performClick();
        assertEquals("不能关注自己哦！", ShadowToast.getTextOfLatestToast());
        // No Talent/care request may reach the server, so the refusal happens before any call.
        assertFalse(server.requests().contains("Talent/care"));
    }

    /**
     * Error, then recovery: a refresh against a failing endpoint shows the error layout, and a
     * second refresh once it works hides it again.
     */
    @Test
    public void talentsListRefreshesAgainAfterAFailedRefresh() throws Exception {
        DresserActivity activity = start(DresserActivity.class, DresserActivity.createIntentList(RuntimeEnvironment.getApplication()));
        await(() -> find(activity, "美妆达人Lily") != null);
        // SwipeRefreshLayout keeps its listener in the private mListener field; the test reads it
        // by reflection and calls onRefresh as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.recycler_swipe_refresh));
        android.view.View error = activity.findViewById(R.id.loading_error_layout);
        // Only user/strollingtalents fails, so the refresh is the call that hits the error.
        server.setFailing("user/strollingtalents");
        pull.onRefresh();
        await(() -> error.getVisibility() == android.view.View.VISIBLE);
        // Passing null stops failing requests, so the next refresh gets a normal reply.
        server.setFailing(null);
        pull.onRefresh();
        await(() -> error.getVisibility() == android.view.View.GONE);
    }

    /**
     * Detail of talent 2 opened with position -1: its products load, following it is recorded, and
     * the share menu works.
     */
    @Test
    public void talentDetailShowsProductsFollowsAndShares() throws Exception {
        signIn("13800000001", "123456");
        DresserDetailActivity activity = start(DresserDetailActivity.class,
                DresserDetailActivity.createIntent(RuntimeEnvironment.getApplication(), admin(2), -1));
        await(() -> find(activity, "美妆达人Lily") != null && find(activity, "丝绒哑光口红") != null);
        // The face mask belongs to another talent, so its absence shows the list is filtered to
        // talent 2.
        assertNull(find(activity, "玻尿酸补水保湿面膜"));
        subscribeButton(activity, "美妆达人Lily").performClick();
        // The server must hold the follow before the button reads 取消关注; both are awaited because
        // each follows the reply.
        await(() -> server.follows("13800000001").contains(2));
        await(() -> "取消关注".equals(subscribeButton(activity, "美妆达人Lily").getText().toString()));
        // The share icon must have an image before it is tapped.
        assertNotNull(((ImageView) activity.findViewById(R.id.ivMenu0)).getDrawable());
        click(activity, R.id.ivMenu0);
        shareOnFirstPlatform();
    }

    @Test
    public void myRecommendationsAreTheTalentsProducts() throws Exception {
        // This account's recommendations must hold the face mask and not the lipstick, so the list
        // is that user's products only.
        signIn("13800000003", "888888");
        MyRecommendActivity activity = start(MyRecommendActivity.class, MyRecommendActivity.createIntent(RuntimeEnvironment.getApplication()));
        assertEquals("我的推荐", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        await(() -> find(activity, "玻尿酸补水保湿面膜") != null);
        assertNull(find(activity, "丝绒哑光口红"));
    }

    @Test
    public void categoryProductsShowTheCategoryAndItsProducts() throws Exception {
        // Category 1 is opened with the name 护肤, and the title shows that name.
        ProductDetailActivity activity = start(ProductDetailActivity.class,
                ProductDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "护肤"));
        assertEquals("护肤", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Both the category's description and its product must load; the lipstick from another
        // category must not.
        await(() -> find(activity, "补水保湿，养出好皮肤") != null && find(activity, "玻尿酸补水保湿面膜") != null);
        assertNull(find(activity, "丝绒哑光口红"));
    }

    @Test
    public void mallListsBannersEntriesAndProductsAndOpensATab() throws Exception {
        TabMallActivity activity = start(TabMallActivity.class, new Intent());
        await(() -> find(activity, "丝绒哑光口红") != null);
        // Once products show, the banner is visible and base_multi_state_content_container is not
        // shown.
        assertTrue(activity.findViewById(R.id.convenientBanner).isShown());
        assertFalse(activity.findViewById(R.id.base_multi_state_content_container).isShown());
        click(activity, R.id.llBigNamesRecommend);
        Intent intent = started();
        assertEquals(RecommendListActivityTab.class.getName(), intent.getComponent().getClassName());
        // The tab travels as a Serializable under "ext_tab"; id 1 is the category whose products
        // the next screen lists.
        assertEquals(1, ((Tab) intent.getSerializableExtra("ext_tab")).getId());

        // The captured intent is replayed to start the tab screen, so the test covers what the
        // mall actually sends.
        RecommendListActivityTab tab = start(RecommendListActivityTab.class, intent);
        assertEquals("护肤", ((TextView) tab.findViewById(R.id.tvTitle)).getText().toString());
        await(() -> find(tab, "玻尿酸补水保湿面膜") != null);
        assertNull(find(tab, "丝绒哑光口红"));
        // The tab's list comes from product/getListByTab, which the server must have received.
        assertTrue(server.requests().contains("product/getListByTab"));
    }

    @Test
    public void mallProductOpensTheShopPageOrSignIn() throws Exception {
        TabMallActivity signedOut = start(TabMallActivity.class, new Intent());
        await(() -> find(signedOut, "丝绒哑光口红") != null);
        ((android.view.View) find(signedOut, "丝绒哑光口红").getParent()).performClick();
        // Signed out, a product tap goes to sign-in instead of the shop page.
        assertEquals(SignInActivity.class.getName(), started().getComponent().getClassName());

        signIn("13800000001", "123456");
        TabMallActivity activity = start(TabMallActivity.class, new Intent());
        await(() -> find(activity, "丝绒哑光口红") != null);
        ((android.view.View) find(activity, "丝绒哑光口红").getParent()).performClick();
        Intent intent = started();
        assertEquals(YouzanH5Activity.class.getName(), intent.getComponent().getClassName());
        // Signed in, the same tap opens the Youzan page with the product's web address under
        // "URL".
        assertEquals(server.baseUrl() + "/web/product/1", intent.getStringExtra("URL"));
    }

    /**
     * Finds the screen's Youzan browser; it is assigned to a WebView below, so its shadow gives
     * the loaded URL and the client.
     */
    private static YouzanBrowser browser(Activity activity) {
        return activity.findViewById(R.id.browser);
    }

    @Test
    public void shopPageLoadsAndSharesThePage() throws Exception {
        String url = server.baseUrl() + "/web/product/1";
        YouzanH5Activity activity = start(YouzanH5Activity.class, YouzanH5Activity.createIntent(RuntimeEnvironment.getApplication(), url));
        // The page must load the exact URL it was started with.
        assertEquals(url, shadowOf((WebView) browser(activity)).getLastLoadedUrl());
        click(activity, R.id.ivMenu0);
        shareOnFirstPlatform();
        // The shared link equals the page URL passed in, so sharing uses the current page.
        assertEquals(url, ShareSDK.getShares().get(0).params.getUrl());
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowser() throws Exception {
        String url = server.baseUrl() + "/web/product/1";
        YouzanH5Activity activity = start(YouzanH5Activity.class, YouzanH5Activity.createIntent(RuntimeEnvironment.getApplication(), url));
        WebView web = browser(activity);
        // A link on the same server as the start page loads inside the web view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/web/product/2");
        assertEquals(server.baseUrl() + "/web/product/2", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.other.example/page");
        // A link to another host leaves the last loaded URL unchanged, so it is not loaded in the
        // web view.
        assertEquals(server.baseUrl() + "/web/product/2", shadowOf(web).getLastLoadedUrl());
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // That link is instead handed to an ACTION_VIEW intent carrying the exact URL.
        assertEquals("https://www.other.example/page", view.getDataString());
    }

    @Test
    public void cartSyncsTheSignedInUserBeforeLoading() throws Exception {
        signIn("13800000001", "123456");
        YouzanH5Activity activity = start(YouzanH5Activity.class, YouzanH5Activity.createIntent(RuntimeEnvironment.getApplication(), CART));
        // The cart loads only after the user is synced, so waiting for the cart URL also waits for
        // the sync.
        await(() -> CART.equals(shadowOf((WebView) browser(activity)).getLastLoadedUrl()));
        // The synced user's JSON must carry 小俏, the name checked to show that the signed-in
        // account's data was passed on.
        assertTrue(YouzanSDK.getSyncedUser().toJson().contains("小俏"));
    }

    @Test
    public void shopPageClosedWhileTheCartSyncsTheUser() throws Exception {
        signIn("13800000001", "123456");
        // Built through a controller, so the test can destroy the screen while the sync it set off
        // is still running.
        ActivityController<YouzanH5Activity> shop = Robolectric.buildActivity(YouzanH5Activity.class,
                YouzanH5Activity.createIntent(RuntimeEnvironment.getApplication(), server.baseUrl() + "/web/product/1")).setup();
        WebView web = browser(shop.get());
        // Navigating to the cart starts the user sync.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CART);
        // The screen is torn down before the main looper runs, so the sync's reply arrives after
        // destroy.
        shop.pause().stop().destroy();
        // Runs the pending main-thread work, the late reply included; the test fails if it throws.
        shadowOf(Looper.getMainLooper()).idle();
        // The sync still completes after the screen is gone.
        assertTrue(YouzanSDK.getSyncedUser().toJson().contains("小俏"));
    }

    @Test
    public void pageAskingForTheUserNeedsSignIn() throws Exception {
        YouzanH5Activity activity = start(YouzanH5Activity.class, YouzanH5Activity.createIntent(RuntimeEnvironment.getApplication(), CART));
        assertNull(YouzanSDK.getSyncedUser());
        // Signed out, the page asks for the user through the "userInfo" event.
        browser(activity).dispatchEvent("userInfo", "");
        // The screen answers by starting sign-in for a result, not a plain start.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        signIn("13800000001", "123456");
        // Signing in first and then returning RESULT_OK makes the screen sync the now signed-in
        // user.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        assertTrue(YouzanSDK.getSyncedUser().toJson().contains("小俏"));
    }

    @Test
    public void paidOrderPageIsReported() throws Exception {
        YouzanH5Activity activity = start(YouzanH5Activity.class,
                YouzanH5Activity.createIntent(RuntimeEnvironment.getApplication(), server.baseUrl() + "/web/product/1"));
        WebView web = browser(activity);
        // Paid-order page address; its order_no value is what the server is expected to record.
        String paid = "https://h5.koudaitong.com/v2/trade/order/paid?order_no=E20260101";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, paid);
        // Order number from the paid page must reach the server as a paid order.
        await(() -> server.paidOrders().contains("E20260101"));
        // The paid page itself still loads after being reported.
        assertEquals(paid, shadowOf(web).getLastLoadedUrl());
    }
}
