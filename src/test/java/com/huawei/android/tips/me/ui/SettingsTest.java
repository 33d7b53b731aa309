/*
 * Exercises the settings screen under Robolectric. The push switch is clicked in both directions
 * and the stored push consent has to follow it. The stop-service entry shows a confirmation
 * dialog, and its positive button clears the legal consent and finishes the activity. On a tablet
 * with a larger font scale, the dialog title's text size must equal the plain title layout's size
 * plus the delta from DeviceUtils3. Each test sets the consent state before building the activity,
 * because the assertions made right after setup expect the switch to reflect that stored value.
 */
package com.huawei.android.tips.me.ui;

import static com.huawei.android.tips.me.MeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Settings: the push switch turns the push consent off and on (stored); stop service asks, clears
 * the consents and closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void pushSwitchTurnsConsentOffAndOn() {
        // Consent is stored before the activity is built, so the switch starts checked and the
        // first click turns consent off.
        AuthorizationUtils.confirmPush(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch pushSwitch = activity.findViewById(R.id.receive_push_switch);
        assertTrue(pushSwitch.isChecked());

        activity.onPushSwitchClick(pushSwitch);
        assertFalse(pushSwitch.isChecked());
        assertFalse(AuthorizationUtils.isConfirmPush());

        activity.onPushSwitchClick(pushSwitch);
        assertTrue(AuthorizationUtils.isConfirmPush());
        // The second click also records the agreement in the legal database for the "noUser"
        // record, so the test polls it with await instead of reading it once.
        assertTrue(await(() -> ((LegalDaoImpl) LegalDaoImpl.getInstance()).isPushAgreed("noUser")));
    }

    @Test
    public void pushSwitchWithoutConsentTurnsItOn() {
        // Starting with consent off covers the other branch, where a single click both checks the
        // switch and stores consent.
        AuthorizationUtils.confirmPush(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch pushSwitch = activity.findViewById(R.id.receive_push_switch);
        assertFalse(pushSwitch.isChecked());
        activity.onPushSwitchClick(pushSwitch);
        assertTrue(pushSwitch.isChecked());
        assertTrue(AuthorizationUtils.isConfirmPush());
    }

    @Test
    public void stopServiceAsksClearsAndCloses() {
        // Legal consent is set to on first, so the final assertion can only pass if confirming
        // stop service cleared it.
        PrivacyUtils.setLegalAgreed(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onStopServiceClick(activity.findViewById(R.id.stop_service));
        // The click has just shown the dialog, so getLatestAlertDialog returns it and its title is
        // compared with the string resource.
        assertEquals(activity.getString(R.string.stop_deamon_service),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Only the positive button starts clearing and closing, and finishing happens later, so
        // isFinishing is awaited rather than checked at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(activity::isFinishing));
        assertFalse(PrivacyUtils.isLegalAgreed());
    }

    @Test
    public void stopServiceOnTabletGrowsTheDialogTitleByTheFontScalesDelta() {
        // The build characteristics property is overridden so the device reads as a tablet, and
        // the font scale is set above 1 for the title to grow.
        ShadowSystemProperties.override("ro.build.characteristics", "tablet");
        RuntimeEnvironment.setFontScale(1.3f);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onStopServiceClick(activity.findViewById(R.id.stop_service));
        TextView title = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogTitle);
        // The same title layout, inflated on its own, gives the base size. The dialog's title must
        // be that size plus the delta, within half a pixel.
        TextView plain = View.inflate(activity, R.layout.dialog_title_view, null).findViewById(R.id.dialogTitle);
        assertEquals(plain.getTextSize() + DeviceUtils3.getTextSizeDelta(), title.getTextSize(), 0.5f);
    }
}
