/*
 * Plays the voice assistant against HiVoiceManualService. setUp starts the content server, binds
 * the assistant client to the service's own binder and checks that it is connected; tearDown
 * unbinds it. Each test asks for a function number and reads the JSON answer that answer()
 * collects from the assistant's callback, running the main looper between polls. The answer
 * depends on consent, test mode and whether the card database holds the number, and a caller
 * without the permission is refused outright.
 */
package com.huawei.android.tips.hivoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.card.load.CardGroupLoader;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.hivoice.service.HiVoiceManualService;
import com.huawei.android.tips.stub.server.ContentServer;
import com.huawei.hivoice.ISettingsService;
import com.huawei.vassistant.VoiceAssistantClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/**
 * The voice assistant binds the app's voice service, asks for the tip of a function number and
 * takes the answer through its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class HiVoiceServiceTest {
    /**
     * Hyperlink actions the answers carry: the first goes with the consent answer, the second with
     * the not-found answer that links into the app.
     */
    private static final String ACTION_LICENSE = "com.huawei.emuimanual.ACTION_LISENCE";
    private static final String ACTION_VIEW_TIPS = "com.huawei.emuimanual.ACTION_VIEW_TIPS";
    /**
     * The reply text the service gives when no card matches.
     */
    private static final String NOT_FOUND = "我暂时找不到相关内容，试试去了解其他更多技巧吧。";

    private Application app;
    private VoiceAssistantClient assistant;
    private IBinder binder;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        Intent intent = VoiceAssistantClient.serviceIntent();
        HiVoiceManualService service = Robolectric.buildService(HiVoiceManualService.class, intent).create().get();
        binder = service.onBind(intent);
        // Any bind of the service component receives the binder created above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HiVoiceManualService.class),
            binder);
        // the assistant holds the permission when it binds and registers its callback
        shadowOf(app).grantPermissions(VoiceAssistantClient.PERMISSION);
        assistant = new VoiceAssistantClient(app);
        assertTrue(assistant.bind());
        // Running the looper delivers the connection before isConnected is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(assistant.isConnected());
    }

    @After
    public void tearDown() {
        // Unbinds after each test, so no connection outlives it.
        assistant.unbind();
    }

    @Test
    public void withoutConsentAsksForItThenAnswersFromServer() throws Exception {
        shadowOf(app).grantPermissions(VoiceAssistantClient.PERMISSION);
        assistant.ask("SF-10044_f001");

        JSONObject answer = answer();
        // Without consent the answer holds no function number and links to ACTION_LICENSE.
        assertFalse(answer.getBoolean("hasFunNum"));
        assertEquals(ACTION_LICENSE, answer.getJSONObject("hyperlink").getString("action"));

        // the user agrees on the statement page the link opens (launch.ui.PrivacyFragment)
        PrivacyUtils.setPrivacyConfirmed(true);
        TestModeFlag.setTestMode(true);
        UserAuthManager.setAuthSuccess(true);
        // After the consent flags are set, bus message 5 with TRUE is posted. The second answer
        // then arrives without a second ask, so the open question is answered once consent comes.
        TipsBus.getInstance().post(new BusMsg(5, Boolean.TRUE));
        shadowOf(Looper.getMainLooper()).idle();

        answer = answer();
        assertTrue(answer.getBoolean("hasFunNum"));
        assertEquals("SF-10044_f001", answer.getString("funNum"));
        assertEquals("robotMessage", answer.getString("viewType"));
    }

    @Test
    public void withConsentFindsCardInDatabase() throws Exception {
        shadowOf(app).grantPermissions(VoiceAssistantClient.PERMISSION);
        PrivacyUtils.setPrivacyConfirmed(true);
        UserAuthManager.setAuthSuccess(true);
        // the home page's load fills the database from the server
        new CardGroupLoader().loadCardGroups().blockingFirst();
        // blockingFirst waits for the first load result, so the database is filled before the
        // question. With test mode off, the answer for f002 must come from that data.
        TestModeFlag.setTestMode(false);
        assistant.ask("SF-10044_f002");

        JSONObject answer = answer();
        assertTrue(answer.getBoolean("hasFunNum"));
        assertEquals("SF-10044_f002", answer.getString("funNum"));

        // a card the database does not hold: not found, with a link into the app
        assistant.ask("SF-10044_f009");
        answer = answer();
        assertFalse(answer.getBoolean("hasFunNum"));
        assertEquals(NOT_FOUND, answer.getString("textResponse"));
        assertEquals(ACTION_VIEW_TIPS, answer.getJSONObject("hyperlink").getString("action"));
        assertEquals(app.getPackageName(), answer.getJSONObject("hyperlink").getString("packageName"));
    }

    @Test
    public void unknownFunctionNumberIsNotFound() throws Exception {
        shadowOf(app).grantPermissions(VoiceAssistantClient.PERMISSION);
        PrivacyUtils.setPrivacyConfirmed(true);
        TestModeFlag.setTestMode(true);
        // A function number the service cannot find yields hasFunNum false with the not-found
        // text, even with consent.
        assistant.ask("SF-10044_f999");

        JSONObject answer = answer();
        assertFalse(answer.getBoolean("hasFunNum"));
        assertEquals(NOT_FOUND, answer.getString("textResponse"));
    }

    @Test
    public void callerWithoutPermissionIsRefused() throws Exception {
        // With the permission denied, the question fails at the caller with a RemoteException, and
        // no answer follows within 500 ms.
        shadowOf(app).denyPermissions(VoiceAssistantClient.PERMISSION);
        PrivacyUtils.setPrivacyConfirmed(true);
        try {
            assistant.ask("SF-10044_f001");
            fail("refused caller got through");
        } catch (RemoteException expected) {
            assertNull(assistant.awaitAnswer(500, TimeUnit.MILLISECONDS));
        }
        try {
            // Registering a callback directly on the service binder must be refused with a
            // SecurityException.
            ISettingsService.Stub.asInterface(binder).registerCallback(null);
            fail("refused caller replaced the assistant's callback");
        } catch (SecurityException expected) {
            // the assistant's callback stays
        }
    }

    private JSONObject answer() throws Exception {
        // Polls up to 100 times, 50 ms each, and idles the main looper between polls, so an answer
        // has about five seconds plus looper time to arrive.
        for (int i = 0; i < 100; i++) {
            String json = assistant.awaitAnswer(50, TimeUnit.MILLISECONDS);
            if (json != null) {
                return new JSONObject(json);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test fails when no answer came in any poll.
        throw new AssertionError("no answer");
    }
}
