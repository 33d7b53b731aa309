package com.huawei.android.tips.search;

import static com.huawei.android.tips.search.SearchTestSupport.isShown;
import static com.huawei.android.tips.search.SearchTestSupport.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.widget.toolbar.BaseSearchToolbar;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.android.tips.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search embedded in the tab shown first (Recommend): its toolbar opens and closes it with the
 * animation that SearchAnimatorListener drives.
 */
@RunWith(RobolectricTestRunner.class)
public class EmbeddedSearchTest {
    @Test
    public void searchFromTheTabOpensAndCloses() {
        TestServer.start();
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
        BaseSearchToolbar toolbar = find(tab.getView(), BaseSearchToolbar.class);
        View hotTopics = SearchTestSupport.<View>findAll(tab.getView(), R.id.list_search_hot_topics).get(0);
        assertFalse(tab.isSearchShowing());
        assertFalse(isShown(hotTopics));

        toolbar.clickSearchIcon();
        settle();
        assertTrue(tab.isSearchShowing());
        assertTrue(isShown(hotTopics));

        tab.dismissSearch();
        settle();
        assertFalse(tab.isSearchShowing());
        assertFalse(isShown(hotTopics));
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
