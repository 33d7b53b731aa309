/*
 * Opens DeviceActivity over devices written straight into the database, then sends account
 * broadcasts once MeModuleInit has registered its receivers. The first test agrees both legal
 * texts for noUser and turns test mode on before the screen opens; it waits for both stored
 * devices in the list, then for the anonymous-login flag, then for the screen to finish on account
 * removal. The second test follows the same two broadcasts through LegalProvider's user-changed
 * flag, set by anonymous login and cleared by removal.
 */
package com.huawei.android.tips.me.ui;

import static com.huawei.android.tips.me.MeTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.MeModuleInit;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.entity.LegalEntity;
import com.huawei.android.tips.me.receiver.HwIdReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The device screen (/me/activity/device) lists the stored devices (cached); the account-removed broadcast
 * closes it and resets the user, the anonymous-login broadcast is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {
    @Test
    public void listsDevicesAndClosesWhenAccountRemoved() {
        // Test mode is switched on before the screen is built.
        TestModeFlag.setTestMode(true);
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).clearDeviceTbl();
        // Both legal texts are agreed by noUser, the same hash the stored devices carry.
        agreed(LegalEntity.legalAgreement());
        agreed(LegalEntity.legalStatement());
        store("P001", "phone");
        store("more", "more");
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_devices);
        // The count is polled, as the list may fill after setup; two matches the two stored
        // devices.
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));

        Context app = AppContext.getApplication();
        // init registers the receivers that the broadcasts below reach.
        new MeModuleInit().init(app);
        // Sent with a receiver permission, so only receivers holding it get the broadcast.
        app.sendBroadcast(new Intent("com.huawei.hwid.loginSuccess.anonymous"),
                "com.huawei.android.permission.INNER_RECEIVER");
        assertTrue(await(HwIdReceiver::getAnonymousLogin));
        app.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"),
                "com.huawei.android.permission.INNER_RECEIVER");
        assertTrue(await(activity::isFinishing));
    }

    @Test
    public void accountRemovedResetsTheUser() {
        Context app = AppContext.getApplication();
        new MeModuleInit().init(app);
        LegalProvider legal = CommonUtils.getLegalProvider().get();
        app.sendBroadcast(new Intent("com.huawei.hwid.loginSuccess.anonymous"),
                "com.huawei.android.permission.INNER_RECEIVER");
        assertTrue(await(legal::isUserChanged));
        app.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT"),
                "com.huawei.android.permission.INNER_RECEIVER");
        // Removal must clear the flag the anonymous login set.
        assertTrue(await(() -> !legal.isUserChanged()));
    }

    private static void agreed(LegalEntity legal) {
        legal.setIsAgree(true);
        legal.setUserHash("noUser");
        ((LegalDaoImpl) LegalDaoImpl.getInstance()).addLegal(legal);
    }

    /**
     * Stores a valid device row of this type for noUser in the current language; the type also
     * serves as its display name.
     */
    private static void store(String prodId, String type) {
        DeviceEntity device = new DeviceEntity();
        device.setProdId(prodId);
        device.setDeviceType(type);
        device.setDeviceTypeName(type);
        device.setUserHash("noUser");
        device.setLang(LocaleUtils.getLanguage());
        device.setIsValid(true);
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).addDevice(device);
    }
}
