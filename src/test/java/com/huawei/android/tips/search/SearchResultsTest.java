/*
 * Drives searches through the toolbar and checks the outcome: a first page of 20 results in a
 * pager that hides the hot topics, 15 more after a pull up at the end and none after that, a short
 * pull that springs back to rest, a result tap that opens a page, the keyboard's search action,
 * the no-results page and an ignored empty query. search() submits a word and waits for a shown
 * result list; pullUpAtBottom() plays a drag as raw touch events on the refresh layout around the
 * list.
 */
package com.huawei.android.tips.search;

import static com.huawei.android.tips.search.SearchTestSupport.isShown;
import static com.huawei.android.tips.search.SearchTestSupport.settle;
import static com.huawei.android.tips.search.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.huawei.android.tips.search.repository.SearchRepository;
import com.huawei.android.tips.search.ui.SearchActivity;
import com.huawei.android.tips.testing.Consent;
import com.huawei.android.tips.testing.TestServer;
import com.huawei.tips.refresh.RsLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching from the search page: results in tabs, paging, opening a result, history, the keyboard's search key.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    private SearchActivity activity;

    /**
     * Found once per test after the first settle and used by every search.
     */
    private SimpleSearchToolbar toolbar;

    @Before
    public void setUp() {
        TestServer.start();
        SearchTestSupport.phoneReady();
        // Consent is given before the activity is built, since its setup() creates and resumes it
        // at once.
        Consent.agree();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        settle();
        toolbar = activity.findViewById(R.id.simple_toolbar);
    }

    /**
     * Looked up on each call, as tab pages can appear while results arrive; null until a shown
     * list has items.
     */
    private RecyclerView shownResultList() {
        return SearchTestSupport.shownResults(activity);
    }

    private RecyclerView search(String word) {
        // The true flag submits the word, as the search key would, rather than only typing it.
        toolbar.setQuery(word, true);
        assertTrue("no results for " + word, waitFor(() -> shownResultList() != null));
        settle();
        // Looked up again after settling, so the caller gets the list shown at that point.
        return shownResultList();
    }

    /**
     * Scrolls to the last result and drags the list up past the footer, as a finger does, within the
     * screen of the host.
     */
    private static void pullUpAtBottom(RecyclerView list, RsLayout refresh) {
        // With the last item in view, the drag becomes a pull past the end instead of a scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        long time = android.os.SystemClock.uptimeMillis();
        float h = refresh.getHeight();
        // For a layout 2000 px high the finger goes down at 1999, moves to 1980, 1000 and then
        // -2000, well above the top, so the pull is longer than the footer.
        float[] ys = {h - 1, h - 20, h / 2, -h};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
            android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            // All events share one down time and come 16 ms apart, about a frame each, at x = 100.
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 16L, actions[i], 100f, ys[i], 0));
        }
        // The finger lifts where the last move ended, 80 ms after the down.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 80L,
                android.view.MotionEvent.ACTION_UP, 100f, -h, 0));
        settle();
    }

    @Test
    public void searchingShowsResultsInTabs() {
        RecyclerView list = search("phone");
        // The first page holds 20 results.
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(isShown(activity.findViewById(R.id.search_result_viewpager)));
        assertFalse(isShown(activity.findViewById(R.id.list_search_hot_topics)));
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheEnd() {
        RecyclerView list = search("phone");
        RsLayout refresh = (RsLayout) SearchTestSupport.ancestor(list, RsLayout.class);
        pullUpAtBottom(list, refresh);
        // The second page brings the count to 35; waitFor gives the server's answer time to
        // arrive.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 35));
        settle();
        pullUpAtBottom(list, refresh);
        settle();
        // A pull after the last page loads nothing more, so the count stays at 35.
        assertEquals(35, list.getAdapter().getItemCount());
    }

    @Test
    public void tapWhileTheListSpringsBackLetsItSettle() {
        RecyclerView list = search("phone");
        RsLayout refresh = (RsLayout) SearchTestSupport.ancestor(list, RsLayout.class);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // a short pull up at the end, let go before the footer shows, then a tap while the list springs back
        long time = android.os.SystemClock.uptimeMillis();
        float h = refresh.getHeight();
        // For a 2000 px layout: down at 1999, moves to 1900 and 1800, lift at 1800 after a 200 px
        // pull, then a tap down and up at 1000 on the same event clock.
        float[] ys = {h - 1, h - 100, h - 200, h - 200, h / 2, h / 2};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
            android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP,
            android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + i * 16L, actions[i], 100f, ys[i], 0));
        }
        settle();
        // Once settled, the list must be back at rest with no translation left over.
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void resultOpensDetailAndWordJoinsHistory() {
        RecyclerView list = search("screenshot");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("SF-10001"));
        // The searched word is now the newest history entry.
        assertEquals("screenshot", new SearchRepository().getSearchHistory().get(0));
    }

    @Test
    public void keyboardSearchKeySearchesTheWord() {
        EditText box = SearchTestSupport.findEditText(toolbar);
        box.requestFocus();
        box.setText("battery");
        EditorInfo keyboard = new EditorInfo();
        // onCreateInputConnection fills the EditorInfo with the box's IME options; the masked
        // action is the one its keyboard key sends, and performing it acts as pressing that key.
        box.onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
        assertTrue(waitFor(() -> shownResultList() != null));
        // A search from the keyboard saves the word too, at the front of the history.
        assertEquals("battery", new SearchRepository().getSearchHistory().get(0));
    }

    @Test
    public void wordWithNoMatchSaysNoResultsFound() {
        // Nothing matches this word, so the pager must show its empty page with the no-results
        // text and no retry button.
        toolbar.setQuery("zzqx", true);
        assertTrue(waitFor(() -> SearchTestSupport.saysNoResults(activity.findViewById(R.id.search_result_viewpager))));
    }

    @Test
    public void emptyQueryIsNotSearched() {
        // An empty submitted query must leave the page unchanged: hot topics shown, no results
        // pager and nothing saved.
        toolbar.setQuery("", true);
        settle();
        assertTrue(isShown(activity.findViewById(R.id.list_search_hot_topics)));
        assertFalse(isShown(activity.findViewById(R.id.search_result_viewpager)));
        assertTrue(new SearchRepository().getSearchHistory().isEmpty());
    }
}
