/*
 * Checks which card the app's service pushes when a host connects and starts, with and without
 * consent, and that stopping the host ends the process. Each connection comes from
 * CarTestSupport.connectedHost, which resets the app's connection state. Calling it again within
 * one test therefore acts as a new car connection on the same day.
 */
package com.huawei.android.tips.draleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Process;

import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.hicar.stub.CarHost;
import com.huawei.android.tips.testing.Consent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The car connects: the service pushes one ongoing card to the host; the car stops: it reports and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class OngoingCardTest {
    @Test
    public void withConsentPushesTopRankedCardAndSameCardAgainSameDay() throws Exception {
        Consent.agree();
        CarHost host = CarTestSupport.connectedHost();
        host.start();
        assertTrue(CarTestSupport.await(() -> host.getCards().size() == 1));
        Bundle card = host.getCards().values().iterator().next();
        assertEquals("Find your car", card.getString("mainText"));
        assertEquals("SF-20000002_f0001",
            ((android.content.Intent) card.getParcelable("pendingIntent")).getStringExtra("str_funNum"));

        // A second connection on the same day must bring the same card again.
        CarHost again = CarTestSupport.connectedHost();
        again.start();
        assertTrue(CarTestSupport.await(() -> again.getCards().size() == 1));
        assertEquals("Find your car", again.getCards().values().iterator().next().getString("mainText"));
    }

    @Test
    public void withoutConsentDefaultCardAtMostTwice() throws Exception {
        PrivacyUtils.setPrivacyAgreed(false);
        String title = RuntimeEnvironment.getApplication().getString(0x7f110052);
        int pushed = 0;
        for (int i = 0; i < 3; i++) {
            CarHost host = CarTestSupport.connectedHost();
            host.start();
            // The result is not asserted, because the third connection gets no card and this wait
            // runs out.
            CarTestSupport.await(() -> host.getCards().size() == 1);
            for (Bundle card : host.getCards().values()) {
                assertEquals(title, card.getString("mainText"));
                pushed++;
            }
        }
        // Three connections without consent push the default card only twice.
        assertEquals(2, pushed);
    }

    @Test
    public void carStopsEndsTheService() throws Exception {
        CarHost host = CarTestSupport.connectedHost();
        // Stopping the host must kill the app's own process.
        host.stop();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
