/*
 * Starts SplashActivity as the launcher does and checks which page shows in its container and
 * where it routes, with and without stored privacy consent. Each test begins from
 * LaunchTestSupport.phoneReady, which also clears the route log; privacyPage clears consent first
 * and waits until the privacy fragment has a view, so its buttons and text can be found. The
 * update test runs a local content server on a copy of the stub data, changes that copy between
 * two starts, and builds the home activity itself from the recorded start intent, because
 * Robolectric only records a started activity.
 */
package com.huawei.android.tips.launch;

import static com.huawei.android.tips.launch.LaunchTestSupport.await;
import static com.huawei.android.tips.launch.LaunchTestSupport.routed;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.home.HomeTestSupport;
import com.huawei.android.tips.index.ui.IndexActivity;
import com.huawei.android.tips.launch.ui.PrivacyFragment;
import com.huawei.android.tips.launch.ui.SplashActivity;
import com.huawei.android.tips.launch.ui.WelcomeFragment;
import com.huawei.android.tips.stub.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The start from the launcher: privacy page without consent (exit, confirm, legal links), and
 * straight to the welcome page and home once consent is stored; each start checks the server for updates.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    /**
     * Holds the latest launch's controller; each launch replaces it.
     */
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() {
        LaunchTestSupport.phoneReady();
    }

    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppContext.getApplication(), SplashActivity.class);
        // setup runs the activity through create, start, resume and visible before launch returns.
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller.get();
    }

    private Fragment page(SplashActivity activity) {
        // The privacy, welcome or other start page is whichever fragment sits in ll_container at
        // the moment; null before one is added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    private SplashActivity privacyPage() {
        PrivacyUtils.clearPrivacyStatus();
        SplashActivity activity = launch();
        // The wait also covers the fragment's view, because findViewById on the activity finds the
        // privacy buttons and text only once that layout exists.
        assertTrue(await(() -> page(activity) instanceof PrivacyFragment && page(activity).getView() != null));
        return activity;
    }

    @Test
    public void noConsentShowsPrivacyStatementWithConfirmAndExit() {
        SplashActivity activity = privacyPage();
        String text = ((TextView) activity.findViewById(R.id.inbuilt_privacy_text)).getText().toString();
        assertTrue(text, text.contains("Privacy Statement") && text.contains("User Agreement"));
        assertEquals("Exit", ((Button) activity.findViewById(R.id.inbuilt_exit_button)).getText().toString());
        assertEquals("Agree", ((Button) activity.findViewById(R.id.inbuilt_confirm_button)).getText().toString());
        // the statement lies whole within its column
        ViewGroup column = activity.findViewById(R.id.inbuilt_column_container);
        Rect bounds = new Rect();
        activity.findViewById(R.id.inbuilt_privacy_text).getDrawingRect(bounds);
        // The text's drawing rect is mapped into the column's coordinates, so its right edge can
        // be compared with the column's inner right edge; a statement wider than the column fails.
        column.offsetDescendantRectToMyCoords(activity.findViewById(R.id.inbuilt_privacy_text), bounds);
        assertTrue(bounds.toString(), bounds.right <= column.getWidth() - column.getPaddingEnd());
    }

    @Test
    public void exitEndsTheApp() {
        SplashActivity activity = privacyPage();
        activity.findViewById(R.id.inbuilt_exit_button).performClick();
        // Exit must finish the activity and leave consent unstored.
        assertTrue(await(activity::isFinishing));
        assertFalse(PrivacyUtils.isPrivacyAgreed());
    }

    @Test
    public void confirmStoresConsentShowsWelcomeAndGoesHome() {
        SplashActivity activity = privacyPage();
        activity.findViewById(R.id.inbuilt_confirm_button).performClick();
        // No waiting here: the click must store consent before it returns.
        assertTrue(PrivacyUtils.isPrivacyAgreed());
        assertTrue(await(() -> page(activity) instanceof WelcomeFragment));
        assertTrue(routed("/app/activity/index"));
    }

    @Test
    public void storedConsentSkipsPrivacyPage() {
        PrivacyUtils.setPrivacyConfirmed(true);
        SplashActivity activity = launch();
        assertTrue(await(() -> page(activity) instanceof WelcomeFragment));
        assertTrue(routed("/app/activity/index"));
        // Checked after the home route, so the privacy page must not show at the end either.
        assertFalse(page(activity) instanceof PrivacyFragment);
    }

    @Test
    public void nextStartShowsAGroupRenamedOnTheServer() throws IOException {
        // The server gets a temporary copy of every regular file in stubs/data, so the rename
        // below touches only this test's copy.
        File data = Files.createTempDirectory("launch-data").toFile();
        for (File file : new File("stubs/data").listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(data, file.getName()).toPath());
            }
        }
        // serveDefault in the finally block runs even when an assertion fails.
        ContentServer.start(ContentServer.DEFAULT_PORT, 0, data);
        try {
            HomeTestSupport.phoneReady();
            HomeTestSupport.online(true);
            privacyPage().findViewById(R.id.inbuilt_confirm_button).performClick();
            assertTrue(homeShows("Camera tips"));
            File cards = new File(data, "cards.json");
            String renamed = new String(Files.readAllBytes(cards.toPath()), UTF_8).replace("Camera tips", "Photo tips");
            Files.write(cards.toPath(), renamed.getBytes(UTF_8));
            // The modified time is pushed a minute ahead so the changed file reads as newer than
            // the one the first start saw.
            assertTrue(cards.setLastModified(System.currentTimeMillis() + 60_000L));
            // The second start needs no confirm: consent was stored by the first one.
            launch();
            assertTrue(homeShows("Photo tips"));
        } finally {
            HomeTestSupport.serveDefault();
        }
    }

    /** Opens the home that the start routes to, as the system does; true once the home shows the text. */
    private boolean homeShows(String text) {
        // A one-element array lets the lambda keep the intent it took, since a lambda can only
        // capture effectively final locals.
        Intent[] home = new Intent[1];
        // Each poll takes the next recorded start, so starts of other activities are consumed and
        // skipped until one targets IndexActivity.
        assertTrue(await(() -> (home[0] = shadowOf(AppContext.getApplication()).getNextStartedActivity()) != null
                && home[0].getComponent().getClassName().equals(IndexActivity.class.getName())));
        ActivityController<IndexActivity> started = Robolectric.buildActivity(IndexActivity.class, home[0]).setup();
        try {
            return await(() -> HomeTestSupport.texts(started.get().getWindow().getDecorView()).contains(text));
        } finally {
            // The home activity is torn down whether or not the text showed, so the next launch
            // builds a fresh one.
            started.pause().stop().destroy();
        }
    }

    @Test
    public void privacyLinksOpenTheLegalScreen() {
        SplashActivity activity = privacyPage();
        TextView policy = activity.findViewById(R.id.inbuilt_privacy_text);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        // Exactly two clickable spans; each one must start LegalActivity.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(policy);
            // Each click is checked right after it, so the next started activity is the one this
            // link started.
            Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
            assertEquals(LegalActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
