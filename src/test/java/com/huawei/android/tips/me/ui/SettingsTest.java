package com.huawei.android.tips.me.ui;

import static com.huawei.android.tips.me.MeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Switch;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings: the push switch turns the push consent off and on (stored); stop service asks, clears
 * the consents and closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void pushSwitchTurnsConsentOffAndOn() {
        AuthorizationUtils.confirmPush(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch pushSwitch = activity.findViewById(R.id.receive_push_switch);
        assertTrue(pushSwitch.isChecked());

        activity.onPushSwitchClick(pushSwitch);
        assertFalse(pushSwitch.isChecked());
        assertFalse(AuthorizationUtils.isConfirmPush());

        activity.onPushSwitchClick(pushSwitch);
        assertTrue(AuthorizationUtils.isConfirmPush());
        assertTrue(await(() -> ((LegalDaoImpl) LegalDaoImpl.getInstance()).isPushAgreed("noUser")));
    }

    @Test
    public void pushSwitchWithoutConsentTurnsItOn() {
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
        PrivacyUtils.setLegalAgreed(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.onStopServiceClick(activity.findViewById(R.id.stop_service));
        assertEquals(activity.getString(R.string.stop_deamon_service),
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(activity::isFinishing));
        assertFalse(PrivacyUtils.isLegalAgreed());
    }
}
