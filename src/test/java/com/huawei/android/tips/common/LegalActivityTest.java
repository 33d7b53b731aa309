/*
 * Opens LegalActivity once per notice type through the NoticePath extra and reads the URL its web
 * view loaded. For texts hosted on the server, it then fetches that URL over HTTP and checks for
 * the page's title text. loadedUrl polls the main looper until a URL appears and destroys each
 * activity before the next one opens. Expected URLs use the app's configured default address,
 * which atServer rewrites to the port the private server actually runs on.
 */
package com.huawei.android.tips.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.stub.server.ContentServer;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * LegalActivity shows each legal text: the agreement, statement, third-party list and personal-info
 * list from the agreement service, the open-source licence from the app's assets.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalActivityTest {
    @After
    public void tearDown() throws Exception {
        DataTestSupport.restoreServer();
    }

    /**
     * Static so that the static helper assertServed can reach it. setUp reassigns it before every
     * test.
     */
    private static ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = DataTestSupport.serverWithOwnData();
        DataTestSupport.newLaunchAfterConsent();
    }

    @Test
    public void showsEachLegalText() throws Exception {
        assertServed("NOTICE_AGREEMENT_PATH", "/legal/agreement/terms.htm", "User agreement");
        assertServed("NOTICE_STATEMENT_PATH", "/legal/statement/privacy-statement.htm", "Privacy statement");
        assertServed("NOTICE_THIRD_SDK_PATH", "/legal/third_sdk/terms.htm", "Third-party SDK list");
        assertServed("NOTICE_PERSONAL_INFO_PATH", "/legal/personal_info/terms.htm", "Personal information");
        // the licence is a page of the app's assets: shown once the legal provider (me) confirms the
        // user's agreement; without that provider in the build the page is held back
        String licence = loadedUrl("NOTICE_LICENCE_PATH");
        // Which branch is checked depends on whether the build includes a legal provider.
        if (CommonUtils.getLegalProvider().isPresent()) {
            assertTrue(licence, licence.endsWith("/legal/open_source_licence.html"));
        } else {
            // loadedUrl turns a null URL into the text "null" through String.valueOf, so this
            // means no page was loaded.
            assertTrue(licence, "null".equals(licence));
        }
    }

    private static void assertServed(String noticePath, String path, String title) throws IOException {
        String url = loadedUrl(noticePath);
        // The URL must carry a country and language query. The language value is left open.
        assertTrue(url, url.startsWith("http://127.0.0.1:18090" + path + "?country=CN&language="));
        // The fetch goes to the running server rather than to the address in the URL, because the
        // two differ when the port was overridden.
        assertTrue(get(DataTestSupport.atServer(server, url)).contains(title));
    }

    private static String loadedUrl(String noticePath) {
        Intent intent = new Intent(AppContext.getApplication(), LegalActivity.class).putExtra("NoticePath", noticePath);
        // setup() runs create, start and resume, so the activity begins loading its page.
        ActivityController<LegalActivity> controller = Robolectric.buildActivity(LegalActivity.class, intent).setup();
        String url = null;
        // Up to 100 rounds of idling plus a 20 ms sleep, about two seconds in all. Work posted to
        // the looper in the meantime is run on the next idle.
        for (int i = 0; i < 100 && url == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            TipsWebView webView = controller.get().findViewById(R.id.legal_webview);
            url = shadowOf(webView.getWebView()).getLastLoadedUrl();
            sleep();
        }
        // Each activity is torn down so the next notice opens a fresh one.
        controller.pause().stop().destroy();
        return String.valueOf(url);
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies in 4 KB chunks until read reports no more bytes.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
