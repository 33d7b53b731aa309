/*
 * Checks LegalRepository.checkUserAgreeStatus against stored legal rows for the user hash noUser:
 * an agreement row whose version carries the prefix "old" differs from a fresh entity's, so the
 * check starts PrivacyUpgradeActivity, whose dialog either records the current version or leaves
 * only the old one agreed. The set-up opens SettingsActivity once and drains the activities it
 * starts, so each test sees only what the check starts.
 */
package com.huawei.android.tips.me.repository;

import static com.huawei.android.tips.me.MeTestSupport.await;
import static com.huawei.android.tips.me.MeTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;
import com.huawei.android.tips.me.db.entity.LegalEntity;
import com.huawei.android.tips.me.ui.PrivacyUpgradeActivity;
import com.huawei.android.tips.me.ui.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The privacy upgrade: the user agreed to an older agreement than the app's, so the upgrade
 * dialog shows; agree records the new version, cancel records nothing. Equal versions: no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyUpgradeTest {
    /**
     * The same stored-legal dao the repository reads and writes.
     */
    private final LegalDaoImpl dao = (LegalDaoImpl) LegalDaoImpl.getInstance();

    /**
     * The user agreed to the statement's current version and to an older agreement.
     */
    @Before
    public void agreedBefore() {
        dao.clearTbl();
        // The statement is stored at its own version, so only the agreement can differ.
        dao.addLegal(agreed(LegalEntity.legalStatement(), null));
        // The "old" prefix makes the stored agreement version differ from that of a fresh
        // legalAgreement entity.
        dao.addLegal(agreed(LegalEntity.legalAgreement(), "old"));
        PrivacyUtils.setLegalAgreed(true);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // Opening settings may start activities over several looper passes; each settle runs the
        // looper, and the loop stops once no start is left in the queue.
        settle();
        while (shadowOf(AppContext.getApplication()).getNextStartedActivity() != null) {
            settle();
        }
        // Reset last, after settings and the activities it started have run.
        LegalRepository.InstanceHolder.INSTANCE.getUserBean().reset();
    }

    @Test
    public void equalVersionsShowNoDialog() {
        // A second agreement row at the current version is added next to the old one; with it the
        // check must start nothing.
        dao.addLegal(agreed(LegalEntity.legalAgreement(), null));
        LegalRepository.InstanceHolder.INSTANCE.checkUserAgreeStatus(noUser());
        assertNull(shadowOf(AppContext.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newerAgreementShowsDialogAndAgreeRecordsIt() {
        PrivacyUpgradeActivity activity = showUpgrade();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        // The current version may be recorded after the click returns, so the dao is polled.
        assertTrue(await(() -> dao.isAgreementAgreed("noUser")));
    }

    @Test
    public void cancelRecordsNothing() {
        PrivacyUpgradeActivity activity = showUpgrade();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        // Cancel leaves no agreement at the current version, while the earlier agreement stays
        // recorded.
        assertFalse(await(() -> dao.isAgreementAgreed("noUser")));
        assertTrue(dao.isAgreementAgreePreVer("noUser"));
    }

    private PrivacyUpgradeActivity showUpgrade() {
        LegalRepository.InstanceHolder.INSTANCE.checkUserAgreeStatus(noUser());
        Intent intent = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(PrivacyUpgradeActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent carries 1 under the key "PrivacyUpgradeActivity", and the activity is
        // then built from that same intent.
        assertEquals(1, intent.getIntExtra("PrivacyUpgradeActivity", -1));
        PrivacyUpgradeActivity activity = Robolectric.buildActivity(PrivacyUpgradeActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return activity;
    }

    /**
     * Marks the entity agreed by noUser; a non-null prefix goes in front of its version, while
     * null keeps the version as created.
     */
    private static LegalEntity agreed(LegalEntity entity, String versionPrefix) {
        if (versionPrefix != null) {
            entity.setVersion(versionPrefix + entity.getVersion());
        }
        entity.setIsAgree(true);
        entity.setUserHash("noUser");
        return entity;
    }

    private static UserBean noUser() {
        UserBean user = new UserBean();
        user.setUidHash("noUser");
        return user;
    }
}
