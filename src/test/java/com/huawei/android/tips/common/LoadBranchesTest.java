package com.huawei.android.tips.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.huawei.android.tips.common.card.load.CardGroupLoader;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.stub.server.ContentServer;

import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

/**
 * The branches the card load rests on: a card the server no longer has is deleted; a new document
 * version clears the caches and reloads; without network the
 * request is cancelled before it leaves the phone; a broken answer fails the load; the stored cards stay.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadBranchesTest {
    @After
    public void tearDown() throws Exception {
        DataTestSupport.restoreServer();
    }

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = DataTestSupport.serverWithOwnData();
        DataTestSupport.newLaunchAfterConsent();
        new CardGroupLoader().loadCardGroups().blockingFirst();
    }

    @Test
    public void updateRemovingACardDeletesIt() throws Exception {
        DataTestSupport.changeData(server, "cards.json", "\"funNum\": \"SF-10044_f003\"", "\"funNum\": \"SF-10044_f005\"");
        DataTestSupport.nextLaunch();

        new CardGroupLoader().loadCardGroups().blockingFirst();

        assertFalse(DaoFactory.getInstance().getGroupCardDao().getCard("SF-10044_f003").isPresent());
        assertTrue(DaoFactory.getInstance().getGroupCardDao().getCard("SF-10044_f005").isPresent());
    }

    @Test
    public void newDocumentVersionClearsAndReloads() throws Exception {
        DataTestSupport.changeData(server, "version.json", "14.0.0.100", "14.0.0.200");
        DataTestSupport.nextLaunch();

        new CardGroupLoader().loadCardGroups().blockingFirst();

        // the card update time did not change, yet the cleared caches make the cards load again
        assertEquals(2, DataTestSupport.count(server, "/emui-tips-service/query/v1/getCards"));
        assertTrue(DaoFactory.getInstance().getGroupCardDao().getCard("SF-10044_f001").isPresent());
    }

    @Test
    public void noNetworkFailsWithoutCrashOrDataLoss() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setDefaultNetworkActive(false);
        DataTestSupport.nextLaunch();
        server.clearRequestLog();

        TestObserver<List<GroupEntity>> load = new CardGroupLoader().loadCardGroups().test();
        load.awaitDone(2, TimeUnit.SECONDS);

        // the request is cancelled on the phone: the load fails with the I/O error, no request is sent
        load.assertNoValues();
        load.assertError(java.io.IOException.class);
        assertEquals(0, server.getRequestLog().size());
        assertFalse(DaoFactory.getInstance().getGroupCardDao().getGroups().isEmpty());
    }

    @Test
    public void brokenAnswerFailsWithoutDataLoss() throws Exception {
        DataTestSupport.changeData(server, "cards.json", "\"Dark mode\"", "\"Dark theme\"");
        server.route("/emui-tips-service/query/v1/getCards", request -> ContentServer.Answer.bytes(
            "application/json", "{\"groups\": [{\"groupNum\": ".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        DataTestSupport.nextLaunch();

        TestObserver<List<GroupEntity>> load = new CardGroupLoader().loadCardGroups().test();
        load.awaitDone(10, TimeUnit.SECONDS);

        load.assertError(throwable -> !(throwable instanceof HttpException));
        assertTrue(DaoFactory.getInstance().getGroupCardDao().getCard("SF-10044_f001").isPresent());
    }
}
