/*
 * Checks the binder interface FaService exposes and how consent changes reach FaServiceAbility.
 * The first test reads state through IFaRemoteInterface before and after consent. The second gives
 * the app FaServiceAbility's binder and drives AppStateNotifier. It runs the main looper after
 * each notice so the posted work reaches the ability.
 */
package com.huawei.android.tips.fa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import app.util.CommonUtils;

import com.huawei.android.tips.common.state.AppStateNotifier;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.fa.service.FaService;
import com.huawei.android.tips.hivoice.ServicesTestSupport;
import com.huawei.ohos.tips.ability.FaServiceAbility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HarmonyOS side reads the app's state through FaService, and hears of the user's consent
 * through FaServiceManager.
 */
@RunWith(RobolectricTestRunner.class)
public class FaServiceTest {
    @Before
    public void setUp() throws Exception {
    }

    @Test
    public void harmonyOsSideReadsStateFromApp() throws Exception {
        Intent intent = new Intent().setClassName("com.huawei.android.tips", FaService.class.getName());
        FaService service = Robolectric.buildService(FaService.class, intent).create().get();
        // asInterface over the service's binder gives the interface the other side calls.
        IFaRemoteInterface remote = IFaRemoteInterface.Stub.asInterface(service.onBind(intent));

        assertFalse(remote.isPrivacyAgree());
        // Both server addresses point at the local port 18090.
        assertEquals("http://127.0.0.1:18090", remote.getTipsServer());
        assertEquals("http://127.0.0.1:18090", remote.getHaServer());
        assertFalse(TextUtils.isEmpty(remote.getHaTagId()));

        // consent as the statement page gives it (launch.ui.PrivacyFragment)
        PrivacyUtils.setPrivacyConfirmed(true);
        CommonUtils.getLegalProvider().ifPresent(provider -> provider.agree(true));
        // The agreement is seen only after looper work, so the read is retried until it reports
        // true.
        assertTrue(ServicesTestSupport.await(() -> {
            try {
                return remote.isPrivacyAgree();
            } catch (RemoteException e) {
                // BooleanSupplier cannot throw checked exceptions, so a RemoteException is
                // rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void consentGivenAndWithdrawnIsToldToHarmonyOsSide() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent();
        // Any bind of the ability's component gets the ability's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FaServiceAbility.class),
            Robolectric.buildService(FaServiceAbility.class, intent).create().get().onBind(intent));

        PrivacyUtils.setPrivacyConfirmed(true);
        // notifyState passes the confirmed consent on, after which the ability must report TRUE.
        AppStateNotifier.notifyState(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, FaServiceAbility.getPrivacyAgreed());

        PrivacyUtils.setPrivacyConfirmed(false);
        // Withdrawing consent and calling notifyChanged must bring FALSE.
        AppStateNotifier.notifyChanged(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, FaServiceAbility.getPrivacyAgreed());
        // At least two connections were released across the two notices.
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() >= 2);
    }
}
