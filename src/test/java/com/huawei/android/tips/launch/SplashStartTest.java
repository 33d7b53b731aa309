package com.huawei.android.tips.launch;

import static com.huawei.android.tips.launch.LaunchTestSupport.await;
import static com.huawei.android.tips.launch.LaunchTestSupport.routed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.component.legal.LegalActivity;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.launch.ui.PrivacyFragment;
import com.huawei.android.tips.launch.ui.SplashActivity;
import com.huawei.android.tips.launch.ui.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start from the launcher: privacy page without consent (exit, confirm, legal links), and
 * straight to the welcome page and home once consent is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    private ActivityController<SplashActivity> controller;

    @Before
    public void setUp() {
        LaunchTestSupport.phoneReady();
    }

    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(AppContext.getApplication(), SplashActivity.class);
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return controller.get();
    }

    private Fragment page(SplashActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    private SplashActivity privacyPage() {
        PrivacyUtils.clearPrivacyStatus();
        SplashActivity activity = launch();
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
    }

    @Test
    public void exitEndsTheApp() {
        SplashActivity activity = privacyPage();
        activity.findViewById(R.id.inbuilt_exit_button).performClick();
        assertTrue(await(activity::isFinishing));
        assertFalse(PrivacyUtils.isPrivacyAgreed());
    }

    @Test
    public void confirmStoresConsentShowsWelcomeAndGoesHome() {
        SplashActivity activity = privacyPage();
        activity.findViewById(R.id.inbuilt_confirm_button).performClick();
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
        assertFalse(page(activity) instanceof PrivacyFragment);
    }

    @Test
    public void privacyLinksOpenTheLegalScreen() {
        SplashActivity activity = privacyPage();
        TextView policy = activity.findViewById(R.id.inbuilt_privacy_text);
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(policy);
            Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
            assertEquals(LegalActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
