/*
 * Uses Robolectric to check the bus's routing. A receiver with a MAIN-mode method gets a posted
 * BusMsg, is not handed a plain String, and gets nothing once unregistered.
 */
package com.huawei.android.tips.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TipsBusTest {
    public static class Receiver {
        final List<BusMsg> received = new ArrayList<>();

        @BusReceiver(threadMode = ThreadMode.MAIN)
        public void onMessage(BusMsg msg) {
            received.add(msg);
        }
    }

    @Test
    public void receiverGetsItsEventTypeOnMainUntilUnregistered() {
        Receiver receiver = new Receiver();
        TipsBus.getInstance().register(receiver);
        TipsBus.getInstance().post(new BusMsg(7, "tab"));
        TipsBus.getInstance().post("not a BusMsg");
        // Running the main looper's queued work lets MAIN-mode deliveries happen before the count
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receiver.received.size());
        assertEquals(7, receiver.received.get(0).getWhat());

        TipsBus.getInstance().unregister(receiver);
        TipsBus.getInstance().post(new BusMsg(8, "after"));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one entry: the message posted after unregister never reaches the list.
        assertEquals(1, receiver.received.size());
    }
}
