/*
 * Robolectric tests that start IndexActivity through HomeTestSupport and check the bottom tabs and
 * the pages behind them. Each test sets what the server returns before launch where it matters,
 * then switches tabs by tapping the bottom navigation child at the tab title's index. Fragments
 * are looked up through the activity's support fragment manager. Tests use await to wait for a
 * condition and settle to let pending work run. The state set in agree and reset in restoreServer
 * is shared by all tests. One test drives SubjectsFetcher and SubjectListViewModel directly, with
 * no activity, to check concurrent caching.
 */
package com.huawei.android.tips.home;

import static com.huawei.android.tips.home.HomeTestSupport.await;
import static com.huawei.android.tips.home.HomeTestSupport.launch;
import static com.huawei.android.tips.home.HomeTestSupport.settle;
import static com.huawei.android.tips.home.HomeTestSupport.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.card.load.SubjectsFetcher;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.home.adapter.BannerAdapter;
import com.huawei.android.tips.home.model.BannerModel;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.home.ui.HomeFragment;
import com.huawei.android.tips.me.ui.MeFragment;
import com.huawei.android.tips.search.ui.BaseSearchFragment;
import com.huawei.android.tips.subject.ui.SubjectFragment;
import com.huawei.android.tips.subject.viewmodel.SubjectListViewModel;
import com.huawei.android.tips.testing.Consent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * The tabbed home as its route starts it: Recommend first, Subjects only with subject domains, Me; the search
 * entries of the Subjects and Me tabs; the Me header.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexTabsTest {
    /**
     * Runs before each test so every launch starts from the same state: consent given, the phone
     * online and the default data served.
     */
    @Before
    public void agree() throws Exception {
        Consent.agree();
        HomeTestSupport.online(true);
        HomeTestSupport.serveDefault();
    }

    /**
     * Closing first and then serving the default data again keeps a test's own serveSubjects data
     * from reaching the next test.
     */
    @After
    public void restoreServer() throws Exception {
        HomeTestSupport.close();
        HomeTestSupport.serveDefault();
    }

    @Test
    public void opensOnRecommendWithServerBannersAndGroups() {
        IndexActivity activity = launch();
        // The fragment is attached asynchronously after launch, so the test waits for it before
        // reading its view; find returns an empty Optional until then.
        assertTrue(await(() -> find(activity, HomeFragment.class).isPresent()));
        View home = find(activity, HomeFragment.class).get().getView();
        // The banner's first child is cast to ViewPager2, so a change to the banner layout fails
        // here with a ClassCastException rather than in the assertion.
        ViewPager2 pager = (ViewPager2) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        // the carousel shows the server's banners instead of its placeholders
        assertTrue(await(() -> ((BannerAdapter) pager.getAdapter()).getItem(0).map(BannerModel::getTitle).isPresent()));
        RecyclerView groups = home.findViewById(R.id.card_group_recycler);
        assertTrue(await(() -> HomeTestSupport.texts(groups).contains("New features")));
    }

    @Test
    public void subjectsTabShowsOnePagePerDomainAndPagesByTen() throws Exception {
        // Serves 33 subjects so that at least three pages of ten exist, more than the two loads
        // this test triggers.
        HomeTestSupport.serveSubjects(HomeTestSupport.subjects(33));
        IndexActivity activity = launch();
        assertTrue(await(() -> tabs(activity).contains("Subjects")));
        clickTab(activity, "Subjects");
        assertTrue(await(() -> find(activity, SubjectFragment.class).isPresent()));
        View page = find(activity, SubjectFragment.class).get().getView();
        ViewPager2 pager = page.findViewById(R.id.vp_subjects);
        // Two pages means one per domain of the served data; the adapter can be null until the
        // domains have loaded.
        assertTrue(await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == 2));
        // "For you": its first ten as the domains' load stored them, the next ten from the server, and the footer
        assertTrue(await(() -> HomeTestSupport.findList(pager) != null
                && HomeTestSupport.findList(pager).getAdapter().getItemCount() == 21));
        // Taken only after the wait above, when findList no longer returns null.
        RecyclerView list = HomeTestSupport.findList(pager);
        assertTrue(HomeTestSupport.texts(list).contains("Work smarter"));
        // a short list, so that the end is reached by scrolling, as a user does
        list.getLayoutParams().height = 100;
        list.requestLayout();
        settle();
        // The large offset scrolls the short list to its end, which loads the next ten: 20
        // subjects plus the footer is 21, and 30 plus the footer is 31.
        list.scrollBy(0, 100000);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 31));
        // back at the top, a subject tap opens it in the phone's browser
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.BrowserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://127.0.0.1:18090/cards/SF-10044_f001/index.html")), browser);
        // Scrolling back and settling lays out position 0 again; without it
        // findViewHolderForAdapterPosition can return null after the long scroll.
        list.scrollToPosition(0);
        settle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The intent may be started from the activity or from the application context, so both
        // queues are checked.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened != null ? opened : shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void twoLoadsOfOneDomainAtOnceLeaveTheListItsPageOnce() {
        HomeTestSupport.phoneReady();
        SubjectsFetcher fetcher = new SubjectsFetcher();
        // blockingFirst takes the first page of ten "For you" subjects synchronously, so both
        // stores below write the same page.
        SubjectsRespBean page = fetcher.fetchSubjects(0, 10, "suggestion").blockingFirst();
        // the home's and the Subjects page's loads store "For you" at once, as on a first start
        for (int i = 0; i < 5; i++) {
            // merge subscribes both stores on io threads so they can overlap, and
            // blockingSubscribe returns only after both complete; five rounds give the overlap
            // more chances to happen.
            Observable.merge(fetcher.cacheSubjects(page, "suggestion").subscribeOn(Schedulers.io()),
                    fetcher.cacheSubjects(page, "suggestion").subscribeOn(Schedulers.io())).blockingSubscribe();
        }
        List<String> shown = new ArrayList<>();
        SubjectListViewModel list = new SubjectListViewModel(RuntimeEnvironment.getApplication());
        // Every emitted list appends its titles, so a subject stored twice or an extra emission
        // adds titles, and the exact comparison below fails.
        list.getSubjectItemsLiveData().observeForever(items -> items.forEach(item -> shown.add(item.getTitle())));
        list.loadSubjects("suggestion");
        // At least three titles means the first list has arrived; settle then lets any later
        // emission arrive before the exact check.
        assertTrue(await(() -> shown.size() >= 3));
        settle();
        assertEquals(Arrays.asList("Work smarter", "Easy on the eyes", "Save battery"), shown);
    }

    @Test
    public void subjectsTabHiddenWithoutDomains() throws Exception {
        // Empty domains and subjects, the case in which no Subjects tab should appear.
        HomeTestSupport.serveSubjects("{\"domains\": [], \"subjects\": []}");
        IndexActivity activity = launch();
        // settle is used instead of await because the test checks that a tab is absent, which has
        // no moment to wait for.
        settle();
        assertFalse(tabs(activity).contains("Subjects"));
        // With no Subjects tab, Recommend must still be the first tab.
        assertEquals("Recommend", tabs(activity).get(0));
    }

    @Test
    public void meTabSwitchesToMe() {
        IndexActivity activity = launch();
        assertTrue(tabs(activity).contains("Me"));
        clickTab(activity, "Me");
        // isVisible becomes true only after the tab switch has shown MeFragment, so the test waits
        // on it instead of only on attachment.
        assertTrue(await(() -> find(activity, MeFragment.class).map(Fragment::isVisible).orElse(false)));
        clickTab(activity, "Recommend");
        assertTrue(await(() -> find(activity, HomeFragment.class).map(Fragment::isVisible).orElse(false)));
    }

    @Test
    public void meHeaderShowsTheAvatarCentredAndTheNameAndATapSignsIn() {
        IndexActivity activity = launch();
        clickTab(activity, "Me");
        View me = find(activity, MeFragment.class).get().getView();
        View avatar = me.findViewById(R.id.avatar_container);
        TextView name = me.findViewById(R.id.nick_name);
        Rect avatarOnScreen = new Rect();
        Rect nameOnScreen = new Rect();
        // getGlobalVisibleRect returns false until the view is laid out and visible, so the test
        // waits until both rectangles are filled.
        assertTrue(await(() -> avatar.getGlobalVisibleRect(avatarOnScreen) && name.getGlobalVisibleRect(nameOnScreen)));
        Rect boxOnScreen = new Rect();
        me.findViewById(R.id.open_search_box).getGlobalVisibleRect(boxOnScreen);
        // the avatar centred under the search box, the whole name under the avatar
        assertEquals(me.getWidth() / 2f, avatarOnScreen.exactCenterX(), 1f);
        assertTrue(avatarOnScreen.top >= boxOnScreen.bottom && nameOnScreen.top >= avatarOnScreen.bottom);
        // A visible width at least the measured width of the full text means the name is not
        // clipped or ellipsized.
        assertTrue(nameOnScreen.width() >= name.getPaint().measureText(name.getText().toString()));
        // a tap on the name starts sign-in (signed out)
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up go through the decor view at the name's centre, so the touch is routed
            // through the real view hierarchy instead of calling performClick on the name.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                    nameOnScreen.exactCenterX(), nameOnScreen.exactCenterY(), 0));
        }
        settle();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchOpensFromTheSubjectsAndMeTabsEntries() {
        IndexActivity activity = launch();
        assertTrue(await(() -> tabs(activity).contains("Subjects")));
        clickTab(activity, "Subjects");
        assertTrue(await(() -> find(activity, SubjectFragment.class).map(Fragment::isVisible).orElse(false)));
        SubjectFragment subjects = find(activity, SubjectFragment.class).get();
        searchOpens(subjects, R.id.cl_subject_search, R.id.fl_subject_search_container);
        // The Subjects search is dismissed before the tab switch so that the Me tab's entry is
        // checked from a closed state.
        subjects.dismissSearch();
        settle();
        clickTab(activity, "Me");
        assertTrue(await(() -> find(activity, MeFragment.class).map(Fragment::isVisible).orElse(false)));
        searchOpens(find(activity, MeFragment.class).get(), R.id.open_search_box, R.id.freeme_search_container);
    }

    /**
     * The tab's search entry shows on the screen and a tap on it opens the tab's search page.
     */
    private static void searchOpens(BaseSearchFragment<?> tab, int entryId, int searchPageId) {
        View entry = tab.getView().findViewById(entryId);
        View searchPage = tab.getView().findViewById(searchPageId);
        // a user taps a while after the tab was selected (a tab selection counts as a click)
        settle();
        // Before the tap, the entry must be on screen and the search page hidden; otherwise the
        // check after the tap would prove nothing.
        assertTrue(entry.getGlobalVisibleRect(new Rect()));
        assertFalse(searchPage.isShown());
        entry.performClick();
        assertTrue(await(() -> tab.isSearchShowing() && searchPage.isShown()));
    }

    /**
     * Relies on the navigation's children being in the same order as tabs(activity); a missing
     * title gives index -1, getChildAt returns null and the click throws.
     */
    private static void clickTab(IndexActivity activity, String title) {
        ViewGroup nav = activity.findViewById(R.id.bottom_navigation);
        nav.getChildAt(tabs(activity).indexOf(title)).performClick();
        settle();
    }

    /**
     * Only fragments added to the activity's own manager are searched, not child fragments; the
     * first match of the type wins.
     */
    private static <T extends Fragment> Optional<T> find(IndexActivity activity, Class<T> type) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst();
    }
}
