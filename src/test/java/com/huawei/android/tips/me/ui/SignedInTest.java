package com.huawei.android.tips.me.ui;

import static com.huawei.android.tips.me.MeTestSupport.await;
import static com.huawei.android.tips.me.MeTestSupport.findText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.detail.ui.CardDetailActivity;
import com.huawei.android.tips.detail.ui.DetailActivity;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.launch.ui.SplashActivity;
import com.huawei.android.tips.me.MeTestSupport;
import com.huawei.android.tips.me.adapter.MeAdapter;
import com.huawei.android.tips.me.db.entity.LegalEntity;
import com.huawei.android.tips.me.repository.CardsRepository;
import com.huawei.android.tips.search.ui.SearchActivity;
import com.huawei.android.tips.stub.server.ContentServer;
import com.huawei.android.tips.stub.server.MeHandler;
import com.huawei.android.tips.testing.Consent;
import com.huawei.android.tips.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * With a signed-in account (the account stand-in's setting hwid.signedIn): the Me header shows it; the
 * Recommend strip and the device screen list the server's devices of the profile's product ids; a device opens
 * its cards (also on a later start; a failed request shows the error text, a tap reloads) and a card's page gets
 * its references from the server and the app of a step's intent; "more" opens its URL; search has their
 * results in its device tab; stop service signs the user off at the server's user path.
 */
@RunWith(RobolectricTestRunner.class)
public class SignedInTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signedIn() {
        System.setProperty("hwid.signedIn", "true");
        TestServer.start();
        MeTestSupport.online();
        Consent.agree();
        // a new start of the app: its first request checks the user's consent again
        UserAuthManager.setAuthSuccess(false);
    }

    @After
    public void signedOut() {
        // the pages close, as leaving the app does
        for (ActivityController<?> page : opened) {
            page.pause().stop().destroy();
        }
        System.clearProperty("hwid.signedIn");
        // the app's next silent sign-in finds the account gone, as later tests expect
        CardsRepository.getInstance().refreshUser().blockingSubscribe();
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The Me tab, once its header shows the signed-in account.
     */
    private MeFragment meTab() {
        AboutActivity host = open(AboutActivity.class, null);
        MeFragment tab = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView nickName = tab.getView().findViewById(R.id.nick_name);
        assertTrue(await(() -> "Local user".contentEquals(nickName.getText())));
        return tab;
    }

    @Test
    public void meHeaderShowsTheAccount() {
        meTab();
    }

    @Test
    public void stopServiceAsksTheServersUserPath() {
        MeFragment tab = meTab();
        MeAdapter menu = (MeAdapter) ((RecyclerView) tab.getView().findViewById(R.id.me_recycler)).getAdapter();
        for (int i = 0; i < menu.getData().size(); i++) {
            if (menu.getData().get(i).getItemType() == 3) {
                tab.onMenuItemClick(menu, null, i);
            }
        }
        SettingsActivity settings = open(SettingsActivity.class, started(tab.getActivity(), SettingsActivity.class));
        String token = CardsRepository.getInstance().getUser().getAccessToken();
        settings.onStopServiceClick(settings.findViewById(R.id.stop_service));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> Boolean.FALSE.equals(MeHandler.getConsent(token, LegalEntity.LegalType.AGREEMENT.getId()))));
        assertTrue(await(settings::isFinishing));
    }

    @Test
    public void stripListsTheServersDevicesAndADeviceOpensItsCardsWithReferences() {
        RecyclerView strip = homeStrip();
        tap(strip, "Phone");
        DetailActivity cards = open(DetailActivity.class, started(strip));
        assertTrue(await(() -> shows(root(cards), "P001-1") && shows(root(cards), "P001-2")));

        // the card's page asks for its references, as its script does
        TipsWebView page = find(root(cards), TipsWebView.class);
        page.getJsBridge().get().invoke(
                "{\"methodName\":\"getReferences\",\"args\":\"{\\\"funNum\\\":\\\"P001-1\\\"}\",\"index\":\"1\"}");
        assertTrue(await(() -> String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript())
                .contains("See also: split screen")));
    }

    @Test
    public void cardPageAsksWhichAppAStepOpens() {
        RecyclerView strip = homeStrip();
        tap(strip, "Phone");
        DetailActivity cards = open(DetailActivity.class, started(strip));
        assertTrue(await(() -> shows(root(cards), "P001-1")));
        TipsWebView page = find(root(cards), TipsWebView.class);
        // the server's i001 names its app; a number the server lacks has none
        for (String[] asked : new String[][] {{"i001", "\"packageName\":\"com.android.settings\""},
                {"i999", "{\"intentNum\":\"i999\",\"available\":false}"}}) {
            page.getJsBridge().get().invoke("{\"methodName\":\"getIntent\",\"args\":\"{\\\"intentNum\\\":\\\""
                    + asked[0] + "\\\"}\",\"index\":\"2\"}");
            assertTrue(asked[0], await(() -> String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript())
                    .contains(asked[1])));
        }
    }

    @Test
    public void deviceScreenListsThemAndADeviceOpensItsCardsOnALaterStart() {
        homeStrip();
        laterStart();
        assertTrue(shows(deviceCards(), "W001-1"));
    }

    @Test
    public void failingCardRequestShowsTheErrorTextAndATapReloads() {
        homeStrip();
        laterStart();
        ContentServer.stop();
        View error = findText(deviceCards(), "Loading failed. Touch to try again.");
        assertTrue(error != null && error.isShown());
        TestServer.start();
        error.performClick();
        assertTrue(await(() -> !error.isShown() && shows(error.getRootView(), "W001-1")));
    }

    /**
     * A later start from the launcher (consent stored): its welcome page clears the stored cards before the home.
     */
    private void laterStart() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        started(open(SplashActivity.class, launcher), IndexActivity.class);
    }

    /**
     * The device screen lists the stored devices; tapping Watch opens its cards' page.
     */
    private View deviceCards() {
        // nothing in the app opens the device screen (/me/activity/device): it is started as its route would
        DeviceActivity screen = open(DeviceActivity.class, null);
        RecyclerView devices = screen.findViewById(R.id.rv_devices);
        assertTrue(await(() -> devices.getAdapter().getItemCount() == 3));
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        assertTrue(await(() -> findText(devices, "Watch") != null));
        tap(devices, "Watch");
        Intent intent = started(screen, CardDetailActivity.class);
        View cards = root(open(CardDetailActivity.class, intent));
        await(() -> shows(cards, "W001-1"));
        return cards;
    }

    @Test
    public void searchShowsTheirResultsInTheDeviceTab() {
        homeStrip();
        SearchActivity search = open(SearchActivity.class, null);
        ((SimpleSearchToolbar) search.findViewById(R.id.simple_toolbar)).setQuery("wearable", true);
        View tabs = search.findViewById(R.id.fragment_search_sub_tab_widget);
        assertTrue(await(() -> tabs.isShown() && findText(tabs, "My devices") != null));
        findText(tabs, "My devices").performClick();
        ViewPager2 pages = search.findViewById(R.id.search_result_viewpager);
        RecyclerView pageList = (RecyclerView) pages.getChildAt(0);
        assertTrue(await(() -> pages.getCurrentItem() == 2 && pageList.findViewHolderForAdapterPosition(2) != null
                && findText(pageList.findViewHolderForAdapterPosition(2).itemView,
                "Measure your heart rate with the watch") != null));
    }

    @Test
    public void moreDevicesOpensItsUrl() throws IOException {
        RecyclerView strip = homeStrip();
        tap(strip, "More devices");
        DetailActivity more = open(DetailActivity.class, started(strip));
        String url = "http://127.0.0.1:18090/tips/devices/more.html";
        TipsWebView page = find(root(more), TipsWebView.class);
        assertTrue(await(() -> page != null && url.equals(shadowOf(page.getWebView()).getLastLoadedUrl())));
        try (InputStream served = new URL(url).openStream()) {
            assertTrue(new String(served.readAllBytes(), StandardCharsets.UTF_8).contains("More devices"));
        }
    }

    /**
     * The home's Recommend strip, once it lists the server's devices for the profile's product ids.
     */
    private RecyclerView homeStrip() {
        IndexActivity home = open(IndexActivity.class, null);
        assertTrue(await(() -> strip(home) != null && strip(home).getAdapter().getItemCount() == 3));
        RecyclerView strip = strip(home);
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 300);
        assertTrue(await(() -> findText(strip, "Phone") != null && findText(strip, "Watch") != null
                && findText(strip, "More devices") != null));
        return strip;
    }

    /**
     * Taps the list item that shows the text.
     */
    private static void tap(RecyclerView list, String text) {
        list.findContainingItemView(findText(list, text)).performClick();
    }

    private static RecyclerView strip(Activity activity) {
        return activity.findViewById(R.id.device_group_list);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The detail page that the strip's page started (ARouter starts it after its interceptors ran).
     */
    private static Intent started(RecyclerView strip) {
        return started((Activity) strip.getContext(), DetailActivity.class);
    }

    private static Intent started(Activity activity, Class<?> page) {
        Intent[] detail = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            intent = intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && page.getName().equals(intent.getComponent().getClassName())) {
                detail[0] = intent;
            }
            return detail[0] != null;
        });
        return detail[0];
    }

    /**
     * Whether a web view under the view loaded the server's page of the card.
     */
    private static boolean shows(View view, String funNum) {
        boolean shown = view instanceof WebView && ("http://127.0.0.1:18090/cards/" + funNum + "/index.html")
                .equals(shadowOf((WebView) view).getLastLoadedUrl());
        for (int i = 0; !shown && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown = shows(((ViewGroup) view).getChildAt(i), funNum);
        }
        return shown;
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
