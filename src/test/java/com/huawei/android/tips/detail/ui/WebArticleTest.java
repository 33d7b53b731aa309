/*
 * Opens web articles in DetailActivity by function number and checks the URL the web view loads,
 * the no-network page and retry, and which clicked file links open as app pages. setUp runs the
 * shared preparation, then records agreement to both legal texts for the signed-out user in the
 * legal table and sets the privacy and test-mode flags. Loaded URLs are read from the Robolectric
 * shadow of the web view inside the content_web_view container.
 */
package com.huawei.android.tips.detail.ui;

import static com.huawei.android.tips.detail.ui.DetailUiSupport.await;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.open;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.cache.HtmlZipCacheManager;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;
import java.util.Map;

/**
 * A web article by function number: the server's page, with its anchor; offline the no-network page, retry loads.
 */
@RunWith(RobolectricTestRunner.class)
public class WebArticleTest {
    /**
     * The page the f100 article resolves to on the local server; the anchor, retry and loading
     * checks compare against it.
     */
    private static final String PAGE = "http://127.0.0.1:18090/cards/SF-10044_f002/index.html";

    @Before
    public void setUp() throws Exception {
        DetailUiSupport.prepare();
        // Web pages load only after the (signed-out) user agreed to the current legal texts, as the
        // launch's consent page records it.
        LegalDaoImpl dao = (LegalDaoImpl) LegalDaoImpl.getInstance();
        // The table is cleared first, so rows left by an earlier test cannot change the outcome.
        dao.clearTbl();
        for (LegalEntity legal : new LegalEntity[] {LegalEntity.legalStatement(), LegalEntity.legalAgreement()}) {
            legal.setIsAgree(true);
            legal.setUserHash("noUser");
            dao.addLegal(legal);
        }
        PrivacyUtils.setLegalAgreed(true);
        TestModeFlag.setTestMode(true);
    }

    /**
     * Returns null while the web view has loaded nothing yet.
     */
    private static String loaded(DetailActivity activity) {
        WebView webView = ((TipsWebView) activity.findViewById(R.id.content_web_view)).getWebView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void articleLoadsTheServersPageWithItsAnchor() {
        DetailActivity activity = open("funNum", "SF-10044_f100", "anchor", "step2");
        assertTrue(page(activity) instanceof H5DetailFragment);
        // The anchor extra is appended as a URL fragment: step2 gives PAGE#step2, both in the
        // loaded URL and in the activity's url param.
        assertTrue(await(() -> (PAGE + "#step2").equals(loaded(activity))));
        assertEquals(PAGE + "#step2", activity.getHelper().getStringParam("url"));
        // the page shows once loading ended: its toolbar and its web view
        assertTrue(activity.findViewById(R.id.tb_page_toolbar).isShown());
        assertTrue(((TipsWebView) activity.findViewById(R.id.content_web_view)).getWebView().isShown());
    }

    @Test
    public void offlineShowsNoNetworkPageAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored before the retry.
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        // A null active network info makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        DetailActivity activity = open("funNum", "SF-10044_f100");
        TipsWebView webView = activity.findViewById(R.id.content_web_view);
        // Nothing is loaded while offline: the inner web view is hidden, while its container stays
        // shown and holds the no-network page.
        assertNull(loaded(activity));
        assertEquals("no-network page instead of the web page", android.view.View.GONE,
            webView.getWebView().getVisibility());
        assertTrue("the no-network page shows", webView.isShown());

        shadowOf(cm).setActiveNetworkInfo(active);
        // The retry listener is built on the article fragment and clicked with the container, as a
        // tap on the no-network page would do.
        new ErrorClickRetry((H5DetailFragment) page(activity)).onClick(webView);
        assertTrue(await(() -> PAGE.equals(loaded(activity))));
        // Both the URL and the visibility must change; loading alone would not prove that the
        // no-network page was replaced.
        assertTrue(await(() -> webView.getWebView().isShown()));
    }

    @Test
    public void fileLinkOpensInTheAppOnlyFromTheOfflinePages() {
        DetailActivity activity = open("funNum", "SF-10044_f100");
        WebView webView = ((TipsWebView) activity.findViewById(R.id.content_web_view)).getWebView();
        assertTrue(await(() -> loaded(activity) != null));
        // the page has finished loading
        shadowOf(webView).getWebViewClient().onPageFinished(webView, loaded(activity));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Earlier started activities are cleared, so the next check sees only what the click
        // starts.
        app.clearNextStartedActivities();
        // The offline page is the article's own cache directory from HtmlZipCacheManager plus
        // index.html.
        String offlinePage = "file://" + HtmlZipCacheManager.getInstance().getFunNumHtmlCacheDirPath("SF-10044_f100")
            + "/index.html";

        // The client claims both file links by returning true, but only the cached article page
        // may start an activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, click(offlinePage)));
        assertTrue("the offline page opens as a page of the app", await(() -> app.getNextStartedActivity() != null));
        assertTrue(shadowOf(webView).getWebViewClient()
            .shouldOverrideUrlLoading(webView, click("file:///sdcard/Download/notes.html")));
        // Twenty rounds give the second click time to start something before the negative result
        // is accepted.
        assertFalse("another file is no page of the app", await(() -> app.getNextStartedActivity() != null, 20));
    }

    /**
     * A main-frame GET request with a user gesture, no redirect and no headers, as a tap on a link
     * produces.
     */
    private static WebResourceRequest click(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
