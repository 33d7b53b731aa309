package com.huawei.android.tips.home;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.common.utils.RestrictUtils;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.service.BadgeJobService;
import com.huawei.android.tips.stub.server.ContentServer;
import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the home screen as its route does, against the stand-in content server.
 */
public final class HomeTestSupport {
    private static ActivityController<?> started;

    private HomeTestSupport() {
    }

    /**
     * Opens the home screen against the data the test serves (serveDefault or serveSubjects first).
     */
    public static IndexActivity launch() {
        phoneReady();
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        started = controller;
        settle();
        return controller.get();
    }

    /**
     * Closes the screen that launch opened, as leaving the app does, so that no page of this test stays open.
     */
    public static void close() {
        if (started != null) {
            started.pause().stop().destroy();
            started = null;
        }
        // a test in another sandbox (graphics mode) must not hold the port for the next one
        ContentServer.stop();
    }

    /**
     * A set-up phone (out of OOBE): otherwise the app treats itself as restricted and loads no subjects. Each test
     * is a new process on a new phone: no database session of an earlier test's phone stays open, no badge job
     * that an earlier test's process planned counts as planned on this one, and no earlier tap counts as just made.
     */
    public static void phoneReady() {
        Settings.Global.putInt(AppContext.getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        RestrictUtils.init(AppContext.getApplication());
        Map<?, ?> sessions = ReflectionHelpers.getStaticField(MultiDbManager.class, "sessions");
        sessions.clear();
        ReflectionHelpers.setStaticField(BadgeJobService.class, "jobScheduled", false);
        ReflectionHelpers.setStaticField(BadgeJobService.class, "registerTimeMillis", 0L);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ClickUtils.class, "LAST_CLICKS")).clear();
    }

    /**
     * Serves a copy of the stand-in data whose subjects.json is replaced by the given text.
     */
    public static void serveSubjects(String subjectsJson) throws IOException {
        File dir = Files.createTempDirectory("home-data").toFile();
        File data = new File(System.getProperty(ContentServer.PROP_DATA, "stubs/data"));
        for (File file : data.listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
            }
        }
        Files.write(new File(dir, "subjects.json").toPath(), subjectsJson.getBytes(StandardCharsets.UTF_8));
        ContentServer.start(ContentServer.DEFAULT_PORT, 0, dir);
    }

    /**
     * Puts the device on a validated Wi-Fi network, or takes it off every network.
     */
    public static void online(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setDefaultNetworkActive(online);
        Network network = manager.getActiveNetwork();
        if (online && network != null) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(manager).setNetworkCapabilities(network, capabilities);
        }
    }

    public static void serveDefault() throws IOException {
        ContentServer.start();
    }

    public static List<String> tabs(IndexActivity activity) {
        HwBottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        List<String> titles = new ArrayList<>();
        for (MenuItem item = nav.getMenuItem(0); item != null; item = nav.getMenuItem(titles.size())) {
            titles.add(String.valueOf(item.getTitle()));
        }
        return titles;
    }

    /**
     * Runs the main looper until the condition holds (at most about 10 s).
     */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The stand-in server's subjects.json, its first domain ("suggestion") filled up to count subjects with copies
     * of that domain's first subject (each with its own id and title).
     */
    public static String subjects(int count) throws IOException {
        File data = new File(System.getProperty(ContentServer.PROP_DATA, "stubs/data"), "subjects.json");
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        JsonArray subjects = json.getAsJsonArray("subjects");
        JsonObject first = subjects.get(0).getAsJsonObject();
        int inDomain = 0;
        for (JsonElement subject : subjects) {
            inDomain += first.get("domainCode").equals(subject.getAsJsonObject().get("domainCode")) ? 1 : 0;
        }
        for (int i = inDomain; i < count; i++) {
            JsonObject copy = first.deepCopy();
            copy.addProperty("subjectId", 3000 + i);
            copy.getAsJsonObject("title").addProperty("en", "Subject " + i);
            subjects.add(copy);
        }
        return json.toString();
    }

    /**
     * Every text shown under the view.
     */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * The first subject list under the view.
     */
    public static RecyclerView findList(View view) {
        if (view.getId() == R.id.subject_recycler_view) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
