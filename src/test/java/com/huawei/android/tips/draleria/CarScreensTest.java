/*
 * Opens the car screens through DraleRiaRouteActivity, the way card taps and outside intents reach
 * them, and checks what each screen shows or sends. pushedCard connects a host from CarTestSupport
 * and waits for its one card. route feeds an intent to the route activity and waits for it to
 * start an activity of the wanted class. It then builds that activity from the intent it captured
 * in started. Every test calls pushedCard first, most then route the intent of that card, and the
 * content server is stopped after each test.
 */
package com.huawei.android.tips.draleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.draleria.ui.DraleRiaDetailActivity;
import com.huawei.android.tips.draleria.ui.DraleRiaIndexActivity;
import com.huawei.android.tips.draleria.ui.DraleRiaToastActivity;
import com.huawei.android.tips.draleria.ui.ImageDetailFragment;
import com.huawei.android.tips.draleria.ui.VoiceDetailFragment;
import com.huawei.android.tips.launch.ui.DraleRiaRouteActivity;
import com.huawei.android.tips.stub.server.ContentServer;
import com.huawei.hicar.stub.CarHost;
import com.huawei.android.tips.testing.Consent;

import app.util.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The car screens as the host and the outside intents open them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest {
    /**
     * A single slot that route fills with the matched intent; it is an array so the lambda in
     * route can write it. JUnit makes a new test object per test, so each test starts with it
     * empty. A second route call in the same test would return at once with the first intent.
     */
    private final Intent[] started = new Intent[1];

    @After
    public void stopServer() {
        // the grid test runs in its own sandbox (graphics mode): no test leaves it the server's port
        ContentServer.stop();
    }

    /**
     * Records consent, then connects and starts a host, and fails unless exactly one card arrives;
     * the tests tap that card.
     */
    private CarHost pushedCard() throws Exception {
        Consent.agree();
        CarHost host = CarTestSupport.connectedHost();
        host.start();
        assertTrue(CarTestSupport.await(() -> host.getCards().size() == 1));
        return host;
    }

    /** Starts an intent as the system would and returns the next activity the app starts of that class. */
    private <T extends Activity> T route(Intent intent, Class<T> target) {
        Robolectric.buildActivity(DraleRiaRouteActivity.class, intent).setup();
        // getNextStartedActivity hands out each started intent once, so intents of other classes
        // are passed over and dropped while the wait looks for the target class.
        assertTrue(CarTestSupport.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                && target.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        // Reached only after a match, since the assertion above fails first when none came.
        return Robolectric.buildActivity(target, started[0]).setup().get();
    }

    /**
     * Returns the first fragment of the given type that the support manager holds, or null while
     * none is added.
     */
    private static Fragment shownFragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void ongoingCardOpensItsImageDetail() throws Exception {
        // tapCard(1) gives the intent behind the pushed card; routing it must show the image
        // detail.
        Intent tapped = pushedCard().tapCard(1);
        DraleRiaDetailActivity detail = route(tapped, DraleRiaDetailActivity.class);
        assertTrue(CarTestSupport.await(() -> shownFragment(detail, ImageDetailFragment.class) != null));
    }

    /**
     * Native graphics gives views real sizes, which the layout checks below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void entertainmentOpensHomeWithOneTabPerGroupAndGridCardOpensDetail() throws Exception {
        pushedCard();
        // The entertainment action, limited to the app's own package, leads to the home screen
        // rather than a detail screen.
        DraleRiaIndexActivity index = route(new Intent("huawei.intent.action.draleria.ENTERTAINMENT")
            .setPackage(RuntimeEnvironment.getApplication().getPackageName()), DraleRiaIndexActivity.class);
        ViewGroup tabs = index.findViewById(R.id.bottom_tab);
        // Two tab views are expected for the served data.
        assertTrue(CarTestSupport.await(() -> tabs.getChildCount() == 2));
        ViewGroup grid = index.findViewById(R.id.rv_recycle);
        assertTrue(CarTestSupport.await(() -> grid != null && grid.getChildCount() > 0));
        // The cards take room on the screen, and the unselected tab reads light on the dark car background.
        assertTrue(grid.getChildAt(0).getWidth() > 0);
        // Each card shows its whole image, and its whole title on a line or two beneath it, within the card.
        ViewGroup card = (ViewGroup) grid.getChildAt(0);
        View image = card.findViewById(R.id.card_icon_iv);
        TextView title = card.findViewById(R.id.card_detail_tv);
        // The image bounds must lie inside the card's left and right padding.
        assertTrue(image.getLeft() >= card.getPaddingLeft() && image.getRight() <= card.getWidth() - card.getPaddingRight());
        assertTrue(title.getLineCount() <= 2 && title.getTop() >= image.getBottom()
            && title.getBottom() <= card.getHeight() - card.getPaddingBottom());
        TextView otherTab = tabs.getChildAt(1).findViewById(R.id.menu_text);
        // Luminance above 0.5 means the text colour is closer to white than to black.
        assertTrue(Color.luminance(otherTab.getCurrentTextColor()) > 0.5f);
        // Clicking the first grid card must start the detail activity.
        grid.getChildAt(0).performClick();
        assertTrue(CarTestSupport.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                && DraleRiaDetailActivity.class.getName().equals(next.getComponent().getClassName());
        }));
    }

    @Test
    public void voiceLabelIsSentToHostAndHostErrorShowsToast() throws Exception {
        CarHost host = pushedCard();
        // The host will answer voice requests with error 401, which the app must turn into a
        // toast.
        host.setVoiceErrorCode(401);
        // The extra function number switches the detail screen to its voice fragment in place of
        // the image one.
        Intent ongoing = new Intent(host.tapCard(1)).putExtra("str_funNum", "SF-20000001_f0001");
        DraleRiaDetailActivity detail = route(ongoing, DraleRiaDetailActivity.class);
        assertTrue(CarTestSupport.await(() -> shownFragment(detail, VoiceDetailFragment.class) != null));
        ViewGroup labels = detail.findViewById(R.id.rv_recommend);
        assertTrue(CarTestSupport.await(() -> labels.getChildCount() > 0));
        View label = labels.getChildAt(0);
        label.performClick();
        // Clicking the first recommended label must send exactly one voice request to the host.
        assertTrue(CarTestSupport.await(() -> host.getVoiceRequests().size() == 1));
        // After the host's error, the latest toast must carry the string of this raw resource id.
        assertTrue(CarTestSupport.await(() -> RuntimeEnvironment.getApplication().getString(0x7f110058)
            .equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void themeEventSwitchesDayAndNight() throws Exception {
        CarHost host = pushedCard();
        route(new Intent(host.tapCard(1)), DraleRiaDetailActivity.class);
        // The switch flag is set only after the first screen is up, so a second detail activity is
        // built from the same intent and reads it during setup.
        CommonUtils.getSubjectPreferencesEditor().putBoolean("draleria_support_theme_switch", true).commit();
        Robolectric.buildActivity(DraleRiaDetailActivity.class, started[0]).setup();
        // Theme changes from the host reach the app only once it listens for CAR_THEME.
        assertTrue(CarTestSupport.await(() -> host.isListening(CarHost.CAR_THEME)));
        host.changeTheme(0);
        // With a default of true, the wait holds only once false is stored; the next check uses
        // the opposite default for the same reason.
        assertTrue(CarTestSupport.await(() -> !CommonUtils.getSubjectPreferences().getBoolean("draleria_dark_mode", true)));
        host.changeTheme(1);
        assertTrue(CarTestSupport.await(() -> CommonUtils.getSubjectPreferences().getBoolean("draleria_dark_mode", false)));
    }

    @Test
    public void changedPrivacyStatementOpensToastScreen() throws Exception {
        CarHost host = pushedCard();
        // The router service is looked up through ARouter, and it must exist.
        HiCarRouterService service = ARouter.getInstance().navigation(HiCarRouterService.class);
        assertNotNull(service);
        // Once the privacy statement is marked changed, the next card tap must land on the toast
        // screen showing the privacy_updated text.
        service.confirmPrivacyStatementChange(true);
        DraleRiaToastActivity toast = route(host.tapCard(1), DraleRiaToastActivity.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_updated),
            ShadowToast.getTextOfLatestToast());
        assertNotNull(toast);
    }
}
