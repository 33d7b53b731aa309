/*
 * Tests the content provider behind the system's global search. Each test queries the provider
 * directly with a keyword passed as selection args. Rows come back only after the home has loaded
 * and stored its content, and only when the first-launch statement is agreed. Empty keywords and
 * overlong keywords give no rows. Each row's click intent and a hand-built "more" intent both
 * resolve to SystemAppRouteActivity, which forwards a click to a page carrying the feature id and
 * "more" to the search page holding the word. The default locale is swapped for China during each
 * test and restored afterwards.
 */
package com.huawei.android.tips.search;

import static com.huawei.android.tips.search.SearchTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.launch.ui.SystemAppRouteActivity;
import com.huawei.android.tips.search.ui.SearchActivity;
import com.huawei.android.tips.testing.TestServer;
import com.huawei.android.tips.testing.Consent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

/**
 * The system's global search after the home has loaded: rows from the provider, and its click / "more" intents
 * ("more" searches its word).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchProviderTest {
    /**
     * Must match the provider's declared authority; setUp asserts that the package manager
     * resolves it.
     */
    private static final String AUTHORITY = "com.huawei.android.tips.search.GlobalSearchProvider";

    /**
     * The suggest-query path that the provider is asked with.
     */
    private static final Uri URI = Uri.parse("content://" + AUTHORITY + "/search_suggest_query");

    private final Context context = RuntimeEnvironment.getApplication();

    private Locale locale;

    private GlobalSearchProvider provider;

    private ActivityController<IndexActivity> home;

    @Before
    public void setUp() {
        TestServer.start();
        SearchTestSupport.phoneReady();
        // The previous default locale is kept so tearDown can restore it, leaving later tests
        // unaffected by the switch to China.
        locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        Consent.agree();
        assertNotNull(context.getPackageManager().resolveContentProvider(AUTHORITY, 0));
        // Robolectric creates the provider and attaches it under this authority.
        provider = Robolectric.setupContentProvider(GlobalSearchProvider.class, AUTHORITY);
    }

    @After
    public void tearDown() {
        // home is set only by tests that called homeLoaded, so the other tests skip closing it.
        if (home != null) {
            home.pause().stop().destroy();
        }
        Locale.setDefault(locale);
    }

    /**
     * The keyword goes in selectionArgs; projection, selection and sort order are null.
     */
    private Cursor query(String... args) {
        return provider.query(URI, null, null, args, null);
    }

    /**
     * The user has opened the app's home: its content is stored and up to date.
     */
    private void homeLoaded() {
        // Waits until the card-group list has at least one item, taken as proof that the home's
        // content is stored for the provider to read.
        home = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity page = home.get();
        assertTrue(SearchTestSupport.waitFor(() -> {
            RecyclerView groups = page.findViewById(R.id.card_group_recycler);
            return groups != null && groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0;
        }));
    }

    @Test
    public void keywordReturnsRowsWithTitleAndClickIntent() throws Exception {
        homeLoaded();
        // At least two rows for "mode". Column 0 must contain the word case-insensitively, and
        // column 1 holds the row's click intent as a URI.
        Cursor cursor = query("mode");
        assertTrue(cursor.getCount() >= 2);
        while (cursor.moveToNext()) {
            assertTrue(cursor.getString(0), cursor.getString(0).toLowerCase(Locale.ROOT).contains("mode"));
            // Each row's intent is parsed back and checked for the click action, a featureId
            // starting with "SF-" and the keyword echoed as searchWord.
            Intent row = Intent.parseUri(cursor.getString(1), 0);
            assertEquals("com.huawei.android.tips.GLOBAL_SEARCH_CLICKED", row.getAction());
            assertTrue(row.toUri(0), row.getStringExtra("featureId").startsWith("SF-"));
            assertEquals("mode", row.getStringExtra("searchWord"));
        }
    }

    @Test
    public void emptyOrTooLongKeywordGivesNoRows() {
        // No arguments, an empty keyword and a long keyword made of repeated "mode" must each
        // yield an empty cursor.
        assertEquals(0, query().getCount());
        assertEquals(0, query("").getCount());
        assertEquals(0, query("modemodemodemodemodemodemodemodemodemodemodemodemodemode").getCount());
    }

    @Test
    public void noRowsBeforeTheFirstLaunchIsAgreed() {
        // Consent.agree ran in setUp, so only the first-launch statement is withdrawn here, and
        // the query must then return nothing.
        AuthorizationUtils.confirmStatement(false);
        assertEquals(0, query("mode").getCount());
    }

    @Test
    public void clickedRowOpensDetailThroughSystemAppRouteActivity() throws Exception {
        homeLoaded();
        Cursor cursor = query("mode");
        cursor.moveToFirst();
        Intent row = Intent.parseUri(cursor.getString(1), 0);
        // Resolving the row's intent confirms that the click action is routed to
        // SystemAppRouteActivity.
        ResolveInfo target = context.getPackageManager().resolveActivity(row, 0);
        assertEquals(SystemAppRouteActivity.class.getName(), target.activityInfo.name);
        // The route activity is run with the row's intent and settled so that its forward start
        // has happened before it is read.
        Activity route = Robolectric.buildActivity(SystemAppRouteActivity.class, row).setup().get();
        settle();
        Intent started = nextStarted(route);
        assertNotNull(started);
        // The row's featureId must appear somewhere in the extras of the started intent, showing
        // that the route forwarded it.
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains(row.getStringExtra("featureId")));
    }

    @Test
    public void moreOpensTheSearchPageWithTheWord() {
        // The package is set so the action resolves within this app; searchWord is the word the
        // search page must show.
        Intent more = new Intent("com.huawei.android.tips.GLOBAL_SEARCH_MORE").setPackage(context.getPackageName())
                .putExtra("searchWord", "phone");
        ResolveInfo target = context.getPackageManager().resolveActivity(more, 0);
        assertEquals(SystemAppRouteActivity.class.getName(), target.activityInfo.name);
        Activity route = Robolectric.buildActivity(SystemAppRouteActivity.class, more).setup().get();
        settle();
        Intent started = nextStarted(route);
        assertNotNull(started);
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The search page is built from the intent the route started, so the box must hold "phone"
        // once results appear.
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        assertTrue(SearchTestSupport.waitFor(() -> SearchTestSupport.shownResults(page) != null));
        assertEquals("phone", SearchTestSupport.findEditText(page.findViewById(R.id.simple_toolbar)).getText().toString());
    }

    /**
     * Checks the activity's own started intents first, then the application's, since the route may
     * start the next page from either context.
     */
    private static Intent nextStarted(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return started;
    }
}
