package com.huawei.android.tips.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.RestrictUtils;
import com.huawei.android.tips.stub.server.ContentServer;
import com.huawei.android.tips.testing.Consent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Test help for data's jobs: the stand-in content server on a copy of stubs/data (so a test may change
 * its data), the user's consent, and a new launch of the app.
 */
final class DataTestSupport {
    private DataTestSupport() {
    }

    /**
     * Starts the content server on a fresh copy of stubs/data.
     *
     * @return the server
     * @throws IOException when the copy or the start fails
     */
    static ContentServer serverWithOwnData() throws IOException {
        Path copy = Files.createTempDirectory("tips-data");
        Path source = new File("stubs/data").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.COPY_ATTRIBUTES);
                }
            }
        }
        int port = Integer.getInteger(ContentServer.PROP_PORT, ContentServer.DEFAULT_PORT);
        int httpsPort = Integer.getInteger(ContentServer.PROP_HTTPS_PORT, ContentServer.DEFAULT_HTTPS_PORT);
        ContentServer server = ContentServer.start(port, httpsPort, copy.toFile());
        if (port != ContentServer.DEFAULT_PORT) {
            // the app finds the server through the GRS stand-in: point it at the other ports
            for (String key : new String[] {"ROOT", "RES"}) {
                System.setProperty("grs.com.huawei.android.tips." + key, "http://127.0.0.1:" + port);
            }
            System.setProperty("grs.com.huawei.android.tips.CDN", "https://127.0.0.1:" + httpsPort);
        }
        server.clearRequestLog();
        return server;
    }

    /**
     * Puts the shared server back on stubs/data (other tests of the JVM use it).
     */
    static void restoreServer() throws IOException {
        ContentServer.start(Integer.getInteger(ContentServer.PROP_PORT, ContentServer.DEFAULT_PORT),
            Integer.getInteger(ContentServer.PROP_HTTPS_PORT, ContentServer.DEFAULT_HTTPS_PORT),
            new File(System.getProperty(ContentServer.PROP_DATA, "stubs/data")));
    }

    /**
     * A new start of the app after the user's consent: a new launch time (the check for updates runs
     * again) and no database session left from an earlier test's app.
     */
    static void newLaunchAfterConsent() throws ReflectiveOperationException {
        Field sessions = MultiDbManager.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<?, ?>) sessions.get(null)).clear();
        Settings.Global.putInt(AppContext.getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        RestrictUtils.init(AppContext.getApplication());
        Consent.agree();
        UserAuthManager.setAuthSuccess(true);
        nextLaunch();
    }

    static void nextLaunch() {
        ConfigUtils.setLaunchTime(System.nanoTime());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rewrites a data file of the server, so its update time changes.
     */
    static void changeData(ContentServer server, String name, String from, String to) throws IOException {
        Path file = new File(server.getDataDir(), name).toPath();
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(from, to);
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        file.toFile().setLastModified(System.currentTimeMillis() + 60_000L);
    }

    /**
     * An address of the app's settings (default port) as the running server serves it.
     */
    static String atServer(ContentServer server, String url) {
        return url.replace("127.0.0.1:" + ContentServer.DEFAULT_PORT, "127.0.0.1:" + server.getPort());
    }

    static long count(ContentServer server, String path) {
        return server.getRequestLog().stream().filter(line -> line.endsWith(path)).count();
    }
}
