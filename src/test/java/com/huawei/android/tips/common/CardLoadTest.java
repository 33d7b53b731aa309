/*
 * Drives CardGroupLoader against a content server running on a private copy of the test data, then
 * checks what reached the database and how many card queries the server logged. setUp starts a
 * fresh server and a new launch after consent for each test. tearDown puts the shared server back
 * on its usual data. Request counts from DataTestSupport.count tell a server load apart from a
 * database read, because the server's request log is cleared as it starts.
 */
package com.huawei.android.tips.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.android.tips.common.card.load.CardGroupLoader;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.stub.server.ContentServer;

import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import retrofit2.HttpException;

/**
 * Cards and groups: the first start after consent fills the database from the server, a start with
 * nothing changed reads the database, a changed update time makes the app reload.
 */
@RunWith(RobolectricTestRunner.class)
public class CardLoadTest {
    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so a test that rewrote its data copy never
        // leaves the shared server pointed at it.
        DataTestSupport.restoreServer();
    }

    /**
     * Log lines are matched by their ending, so this path must be the full tail of the logged
     * request line.
     */
    private static final String CARDS = "/emui-tips-service/query/v1/getCards";

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new temporary copy, so a changeData in one test cannot reach another.
        server = DataTestSupport.serverWithOwnData();
        DataTestSupport.newLaunchAfterConsent();
    }

    @Test
    public void firstStartFillsDatabaseFromServer() {
        // blockingFirst waits for the first emitted list, and any error from the load is rethrown
        // here and fails the test.
        List<GroupEntity> groups = new CardGroupLoader().loadCardGroups().blockingFirst();

        // The update check only has to have happened at least once, while the card query below
        // must have been sent exactly once.
        assertTrue(DataTestSupport.count(server, "/emui-tips-service/query/v1/checkUpdate") >= 1);
        assertEquals(1, DataTestSupport.count(server, CARDS));
        List<String> stored = DaoFactory.getInstance().getGroupCardDao().getGroups().stream()
            .map(GroupEntity::getGroupNum).collect(Collectors.toList());
        assertTrue(stored.contains("31") && stored.contains("32"));
        // The emitted list and the stored groups must match in size, which ties what the loader
        // returns to what it saved.
        assertEquals(stored.size(), groups.size());
        assertTrue(DaoFactory.getInstance().getGroupCardDao().getCard("SF-10044_f001").isPresent());
        // the version filter: this card needs a newer system than the phone's
        assertFalse(DaoFactory.getInstance().getGroupCardDao().getCard("SF-10044_f009").isPresent());
    }

    @Test
    public void secondStartWithNothingChangedReadsDatabase() {
        // The first start fills the database. nextLaunch then sets a new launch time, so the
        // second loader runs its update check again.
        new CardGroupLoader().loadCardGroups().blockingFirst();
        DataTestSupport.nextLaunch();

        TestObserver<List<GroupEntity>> second = new CardGroupLoader().loadCardGroups().test();
        // Waits up to ten seconds for the observable to terminate before asserting on it.
        second.awaitDone(10, java.util.concurrent.TimeUnit.SECONDS);

        // not updated: answered 444 on the phone, the cards query never reaches the server
        second.assertError(error -> error instanceof HttpException && ((HttpException) error).code() == 444);
        // Still one card query, the one sent by the first start.
        assertEquals(1, DataTestSupport.count(server, CARDS));
        assertFalse(DaoFactory.getInstance().getGroupCardDao().getGroups().isEmpty());
    }

    @Test
    public void changedUpdateTimeReloads() throws Exception {
        new CardGroupLoader().loadCardGroups().blockingFirst();
        DataTestSupport.changeData(server, "cards.json", "\"Dark mode\"", "\"Dark theme\"");
        DataTestSupport.nextLaunch();

        new CardGroupLoader().loadCardGroups().blockingFirst();

        // Two card queries, one per start: the second comes from the rewritten cards.json, whose
        // modification time changeData pushed a minute ahead.
        assertEquals(2, DataTestSupport.count(server, CARDS));
        CardEntity card = DaoFactory.getInstance().getGroupCardDao().getCard("SF-10044_f002").get();
        // The new title shows that the stored card now holds the reloaded server data.
        assertEquals("Dark theme", card.getTitle());
    }
}
