/*
 * Checks the search page before any query: two saved words as history tags, five hot topics from
 * the test server, a hint taken from a set of words, clearing history, and what tapping a hot
 * topic or a tag does. setUp builds the page, saves two words, resumes the page and waits until
 * both lists have items, so each test starts from filled lists.
 */
package com.huawei.android.tips.search;

import static com.huawei.android.tips.search.SearchTestSupport.findEditText;
import static com.huawei.android.tips.search.SearchTestSupport.settle;
import static com.huawei.android.tips.search.SearchTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.huawei.android.tips.search.repository.SearchRepository;
import com.huawei.android.tips.search.ui.SearchActivity;
import com.huawei.android.tips.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The search page before a search: history tags and the server's hot topics.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {
    /**
     * Set in setUp for each test; the two lists are looked up only once the hot topics list
     * exists.
     */
    private SearchActivity activity;

    private RecyclerView history;

    private RecyclerView hotTopics;

    @Before
    public void setUp() {
        // The server, device state and accepted statement are in place before the activity is
        // built, because setup() runs its create and resume straight away.
        TestServer.start();
        SearchTestSupport.phoneReady();
        AuthorizationUtils.confirmStatement(true);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
        // The words are saved after the page has loaded once; the pause and resume give it another
        // load, and the wait below needs both adapters filled. "screenshot" is saved last, so it
        // is the newest.
        SearchRepository repository = new SearchRepository();
        repository.addSearchHistory("battery");
        repository.addSearchHistory("screenshot");
        controller.pause().resume();
        waitFor(() -> activity.findViewById(R.id.list_search_hot_topics) != null);
        history = activity.findViewById(R.id.list_search_history);
        hotTopics = activity.findViewById(R.id.list_search_hot_topics);
        waitFor(() -> hotTopics.getAdapter().getItemCount() > 0 && history.getAdapter().getItemCount() > 0);
    }

    @Test
    public void opensWithHistoryTagsAndHotTopics() {
        assertTrue(history.getLayoutManager() instanceof FlexboxLayoutManager);
        // Two saved words and five hot topics.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals(5, hotTopics.getAdapter().getItemCount());
        SimpleSearchToolbar toolbar = activity.findViewById(R.id.simple_toolbar);
        // The hint may be set or changed later, so the check polls until it shows one of these
        // words.
        assertTrue(waitFor(() -> java.util.Arrays.asList("screenshot", "dark mode", "night mode", "battery",
                "split screen", "Huawei Share").contains(String.valueOf(toolbar.getQueryHintText()))));

        // Clearing must empty both the shown tags and the saved history that a new repository
        // reads.
        activity.findViewById(R.id.button_clear_search_history).performClick();
        settle();
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(new SearchRepository().getSearchHistory().isEmpty());
    }

    @Test
    public void hotTopicOpensItsPage() {
        // Without a measure and layout the RecyclerView has bound no view holders, and
        // findViewHolderForAdapterPosition would return null.
        hotTopics.measure(0, 0);
        hotTopics.layout(0, 0, 1000, 2000);
        hotTopics.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // The started intent is recorded by whichever context started it, the application or the
        // activity, so both are checked.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(started);
        // The extras double as the failure message; the opened page must carry SF-10001.
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("SF-10001"));
    }

    @Test
    public void historyWordFillsTheSearchBox() {
        history.measure(0, 0);
        history.layout(0, 0, 1000, 500);
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        // Position 0 holds "screenshot", the newer of the two words; tapping its tag must put the
        // word in the toolbar's edit box.
        assertEquals("screenshot",
                findEditText(activity.findViewById(R.id.simple_toolbar)).getText().toString());
    }
}
