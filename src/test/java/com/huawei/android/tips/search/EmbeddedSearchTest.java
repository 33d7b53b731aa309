/*
 * Checks the search embedded in the home's tabs. A visible tab's search entry opens it and
 * dismissSearch closes it, with the hot-topics list shown only while search is open. On each of
 * the three bottom tabs a word with no match must report no results, while the search box stays
 * fully inside the window. Every step is followed by settle so that animations and queued work
 * finish before the next assertion.
 */
package com.huawei.android.tips.search;

import static com.huawei.android.tips.search.SearchTestSupport.isShown;
import static com.huawei.android.tips.search.SearchTestSupport.settle;
import static com.huawei.android.tips.search.SearchTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.R;
import com.huawei.android.tips.home.HomeTestSupport;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.android.tips.testing.Consent;
import com.huawei.android.tips.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The search embedded in the tabs: the search entry opens it and the toolbar's search icon (dismissSearch) closes
 * it, with the animation that SearchAnimatorListener drives; the box stays on the screen while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedSearchTest {
    private IndexActivity activity;

    @Before
    public void openHome() {
        TestServer.start();
        SearchTestSupport.phoneReady();
        Consent.agree();
        // The home is built only after the server is started, the phone is set up and consent is
        // given, then settled so its tabs are in place.
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
    }

    /**
     * Scans every fragment and keeps the last visible BaseSearchFragment; the assertion fails when
     * no search tab is visible.
     */
    private BaseSearchFragment<?> shownTab() {
        BaseSearchFragment<?> tab = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseSearchFragment && fragment.isVisible()) {
                tab = (BaseSearchFragment<?>) fragment;
            }
        }
        assertNotNull(tab);
        return tab;
    }

    @Test
    public void searchFromTheTabOpensAndCloses() {
        BaseSearchFragment<?> tab = shownTab();
        View entry = tab.getView().findViewById(R.id.search_entry);
        // The first view with the hot-topics id under the tab; it must be hidden before search
        // opens and after it closes.
        View hotTopics = SearchTestSupport.<View>findAll(tab.getView(), R.id.list_search_hot_topics).get(0);
        assertFalse(tab.isSearchShowing());
        assertFalse(isShown(hotTopics));

        entry.performClick();
        settle();
        assertTrue(tab.isSearchShowing());
        assertTrue(isShown(hotTopics));

        tab.dismissSearch();
        settle();
        assertFalse(tab.isSearchShowing());
        assertFalse(isShown(hotTopics));
    }

    /**
     * On Recommend, Subjects and Me a typed word with no match says so, and the box with the word stays on the
     * screen while search is open.
     */
    @Test
    public void boxStaysOnScreenWhileNoMatchShowsOnEachTab() {
        // Waits for exactly these three tabs in this order, because the loop below pairs
        // bottom-navigation child i with entries[i].
        assertTrue(waitFor(() -> HomeTestSupport.tabs(activity).equals(Arrays.asList("Recommend", "Subjects", "Me"))));
        // The search entry id of each tab, in the same order as the bottom-navigation children 0
        // to 2.
        int[] entries = {R.id.search_entry, R.id.cl_subject_search, R.id.open_search_box};
        for (int i = 0; i < entries.length; i++) {
            ((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(i).performClick();
            settle();
            BaseSearchFragment<?> tab = shownTab();
            tab.getView().findViewById(entries[i]).performClick();
            settle();
            EditText box = SearchTestSupport.findEditText(tab.getView());
            // A word the test expects to match nothing, so the no-results text must appear.
            box.setText("zzqx");
            assertTrue(waitFor(() -> SearchTestSupport.saysNoResults(tab.getView())));
            // The box counts as on screen when its top y is at least 0 and top plus height is no
            // more than the window's height.
            int[] at = new int[2];
            box.getLocationOnScreen(at);
            assertTrue(isShown(box) && at[1] >= 0
                    && at[1] + box.getHeight() <= activity.getWindow().getDecorView().getHeight());
            // Search is closed before the next tab, so each round starts from a closed search.
            tab.dismissSearch();
            settle();
        }
    }
}
