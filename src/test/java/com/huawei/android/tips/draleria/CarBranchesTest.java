/*
 * Drives the app's car connection through three edge cases, each using a host from CarTestSupport:
 * an attributes query the host never answers, a push count stored under an earlier day, and
 * attribute results matched by request id. The first test swaps RxJava's computation scheduler for
 * a TestScheduler, so the wait for attributes ends only when the test moves that clock. It puts
 * the default scheduler back in finally.
 */
package com.huawei.android.tips.draleria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.hicar.stub.CarHost;
import com.huawei.hicarsdk.callback.CallbackRegistry;
import com.huawei.hicarsdk.capability.attributes.AttributesMgr;
import com.huawei.hicarsdk.capability.attributes.CarAttributes;
import com.huawei.android.tips.testing.Consent;

import app.util.CommonUtils;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Branches of the car connection: no car attributes, push counts of other days, results by id.
 */
@RunWith(RobolectricTestRunner.class)
public class CarBranchesTest {
    @Test
    public void attributeTimeoutStoresUnknownCarType() throws Exception {
        Consent.agree();
        // A type of 3 stored up front makes any overwrite visible: it must stay 3 until the wait
        // runs out, then read 0.
        CommonUtils.getSubjectPreferencesEditor().putInt("draleria_type", 3).commit();
        TestScheduler time = new TestScheduler();
        // Every request for the computation scheduler gets this TestScheduler, so timed work there
        // only runs when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        try {
            CarHost host = CarTestSupport.connectedHost();
            // The host stays silent on the attributes query, so only the timeout can end the wait.
            host.setAnswerAttributes(false);
            host.start();
            // A condition that never holds runs the main looper for the whole wait, about six
            // seconds, while no scheduler time passes; the connection settles but the timeout
            // cannot fire yet.
            CarTestSupport.await(() -> false);
            assertEquals("3", DraleRiaThemeUtils.getDraleriaType());
            // Fifteen seconds of scheduler time end the wait; the card is then pushed and the type
            // 0 is stored.
            time.advanceTimeBy(15, TimeUnit.SECONDS);
            assertTrue(CarTestSupport.await(() -> host.getCards().size() == 1));
            assertEquals("0", DraleRiaThemeUtils.getDraleriaType());
        } finally {
            // Without clearing the handler, later computation work would keep running on this
            // frozen clock.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void pushCountsOfOtherDaysAreDropped() throws Exception {
        Consent.agree();
        long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        // The key ends in the day as dateToInt gives it, so a count stored one day back sits under
        // a different key than today's.
        String oldKey = "draleria_today_push_count_" + DraleRiaThemeUtils.dateToInt(yesterday);
        String todayKey = "draleria_today_push_count_" + DraleRiaThemeUtils.dateToInt(System.currentTimeMillis());
        CommonUtils.getSubjectPreferencesEditor().putInt(oldKey, 2).commit();
        CarHost host = CarTestSupport.connectedHost();
        host.start();
        assertTrue(CarTestSupport.await(() -> host.getCards().size() == 1));
        // Getting the default -1 back shows the old day's key was removed, not merely set to zero.
        assertEquals(-1, CommonUtils.getSubjectPreferences().getInt(oldKey, -1));
        // the count is stored after the card is handed over
        assertTrue(CarTestSupport.await(() -> CommonUtils.getSubjectPreferences().getInt(todayKey, 0) == 1));
    }

    @Test
    public void resultReachesOnlyTheRequestOfItsSerializedIdOnce() throws Exception {
        CarHost host = CarTestSupport.connectedHost();
        // The host does not answer by itself, so the only results are the ones this test sends.
        host.setAnswerAttributes(false);
        List<CarAttributes> answers = new ArrayList<>();
        AttributesMgr.getInstance().queryCarAttributes(RuntimeEnvironment.getApplication(), answers::add);
        // The query registers one pending callback; its key is the id a result must carry in
        // serializedId to reach it.
        assertTrue(CarTestSupport.await(() -> CallbackRegistry.callbacks.size() == 1));
        String id = CallbackRegistry.callbacks.keySet().iterator().next();
        Bundle result = new Bundle();
        result.putInt("errorCode", 0);
        result.putInt("carType", 2);
        result.putString("serializedId", "other-request");
        host.sendAction("DraleRiaEventResult", result);
        // A result naming another request reaches no callback.
        assertTrue(answers.isEmpty());
        result.putString("serializedId", id);
        host.sendAction("DraleRiaEventResult", result);
        // Sending the matching result twice still yields a single answer, and that answer carries
        // carType 2.
        host.sendAction("DraleRiaEventResult", result);
        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0).carType);
    }
}
