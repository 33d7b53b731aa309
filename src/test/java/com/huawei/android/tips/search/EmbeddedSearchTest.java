package com.huawei.android.tips.search;

import static com.huawei.android.tips.search.SearchTestSupport.isShown;
import static com.huawei.android.tips.search.SearchTestSupport.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.android.tips.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search embedded in the tab shown first (Recommend): its search entry opens it and the toolbar's
 * search icon (dismissSearch) closes it, with the animation that SearchAnimatorListener drives.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedSearchTest {
    @Test
    public void searchFromTheTabOpensAndCloses() {
        TestServer.start();
        SearchTestSupport.phoneReady();
        AuthorizationUtils.confirmStatement(true);
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        BaseSearchFragment<?> tab = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseSearchFragment && fragment.isVisible()) {
                tab = (BaseSearchFragment<?>) fragment;
            }
        }
        assertNotNull(tab);
        View entry = tab.getView().findViewById(R.id.search_entry);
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
}
