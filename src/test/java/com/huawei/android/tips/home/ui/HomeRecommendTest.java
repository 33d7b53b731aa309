/*
 * Robolectric tests of the Recommend tab's HomeFragment inside IndexActivity. Each test is
 * prepared by agree with a signed-out, online phone that has given consent and is served the
 * default data. open then launches the activity and waits until the HomeFragment has a view,
 * storing both in fields that the helpers read. rows and dots walk the nested recycler views
 * (group lines, each holding a row list) to find the laid-out card rows and their red dots, and
 * groups reads the outer adapter's data. started looks for a started intent on the activity first
 * and then on the application.
 */
package com.huawei.android.tips.home.ui;

import static com.huawei.android.tips.home.HomeTestSupport.await;
import static com.huawei.android.tips.home.HomeTestSupport.launch;
import static com.huawei.android.tips.home.HomeTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.detail.ui.DetailActivity;
import com.huawei.android.tips.home.model.CardGroupList;
import com.huawei.android.tips.home.HomeTestSupport;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.testing.Consent;

import app.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The Recommend tab: its background, tapping a card group or a banner, and the no-network page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendTest {
    /**
     * Set by open(); null before it, so every test calls open before any helper.
     */
    private IndexActivity activity;

    /**
     * Assigned inside open's wait condition once the fragment is attached.
     */
    private HomeFragment home;

    @Before
    public void agree() throws Exception {
        // this test's phone first, so that the agreement is stored in its database; a new start of the app: its
        // first request checks the user's consent again
        HomeTestSupport.phoneReady();
        Consent.agree();
        // Marks authentication as not succeeded, so each test starts signed out.
        UserAuthManager.setAuthSuccess(false);
        HomeTestSupport.online(true);
        HomeTestSupport.serveDefault();
    }

    @After
    public void leave() {
        HomeTestSupport.close();
    }

    private void open() {
        activity = launch();
        // The lambda stores the fragment in the field as it polls, so when the wait ends home is
        // the attached fragment and its view exists.
        assertTrue(await(() -> (home = homeOf(activity)) != null && home.getView() != null));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsOnTheAppsBackground() {
        open();
        // Waits for the groups to load so the drawn screen shows the laid-out home and not an
        // empty page.
        assertTrue(await(() -> !groups().isEmpty()));
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // the space before the "Recommend" heading (its start padding) shows what lies behind the cards
        View heading = home.getView().findViewById(R.id.sub_title);
        int[] at = new int[2];
        heading.getLocationInWindow(at);
        // The pixel two points inside the heading's top-left corner lies in its start padding; it
        // must not be the heading colour hwcolorblue, so whatever lies behind the cards shows
        // there.
        assertNotEquals(activity.getColor(R.color.hwcolorblue), screen.getPixel(at[0] + 2, at[1] + 2));
    }

    @Test
    public void groupTapOpensDetailAndClearsItsRedDot() {
        open();
        assertTrue(await(() -> row("New features") != null));
        // a user taps a while after the tabs were set up (a tab selection counts as a click)
        settle();
        // the stored group count is the count of the dots shown
        assertTrue(row("New features").findViewById(R.id.card_group_new_dot).isShown());
        // dots counts only laid-out rows whose dot is shown, and this must equal the count stored
        // by CommonUtils before the tap.
        assertEquals(dots(), CommonUtils.getGroupRedDotNum());
        row("New features").performClick();
        settle();
        Intent detail = started();
        assertNotNull(detail);
        assertNotNull(detail.getExtras());
        // After the tap the group's dot is hidden and the stored count falls with it, so the
        // equality still holds.
        assertFalse(row("New features").findViewById(R.id.card_group_new_dot).isShown());
        assertEquals(dots(), CommonUtils.getGroupRedDotNum());
        // the group's page opens over the home; back from it returns to the home
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        settle();
        assertFalse("the home stays under the group's page", activity.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bannerTapOpensItsTarget() {
        open();
        assertTrue(await(() -> home.mBanner.getCurrentViewHolder().isPresent()));
        // Selects the current banner holder at position 0 directly instead of swiping.
        home.onBannerViewHolderSelected(home.mBanner.getCurrentViewHolder().get(), 0);
        settle();
        assertNotNull(started());
        // the user-guide banner opens its page: the detail page's web view loads the banner's target
        View guide = home.getView().findViewById(R.id.ug_divider_phone);
        assertTrue(await(guide::isShown));
        guide.performClick();
        settle();
        // getNextStartedActivity removes the intent it returns, so the earlier started() call has
        // taken the banner's intent and this one gets the guide's.
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, started()).setup();
        WebView web = ((TipsWebView) page.get().findViewById(R.id.content_web_view)).getWebView();
        assertTrue(await(() -> "http://127.0.0.1:18090/cards/SF-10044_f002/index.html"
                .equals(shadowOf(web).getLastLoadedUrl())));
        // Takes the detail page through pause, stop and destroy so its web view does not outlive
        // the test.
        page.pause().stop().destroy();
    }

    @Test
    public void noNetworkShowsTheNoNetworkPageAndRetryLoads() {
        // Offline before open, so the home's first load meets no network and shows the empty page.
        HomeTestSupport.online(false);
        open();
        View empty = home.getView().findViewById(R.id.empty_page);
        assertEquals(View.VISIBLE, empty.getVisibility());
        HomeTestSupport.online(true);
        // Calls the network callback directly, as the phone would on reconnecting over WLAN.
        home.onNetworkChange(true, NetUtils.NetWorkType.WLAN, true);
        // Checked at once, with no wait: the callback hides the empty page before the reload
        // finishes.
        assertFalse(empty.getVisibility() == View.VISIBLE);
        assertTrue(await(() -> !groups().isEmpty()));
    }

    private Intent started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Empty until the outer adapter is a BaseQuickAdapter; each of its items is cast to
     * CardGroupList, and only groups with a group number are kept.
     */
    private List<CardGroupModel> groups() {
        RecyclerView rows = home.getView().findViewById(R.id.card_group_recycler);
        List<CardGroupModel> groups = new ArrayList<>();
        if (rows.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData()) {
                for (CardGroupModel group : ((CardGroupList) row).getCards()) {
                    if (group.getGroupNum() != null) {
                        groups.add(group);
                    }
                }
            }
        }
        return groups;
    }

    /**
     * The card row that shows the title, or null.
     */
    private View row(String title) {
        // Searches only laid-out rows, so a card scrolled out of view is not found and null is
        // returned.
        return rows().stream().filter(row -> HomeTestSupport.texts(row).contains(title)).findFirst().orElse(null);
    }

    private long dots() {
        return rows().stream().filter(row -> row.findViewById(R.id.card_group_new_dot).isShown()).count();
    }

    /**
     * Only children that are currently laid out are read, so rows off screen are not counted; a
     * line without a row list is skipped.
     */
    private List<View> rows() {
        List<View> rows = new ArrayList<>();
        RecyclerView lines = home.getView().findViewById(R.id.card_group_recycler);
        for (int i = 0; i < lines.getChildCount(); i++) {
            RecyclerView cards = (RecyclerView) ((ViewGroup) lines.getChildAt(i)).findViewById(R.id.card_group_row_list);
            for (int j = 0; cards != null && j < cards.getChildCount(); j++) {
                rows.add(cards.getChildAt(j));
            }
        }
        return rows;
    }

    /**
     * Returns null while no HomeFragment is attached, which open's wait relies on.
     */
    private static HomeFragment homeOf(IndexActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(HomeFragment.class::isInstance).findFirst().orElse(null);
    }
}
