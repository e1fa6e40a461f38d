/*
 * Tests the Me tab, the talent home, followed talents and favourites against the local server,
 * signing in as seed accounts of different kinds. find idles the looper briefly and then searches
 * the view tree depth first for the first shown TextView containing a text. Most assertions wait
 * on that search because lists fill in after replies. started pops the next intent that the
 * application recorded, so every click that starts a screen is followed by exactly one started
 * call.
 */
package com.fendelia.meiqiao.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.business.BaseBiz;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.account.SignInActivity;
import com.fendelia.meiqiao.controller.account.UpdateUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab, the talent home, my subscriptions and my favourites, through the screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest extends ServerTest {

    /** The product video page, named by its class. */
    static final String PLAYER_PORTRAIT = "com.fendelia.meiqiao.controller.activity.PlayerPortraitActivity";

    /** The first shown view under root whose text contains text, or null (lays out a frame first). */
    static View find(View root, String text) {
        // Twenty milliseconds of looper time lets a frame and pending posts run before the tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return findIn(root, text);
    }

    private static View findIn(View v, String text) {
        // Views that are not shown are skipped, so text on pages off screen counts as absent; this
        // is what the null checks rely on.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        // Children are searched in index order and the first match anywhere below wins, so with
        // duplicate texts the earliest in tree order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findIn(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Each call takes one intent off the recorded queue, so assertions must follow clicks one for
     * one.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks the view and asserts that the next recorded intent targets the given activity class.
     */
    static void assertStarts(Class<?> screen, Activity activity, int id) throws Exception {
        click(activity, id);
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The follow button in the list row that shows name. */
    static TextView subscribeButton(Activity activity, String name) {
        // The name's TextView sits two levels below the row view, so the row's own follow button
        // is found from there; a different row layout would break this.
        View row = (View) find(activity, name).getParent().getParent();
        return row.findViewById(R.id.btnSubscribe);
    }

    /**
     * Only the id is set, which is all the talent home intents carry in these tests.
     */
    static Admin admin(int id) {
        Admin admin = new Admin();
        admin.setId(id);
        return admin;
    }

    @Test
    public void meTabSignedOutOffersSignInAndUp() throws Exception {
        TabMeActivity activity = Robolectric.buildActivity(TabMeActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.rl_sign_in_or_up).isShown());
        assertFalse(activity.findViewById(R.id.rl_user_info_simple).isShown());
        assertStarts(SignInActivity.class, activity, R.id.btn_sign_in);
        assertStarts(com.fendelia.meiqiao.controller.account.SignUpActivity.class, activity, R.id.btn_sign_up);
        // entries that need an account ask for sign-in
        assertStarts(SignInActivity.class, activity, R.id.tv_my_favor);
        assertStarts(SignInActivity.class, activity, R.id.tv_shopping_cart);
    }

    @Test
    public void meTabSignedInShowsProfileAndOpensEachEntry() throws Exception {
        signIn("13800000002", "888888");
        TabMeActivity activity = Robolectric.buildActivity(TabMeActivity.class).setup().get();
        assertEquals("美妆达人Lily", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertTrue(activity.findViewById(R.id.rl_user_info_simple).isShown());
        assertTrue(activity.findViewById(R.id.tv_my_fans).isShown());
        assertStarts(MySubscribeActivity.class, activity, R.id.tv_my_subscribe);
        assertStarts(MyFavorActivity.class, activity, R.id.tv_my_favor);
        assertStarts(UpdateUserInfoActivity.class, activity, R.id.tv_edit_info);
        assertStarts(FeedbackActivity.class, activity, R.id.tv_feedback);
        assertStarts(SettingsActivity.class, activity, R.id.ib_settings);
        click(activity, R.id.tv_shopping_cart);
        assertEquals("https://wap.koudaitong.com/v2/trade/cart?kdt_id=YOUR_KDT_ID", started().getStringExtra("URL"));
        click(activity, R.id.tv_my_fans);
        Intent fans = started();
        assertEquals(TalentHomeActivity.class.getName(), fans.getComponent().getClassName());
        // The fans entry opens the talent home for admin 2 with the fans filter.
        assertEquals(2, ((Admin) fans.getSerializableExtra("ext_admin")).getId());
        assertEquals(TalentHomeActivity.TYPE_FANS, fans.getIntExtra("ext_fragment_filter", 0));
    }

    @Test
    public void meTabHidesTalentEntriesForAUser() throws Exception {
        signIn("13800000001", "123456");
        TabMeActivity activity = Robolectric.buildActivity(TabMeActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.tv_my_live_video).isShown());
        assertFalse(activity.findViewById(R.id.tv_my_fans).isShown());
    }

    private static TalentHomeActivity talentHome(int id, int filter) {
        // The intent is built by hand with the same extras the app's entries put, so the screen
        // can be opened for any admin and tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalentHomeActivity.class)
                .putExtra("ext_admin", admin(id)).putExtra("ext_fragment_filter", filter);
        return Robolectric.buildActivity(TalentHomeActivity.class, intent).setup().get();
    }

    @Test
    public void talentHomeShowsHeaderAndTogglesFollow() throws Exception {
        signIn("13800000001", "123456");
        TalentHomeActivity activity = talentHome(2, TalentHomeActivity.TYPE_LIVE);
        TextView button = activity.findViewById(R.id.btnSubscribe);
        await(() -> "美妆达人Lily".equals(((TextView) activity.findViewById(R.id.tvNickname)).getText().toString()));
        assertEquals("+ 关注", button.getText().toString());
        button.performClick();
        await(() -> "取消关注".equals(button.getText().toString()));
        // Each toggle must also change the server's follow list for the account, not just the
        // button text.
        assertTrue(server.follows("13800000001").contains(2));
        button.performClick();
        await(() -> "+ 关注".equals(button.getText().toString()));
        assertFalse(server.follows("13800000001").contains(2));
    }

    @Test
    public void talentHomeTabsListProductsVideosAndFans() throws Exception {
        TalentHomeActivity products = talentHome(2, TalentHomeActivity.TYPE_LIVE);
        await(() -> find(products, "丝绒哑光口红") != null);
        ((ViewPager) products.findViewById(R.id.viewPager)).setCurrentItem(1);
        await(() -> find(products, "夏日清透底妆预告") != null);
        TalentHomeActivity fans = talentHome(3, TalentHomeActivity.TYPE_FANS);
        await(() -> find(fans, "小俏") != null);
    }

    @Test
    public void followWhenSignedOutOpensSignIn() throws Exception {
        TalentHomeActivity activity = talentHome(2, TalentHomeActivity.TYPE_LIVE);
        await(() -> "美妆达人Lily".equals(((TextView) activity.findViewById(R.id.tvNickname)).getText().toString()));
        // Comparing the server's request count shows that a signed-out follow tap sends nothing
        // and only opens sign-in.
        int before = server.requests().size();
        assertStarts(SignInActivity.class, activity, R.id.btnSubscribe);
        assertEquals(before, server.requests().size());
    }

    @Test
    public void mySubscriptionsListUnfollowAndOpenTalent() throws Exception {
        signIn("13800000001", "123456");
        MySubscribeActivity activity = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        await(() -> find(activity, "护肤小课堂Mia") != null);
        assertEquals("取消关注", subscribeButton(activity, "护肤小课堂Mia").getText().toString());
        subscribeButton(activity, "护肤小课堂Mia").performClick();
        // Unfollowing from this list leaves the row in place with the button changed, and
        // following again restores it, both checked on the server too.
        await(() -> "关注".equals(subscribeButton(activity, "护肤小课堂Mia").getText().toString()));
        assertFalse(server.follows("13800000001").contains(3));
        subscribeButton(activity, "护肤小课堂Mia").performClick();
        await(() -> "取消关注".equals(subscribeButton(activity, "护肤小课堂Mia").getText().toString()));
        assertTrue(server.follows("13800000001").contains(3));
        View row = (View) find(activity, "护肤小课堂Mia").getParent().getParent();
        // Tapping a row opens the talent home for that talent's admin id.
        row.performClick();
        Intent intent = started();
        assertEquals(TalentHomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((Admin) intent.getSerializableExtra("ext_admin")).getId());
    }

    @Test
    public void mySubscriptionsEmptyText() throws Exception {
        signIn("13800000003", "888888");
        MySubscribeActivity activity = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        await(() -> find(activity, "你还没有任何关注哦") != null);
    }

    @Test
    public void myFavouritesListVideosAndProductsPerTab() throws Exception {
        signIn("13800000001", "123456");
        MyFavorActivity activity = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        await(() -> find(activity, "日常通勤妆教程") != null);
        // The products tab is not shown yet, so its text must not be found before the pager moves.
        assertNull(find(activity, "丝绒哑光口红"));
        ((ViewPager) activity.findViewById(R.id.my_favor_viewpager)).setCurrentItem(1);
        await(() -> find(activity, "丝绒哑光口红") != null);
        // a product opens its product video page
        View cell = (View) find(activity, "丝绒哑光口红").getParent();
        cell.performClick();
        Intent intent = started();
        assertEquals(PLAYER_PORTRAIT, intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("product_id", 0));
    }

    @Test
    public void aFavouredLiveOpensWithTheImSignatureOfTheList() throws Exception {
        signIn("13800000001", "123456");
        // Live 1 is favoured first so that it appears in the favourites list.
        LiveTest.<BaseBiz>reply(l -> ClientApi.updateVideoFavor(1, 1, l, null));
        MyFavorActivity activity = Robolectric.buildActivity(MyFavorActivity.class).setup().get();
        await(() -> find(activity, "Lily的春日口红试色直播") != null);
        LiveChatTest.row(find(activity, "Lily的春日口红试色直播")).performClick();
        LiveConfig config = (LiveConfig) started().getSerializableExtra(LiveConfig.PLAY_CONFIG);
        // The IM identify and signature come from what the list returned, carried to the started
        // screen in its LiveConfig.
        assertEquals("mq_user_1", config.getIdentify());
        assertEquals("usersig_1", config.getUserSign());
    }
}
