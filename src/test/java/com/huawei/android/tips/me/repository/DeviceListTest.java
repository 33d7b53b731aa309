/*
 * Checks the device list kept by CardsRepository: devices fetched from the test server for a
 * product id are stored and then listed, stored devices are listed with no server running, and
 * opening a card marks it read. Both device tables are emptied before each test so no rows carry
 * over between tests.
 */
package com.huawei.android.tips.me.repository;

import static com.huawei.android.tips.me.MeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/**
 * My devices: a product id's devices and cards come from the server and are stored; the stored
 * list is what the strip and the device screen show (cached), a newer answer replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    /**
     * The single repository instance getInstance returns, shared by all tests.
     */
    private final CardsRepository repository = CardsRepository.getInstance();

    @Before
    public void noStoredDevices() {
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).clearDeviceTbl();
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).clearDeviceCardTbl();
    }

    @Test
    public void serverDevicesOfTheProductAreListed() {
        TestServer.start();
        // blockingLast waits until the provider's stream completes and takes its last status; the
        // server answer for P001 must hold two cards.
        CardsStatusModel status = new MyDeviceProvider().getCards("P001", true).blockingLast();
        assertEquals(2, status.getCards().size());
        // Next to the product's own device, the stored list must also hold an entry with the id
        // "more".
        List<String> prodIds = repository.loadDevices("").blockingFirst().stream()
                .map(DeviceEntity::getProdId).collect(Collectors.toList());
        assertTrue(prodIds.toString(), prodIds.contains("P001"));
        assertTrue(prodIds.toString(), prodIds.contains("more"));
    }

    @Test
    public void cachedDevicesAreListedWithoutServer() {
        DeviceEntity cached = new DeviceEntity();
        cached.setProdId("W001");
        cached.setDeviceType("watch");
        cached.setDeviceTypeName("Watch");
        cached.setUserHash("noUser");
        cached.setLang(LocaleUtils.getLanguage());
        // The row is stored valid and in the current language, as the listing must return it with
        // no server started.
        cached.setIsValid(true);
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).addDevice(cached);
        // blockingFirst takes the first emission, which must already come from the stored table.
        List<DeviceEntity> devices = repository.loadDevices("").blockingFirst();
        assertEquals("W001", devices.get(0).getProdId());
    }

    @Test
    public void cardOpenedMarksItRead() {
        DeviceCardEntity card = new DeviceCardEntity();
        card.setProdId("W001");
        card.setFunNum("W001-1");
        card.setTitle("Measure heart rate");
        card.setUrl("http://127.0.0.1:18090/tips/cards/w001-1.html");
        card.setLang(LocaleUtils.getLanguage());
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).addCard(card);
        repository.markRead("W001-1");
        // markRead is awaited by polling, so the stored card's read flag may be set after markRead
        // returns.
        assertTrue(await(() -> ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).getCards("W001").get(0).getIsRead()));
    }
}
