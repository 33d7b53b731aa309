package com.huawei.android.tips.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.android.tips.common.cache.HtmlZipCacheManager;
import com.huawei.android.tips.common.component.service.ZipCacheIntentService;
import com.huawei.android.tips.stub.server.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A card's offline page: the zip service downloads the card's zip from the server and unpacks it
 * where the detail page reads it.
 * HtmlZipCacheManager keeps the files dir it first saw for the process (a phone's stays the same), while
 * Robolectric gives each test a new one: this test runs in a sandbox of its own (a config no other test
 * has), as in a fresh process, with a server of its own on free ports (the other sandbox's may hold the
 * default ones).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.huawei.android.tips.common.cache")
public class OfflineZipTest {
    @After
    public void tearDown() {
        ContentServer.stop();
    }

    private static final String FUN_NUM = "SF-10044_f001";

    private static final long PUBLISH_TIME = 1709280000000L;

    @Test
    public void zipIsDownloadedAndUnpackedWhereDetailReadsIt() throws Exception {
        ContentServer server = ContentServer.start(0, freePort(), new File("stubs/data"));
        DataTestSupport.newLaunchAfterConsent();

        HtmlZipCacheManager.getInstance().cacheHtmlZip("https://127.0.0.1:" + server.getHttpsPort() + "/zip/" + FUN_NUM + ".zip", FUN_NUM,
            "index.html", PUBLISH_TIME);
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(ZipCacheIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(ZipCacheIntentService.class, started).create().handleIntent();

        String page = HtmlZipCacheManager.getInstance().getCacheHtmlLoadPath(FUN_NUM, "index.html", PUBLISH_TIME);
        assertTrue(page, page.startsWith("file://"));
        String html = new String(Files.readAllBytes(new File(page.substring("file://".length())).toPath()),
            StandardCharsets.UTF_8);
        assertTrue(html.contains("Smart multi-window"));
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
