/*
 * Drives RouteActivity with outside intents (a feature id action, the new-banner action and a
 * deep-link URI) and follows the activity it starts, checking what each target loads. The route
 * helper builds RouteActivity, waits for the next started activity on the shadow application, then
 * builds that activity from the same intent, so the test sees the page the router chose. Card
 * tests first launch the home and wait for its "New features" text, since the card pages are
 * looked up after the home has loaded them. Web views are checked through Robolectric's
 * last-loaded-URL and JavaScript-interface shadows.
 */
package com.huawei.android.tips.detail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.jsbridge.TipsJsBridge;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.home.HomeTestSupport;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.launch.ui.RouteActivity;
import com.huawei.android.tips.testing.Await;
import com.huawei.android.tips.testing.Consent;
import com.huawei.android.tips.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * An outside app opens a feature by its id after the user agreed (RouteActivity, then the route it asks for): a card,
 * asked for after the home has loaded, shows the server's card page and, once the page's script is ready, fetches its
 * offline zip; an id the server has no card for goes back home. The manual deep link opens the manual page with the
 * server's address.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureByIdTest {
    /**
     * The action of an intent that asks for a feature by its id, passed along with a featureId
     * extra.
     */
    private static final String ACTION_FEATURE_ID = "com.huawei.android.tips.ACTION_FEATURE_ID";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
        // a new phone for each test: no database session of an earlier test's home stays open
        HomeTestSupport.phoneReady();
        // The active network is given a Wi-Fi transport and the internet capability, so any code
        // that checks network capabilities sees a connected Wi-Fi network.
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        Consent.agree();
        // a new start of the app: its first request checks the user's consent again
        UserAuthManager.setAuthSuccess(false);
    }

    /** Starts RouteActivity with the intent, then the page it routes to; returns that page. */
    private Activity route(Intent intent) throws ClassNotFoundException {
        // RouteActivity's result is the activity it starts; the shadow application records that
        // intent instead of launching it.
        Robolectric.buildActivity(RouteActivity.class, intent.setClass(app, RouteActivity.class)).setup();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found; up to 100 rounds
        // leave time for routing that finishes after setup returns.
        assertTrue(Await.until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 100));
        // The started component's class name is loaded by reflection, so any routed activity type
        // can be built from the same intent.
        Class<? extends Activity> page = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(page, started[0]).setup().get();
    }

    private static WebView currentCard(CardDetailActivity page) {
        // ViewPager2 tags its fragments "f" plus the item id, so item 0 is found as "f0"; the
        // helper returns null while that fragment or its view is not created yet.
        Fragment card = page.getSupportFragmentManager().findFragmentByTag("f" + page.vpCardDetail.getCurrentItem());
        return card == null || card.getView() == null ? null
            : ((TipsWebView) card.getView().findViewById(R.id.card_container)).getWebView();
    }

    @Test
    public void cardsShowTheServersPageAndFetchTheirOfflineZip() throws Exception {
        // the home has loaded the groups' cards before the outside app asks
        IndexActivity home = HomeTestSupport.launch();
        assertTrue(Await.until(() -> HomeTestSupport.texts(home.getWindow().getDecorView()).contains("New features"), 100));
        // The same flow runs for two function numbers in turn, each with its own routed page.
        for (String funNum : new String[] {"SF-10044_f001", "SF-10044_f003"}) {
            CardDetailActivity page = (CardDetailActivity) route(new Intent(ACTION_FEATURE_ID).putExtra("featureId", funNum));
            String url = "http://127.0.0.1:18090/cards/" + funNum + "/index.html";
            assertTrue(funNum, Await.until(() -> currentCard(page) != null
                && url.equals(shadowOf(currentCard(page)).getLastLoadedUrl()), 100));

            // The server's card page tells the app that its script is ready.
            ((TipsJsBridge) shadowOf(currentCard(page)).getJavascriptInterface("nativeSdk"))
                .invoke("{\"methodName\": \"onJsComplete\", \"args\": \"\", \"index\": \"0\"}");
            // The onJsComplete call sent through the nativeSdk bridge is what leads to the zip
            // request, which shows up as a started service whose intent carries the zip URL under
            // keyZipUrl.
            Intent[] zip = new Intent[1];
            assertTrue(funNum, Await.until(() -> (zip[0] = shadowOf(app).getNextStartedService()) != null, 100));
            assertEquals("https://127.0.0.1:18443/zip/" + funNum + ".zip", zip[0].getStringExtra("keyZipUrl"));
        }
    }

    @Test
    public void runningCardPageShowsTheCardOfANewIntent() throws Exception {
        IndexActivity home = HomeTestSupport.launch();
        assertTrue(Await.until(() -> HomeTestSupport.texts(home.getWindow().getDecorView()).contains("New features"), 100));
        // Both routes run before any card page is built, so the second intent can later be handed
        // to a page that is already running.
        Intent[] started = new Intent[2];
        String[] funNums = {"SF-10044_f001", "SF-10044_f003"};
        for (int i = 0; i < 2; i++) {
            // A final copy of the loop index, so the lambda can use it.
            int n = i;
            Robolectric.buildActivity(RouteActivity.class, new Intent(ACTION_FEATURE_ID).putExtra("featureId", funNums[i])
                .setClass(app, RouteActivity.class)).setup();
            assertTrue(Await.until(() -> (started[n] = shadowOf(app).getNextStartedActivity()) != null, 100));
        }
        ActivityController<CardDetailActivity> page = Robolectric.buildActivity(CardDetailActivity.class, started[0]).setup();
        String first = "http://127.0.0.1:18090/cards/SF-10044_f001/index.html";
        assertTrue(Await.until(() -> currentCard(page.get()) != null
            && first.equals(shadowOf(currentCard(page.get())).getLastLoadedUrl()), 100));

        // the running page is handed the second card's intent
        page.newIntent(started[1]);
        // The running page must switch its current card to the second intent's function number
        // instead of staying on the first.
        String second = "http://127.0.0.1:18090/cards/SF-10044_f003/index.html";
        assertTrue(Await.until(() -> currentCard(page.get()) != null
            && second.equals(shadowOf(currentCard(page.get())).getLastLoadedUrl()), 100));
    }

    @Test
    public void cardTheServerLacksGoesHome() throws Exception {
        Activity page = route(new Intent(ACTION_FEATURE_ID).putExtra("featureId", "SF-10044_f050"));
        Intent[] home = new Intent[1];
        // Each round also moves the main looper clock on by 50 ms, so work posted with a delay
        // gets to run within the 100 rounds.
        assertTrue(Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return (home[0] = shadowOf(app).getNextStartedActivity()) != null;
        }, 100));
        assertEquals("com.huawei.android.tips.index.ui.IndexActivity", home[0].getComponent().getClassName());
        // The routed page must finish itself as well as start the home.
        assertTrue(page.isFinishing());
    }

    @Test
    public void newFeatureBannerActionShowsItsPage() throws Exception {
        // The new-banner action carries no extras; the routed page is expected to load the f301
        // card page from the local server.
        Activity page = route(new Intent("com.huawei.android.tips.ACTION_JUMP_TO_NEW_BANNER"));
        WebView web = ((TipsWebView) page.findViewById(R.id.content_web_view)).getWebView();
        String url = "http://127.0.0.1:18090/cards/SF-10044789_f301/index.html";
        assertTrue(Await.until(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 100));
    }

    @Test
    public void manualDeepLinkShowsTheManualPage() throws Exception {
        // The deep link asks for ug-home through its funNum query parameter.
        Activity page = route(new Intent(Intent.ACTION_VIEW, Uri.parse("emuitips://dl?funNum=ug-home")));
        assertTrue(page instanceof ManualActivity);
        WebView web = ((TipsWebView) page.findViewById(R.id.wv_manualHome)).getWebView();
        assertTrue(Await.until(() -> shadowOf(web).getLastLoadedUrl() != null, 100));
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the URL prefix is fixed by the test; the full URL is then fetched directly, to show
        // that the server answers it with 200.
        assertTrue(url, url.startsWith("http://127.0.0.1:18090/hwtips/ug/"));
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
