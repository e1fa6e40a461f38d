/*
 * Drives the search screen and its results screen under Robolectric against the server that
 * ServerTest provides, and checks what each shows and which screen each tap starts. search() saves
 * the given history through SearchHistoryAccessUtil before it builds SearchActivity. layout() and
 * row() force measure and layout passes so that RecyclerView rows exist to be read. tab() selects
 * a results tab and waits until its first page has arrived. Started screens come off the
 * application's queue one at a time through nextStarted(), so each check consumes the intent it
 * reads, in the order the screens were started.
 */
package com.fendelia.meiqiao.controller.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.ServerTest;
import com.fendelia.meiqiao.bean.params.LiveConfig;
import com.fendelia.meiqiao.controller.activity.PlayerPortraitActivity;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.controller.activity.YouzanH5Activity;
import com.fendelia.meiqiao.eventbus.ReservedStatus;
import com.fendelia.meiqiao.other.utils.SearchHistoryAccessUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen (hint, hot words, history, skip words) and its results (products and videos
 * tabs), through the screens and the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTest {
    /** The package of the live screens, which the tests name by class name. */
    static final String SCREENS = "com.fendelia.meiqiao.controller.activity.";

    /**
     * Runs after every test and clears any failing endpoint a test has set.
     * emptySearchTakesTheHintOrIsRefused sets search/index to fail and does not reset it itself,
     * so without this the next test's hint would never arrive.
     */
    @After
    public void tearDown() {
        server.setFailing(null);
    }

    /**
     * Reads history back from the same store that search() writes, so a test can check what a
     * search added, moved or removed.
     */
    private static List<String> history() {
        return SearchHistoryAccessUtil.accessArray(RuntimeEnvironment.getApplication());
    }

    /** The search screen over the given earlier searches, once the server's hint has arrived. */
    private static SearchActivity search(String... history) throws Exception {
        // History is written before the activity is built, so the screen finds it while it sets
        // up. With no arguments an empty list is saved, which clears any history left by an
        // earlier test.
        SearchHistoryAccessUtil.saveArray(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(history)));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.search_input);
        // Waits on the hint text that the server supplies. The tests that tap search with an empty
        // box depend on it, because an empty search takes this hint as its keyword.
        await(() -> "搜索视频、商品".contentEquals(input.getHint()));
        return activity;
    }

    /** Lays the window out as the phone would, so lists make their rows. */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Uses a fixed 1080x1920 in EXACTLY mode, so the window gets a size even though no display
        // ever lays it out.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Idling the main looper runs work that the first pass queued, such as adapter updates.
        // The second pass then lays out what that work changed, so rows added late are bound as
        // well.
        shadowOf(Looper.getMainLooper()).idle();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The row the list shows at an adapter position. */
    private static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        // For such a position the itemView access throws instead of returning a row.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        // Each call removes the next queued intent and returns it. It returns null once the queue
        // is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertResultsFor(String keyWord) {
        Intent started = nextStarted();
        // Checks that the next started screen is the results screen and that it carries the
        // keyword under SearchActivity.KEY_WORD.
        assertEquals(SearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(keyWord, started.getStringExtra(SearchActivity.KEY_WORD));
    }

    /** The list of the results tab at that position, once its first page has arrived. */
    private static RecyclerView tab(SearchResultActivity activity, int position, int rows) throws Exception {
        // The tab is clicked only when it is not already current. Idling afterwards completes the
        // fragment switch before the page's view is read.
        if (position != ((CommonTabLayout) activity.findViewById(R.id.search_result_tab_layout)).getCurrentTab()) {
            ((CommonTabLayout) activity.findViewById(R.id.search_result_tab_layout)).getTitleView(position).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up at the same index as the tab, so this relies on the fragment
        // manager listing the fragments in tab order.
        View page = activity.getSupportFragmentManager().getFragments().get(position).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // the rows, plus the load-more footer
        await(() -> list.getAdapter().getItemCount() == rows + 1);
        // rows counts every row, including the count header. For example, tab(activity, 0, 2)
        // waits for 3 adapter items: the header, one product and the footer.
        return list;
    }

    @Test
    public void searchScreenShowsHintHotWordsAndHistory() throws Exception {
        SearchActivity activity = search("眼影", "面膜");
        ViewGroup hotWords = activity.findViewById(R.id.search_hot_words_grid);
        // The server sends four hot words, and the first button shows the first of them.
        assertEquals(4, hotWords.getChildCount());
        assertEquals("口红", text(hotWords.getChildAt(0), R.id.btnWord));
        RecyclerView list = activity.findViewById(R.id.search_history_recycler_view);
        assertEquals("眼影", text(row(activity, list, 0), R.id.item_search_history_text));
        assertEquals("面膜", text(row(activity, list, 1), R.id.item_search_history_text));
        // While history is present, the no-history text stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.search_no_history_text).getVisibility());
    }

    @Test
    public void keywordIsKeptInHistoryAndOpensResults() throws Exception {
        // The typed word is already first in the saved history, so the test can show that a
        // repeated word is moved rather than added twice.
        SearchActivity activity = search("面膜", "眼影");
        type(activity, R.id.search_input, "面膜");
        // Typing text hides the hot words grid.
        assertEquals(View.GONE, activity.findViewById(R.id.search_hot_words_grid).getVisibility());
        click(activity, R.id.search);
        assertResultsFor("面膜");
        // The search screen finishes itself once it has opened the results screen.
        assertTrue(activity.isFinishing());
        // a repeated word moves to the end instead of being kept twice
        assertEquals(Arrays.asList("眼影", "面膜"), history());
    }

    @Test
    public void skipWordOpensTheShopPage() throws Exception {
        // With no history saved, the later history check shows that the skip word alone was saved.
        SearchActivity activity = search();
        type(activity, R.id.search_input, "优惠券");
        click(activity, R.id.search);
        Intent started = nextStarted();
        assertEquals(YouzanH5Activity.class.getName(), started.getComponent().getClassName());
        // Only the end of SIGN_URL is checked, so the host part of the address is free to change.
        assertTrue(started.getStringExtra(YouzanH5Activity.SIGN_URL).endsWith("/web/coupon"));
        assertEquals(Arrays.asList("优惠券"), history());
    }

    @Test
    public void hotWordAndHistoryItemSearchTheirWord() throws Exception {
        SearchActivity activity = search("防晒");
        ((ViewGroup) activity.findViewById(R.id.search_hot_words_grid)).getChildAt(1).findViewById(R.id.btnWord).performClick();
        assertResultsFor("眼影");

        // A fresh screen is built with the same history for the second case.
        activity = search("防晒");
        RecyclerView list = activity.findViewById(R.id.search_history_recycler_view);
        row(activity, list, 0).performClick();
        assertResultsFor("防晒");
    }

    @Test
    public void emptySearchTakesTheHintOrIsRefused() throws Exception {
        SearchActivity activity = search();
        click(activity, R.id.search);
        // When the box is empty and the hint has loaded, the hint itself becomes the keyword.
        assertResultsFor("搜索视频、商品");

        // without the server's hint nothing is searched, saved or opened
        server.setFailing("search/index");
        // History is cleared so that the final isEmpty check shows this refused search saved
        // nothing.
        SearchHistoryAccessUtil.removeArray(RuntimeEnvironment.getApplication());
        // The screen is built directly rather than through search(), because search() waits for a
        // hint that the failing endpoint never delivers.
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        click(activity, R.id.search);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The results intent from the first case was already consumed above, so null here means no
        // screen was started.
        assertNull(nextStarted());
        assertTrue(history().isEmpty());
    }

    @Test
    public void clearHistoryAsksThenEmptiesTheList() throws Exception {
        SearchActivity activity = search("口红", "眼影");
        click(activity, R.id.search_history_clear);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the confirm dialog alone leaves history untouched: both entries remain until the
        // positive button is pressed.
        assertEquals(2, history().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work queued by the button click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_no_history_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_clear).getVisibility());
        // After clearing, the empty text shows and the clear button is GONE. The list is set
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_history_recycler_view).getVisibility());
    }

    @Test
    public void productsTabListsMatchesAndOpensAProduct() throws Exception {
        // The ActivityController is kept so that newIntent can be delivered to this same activity
        // later in the test.
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class,
                SearchResultActivity.createIntent(RuntimeEnvironment.getApplication(), "口红")).setup();
        SearchResultActivity activity = controller.get();
        RecyclerView list = tab(activity, 0, 2);
        assertEquals("共搜索到1件相关商品", text(row(activity, list, 0), R.id.tv_search_count));
        View product = row(activity, list, 1);
        assertEquals("丝绒哑光口红 正红色", text(product, R.id.tvProductTitle));
        product.performClick();
        // Tapping a product row opens the portrait player screen.
        assertEquals(PlayerPortraitActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the next page starts from the products' own lid: nothing more here, nothing repeated
        ((SearchProductFragment) activity.getSupportFragmentManager().getFragments().get(0)).onGetMore();
        // When the next page brings nothing, the footer at position 2 shows its complete layout.
        await(() -> row(activity, list, 2).findViewById(R.id.recycler_footer_complete_layout).getVisibility() == View.VISIBLE);
        // There are still 3 items (header, product and footer), so nothing was appended or
        // repeated.
        assertEquals(3, list.getAdapter().getItemCount());

        // tapping the box refines the search; the new keyword comes back to this screen
        click(activity, R.id.search_input);
        // The search box starts the search screen, handing it the current keyword.
        assertEquals("口红", nextStarted().getStringExtra(SearchActivity.KEY_WORD));
        // newIntent gives this same activity a new keyword. Its products tab then reloads into the
        // same RecyclerView that was captured above.
        controller.newIntent(SearchResultActivity.createIntent(activity, "面膜"));
        // The null check keeps text() from throwing while row 1 has no product title, so the wait
        // holds until the new product appears there.
        await(() -> row(activity, list, 1).findViewById(R.id.tvProductTitle) != null
                && text(row(activity, list, 1), R.id.tvProductTitle).startsWith("玻尿酸"));
    }

    @Test
    public void videosTabListsMatchesAndOpensTheirScreens() throws Exception {
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                SearchResultActivity.createIntent(RuntimeEnvironment.getApplication(), "口红")).setup().get();
        // Waits for the products tab's first page before switching to the videos tab.
        tab(activity, 0, 2);
        // The videos tab has three rows: the count header and two videos.
        RecyclerView list = tab(activity, 1, 3);
        assertEquals("共搜索到2个相关视频", text(row(activity, list, 0), R.id.tv_search_count));
        assertEquals("Lily的春日口红试色直播", text(row(activity, list, 1), R.id.tv_video_title));

        row(activity, list, 1).performClick();
        Intent live = nextStarted();
        // LivePlayerActivity is compared by its name string, built from SCREENS.
        assertEquals(SCREENS + "LivePlayerActivity", live.getComponent().getClassName());
        // The LiveConfig extra carries the guest user signature.
        assertEquals("usersig_guest", ((LiveConfig) live.getSerializableExtra(LiveConfig.PLAY_CONFIG)).getUserSign());
        // The second video has an empty mark, and it opens the video detail screen instead of the
        // live player.
        assertEquals("", text(row(activity, list, 2), R.id.item_mark));
        row(activity, list, 2).performClick();
        Intent video = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void upcomingLiveOpensTheReserveScreenAndShowsItsReservation() throws Exception {
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class,
                SearchResultActivity.createIntent(RuntimeEnvironment.getApplication(), "预告")).setup().get();
        // For this keyword the products tab has no rows, so only the footer is awaited. The videos
        // tab then has four rows.
        tab(activity, 0, 0);
        RecyclerView list = tab(activity, 1, 4);
        // the reserve screen reports the row it was opened from
        EventBus.getDefault().post(new ReservedStatus(1, 1));
        // The posted ReservedStatus names row 1, and that row's forecast text is rebuilt with the
        // reserved ending.
        assertTrue(text(row(activity, list, 1), R.id.tv_forecast_info).endsWith("已预约"));

        row(activity, list, 2).performClick();
        Intent forecast = nextStarted();
        assertEquals(SCREENS + "LiveForecastActivity", forecast.getComponent().getClassName());
        // The forecast screen gets the tapped row's adapter position, 2, in the "position" extra.
        // A ReservedStatus later uses this position to name the row it refers to.
        assertEquals(2, forecast.getIntExtra("position", -1));
    }

}
