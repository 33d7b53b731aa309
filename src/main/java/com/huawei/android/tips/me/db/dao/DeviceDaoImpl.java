package com.huawei.android.tips.me.db.dao;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import app.event.BdEventCreator;
import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Save and query device/card data.
 *
 */
public class DeviceDaoImpl implements DeviceDao {
    private DeviceDaoImpl() {
    }

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation of the single instance.
     */
    private static class DaoHolder {
        private static final DeviceDaoImpl INSTANCE = new DeviceDaoImpl();
    }

    /**
     * Get instance.
     *
     * @return DeviceDao
     */
    public static DeviceDao getInstance() {
        return DaoHolder.INSTANCE;
    }

    /**
     * Add card to db.
     *
     * @param cards List<DeviceCardEntity>
     * @return number of cards successfully added to db
     */
    @Override
    public long addCard(List<DeviceCardEntity> cards) {
        Logger.debug("card size to added: {}", CommonUtils.getCollectionSize(cards));
        // An empty list returns 0 without touching the database.
        if (CommonUtils.isCollectionEmpty(cards)) {
            Logger.warn("cards is empty, no need add");
            return 0;
        }
        long numCard = 0;
        for (DeviceCardEntity card : cards) {
            // Each card is inserted on its own, not in a shared transaction. A failed card adds
            // nothing to the count, and the rest are still tried.
            if (addCard(card) > 0) {
                numCard++;
            }
        }
        return numCard;
    }

    /**
     * Add device to db.
     *
     * @param devices List<DeviceEntity>
     * @return number of devices successfully added to db
     */
    @Override
    public long addDevice(List<DeviceEntity> devices) {
        if (CommonUtils.isCollectionEmpty(devices)) {
            return 0L;
        }
        long numDevice = 0;
        for (DeviceEntity device : devices) {
            // Devices are inserted one by one. The count covers only inserts that returned a
            // positive result.
            if (addDevice(device) > 0) {
                numDevice++;
            }
        }
        return numDevice;
    }

    /**
     * Add both device and cards to db.
     *
     * @param devices  List<DeviceEntity>
     * @param cards    List<DeviceCardEntity>
     * @param isInit   init data flag
     */
    @Override
    public void addDeviceAndCards(List<DeviceEntity> devices, List<DeviceCardEntity> cards,
                                  boolean isInit) {
        // With no devices, an init call still passes the empty list to insertDevices with isInit
        // true. A non-init call only replaces cards.
        if (CommonUtils.isCollectionEmpty(devices)) {
            Logger.warn("devices is empty");
            if (isInit) {
                insertDevices(devices, true);
            } else {
                replaceCards(cards);
            }
        } else {
            // Non-empty devices go to RunInTxCallback together with the cards and the flag.
            // Nothing happens when no session is available.
            getDaoSession().ifPresent(
                    new RunInTxCallback(this, devices, isInit, cards));
        }
    }

    /**
     * Sync the given devices with the local ones, then insert devices and replace cards.
     *
     * @param devices List<DeviceEntity>, not empty
     * @param isInit  init data flag
     * @param cards   List<DeviceCardEntity>
     */
    public void syncDevices(List devices, boolean isInit, List cards) {
        // The list must not be empty, or get(0) throws. The first device's language is used for
        // the lookup of the whole list.
        String lang = ((DeviceEntity) devices.get(0)).getLang();
        Function<DeviceEntity, String> prodIdGetter = DeviceEntity::getProdId;
        // Collectors.toMap without a merge function throws IllegalStateException when two devices
        // share a prodId.
        Map<String, DeviceEntity> entityMap = (Map<String, DeviceEntity>) devices.stream()
                .collect(Collectors.toMap(prodIdGetter, DeviceEntityIdentity.INSTANCE));
        // This lookup runs before insertDevices, so it sees the rows stored before this sync. An
        // empty userHash is passed here.
        getDevice("", (List<String>) devices.stream()
                        .map(prodIdGetter)
                        .collect(Collectors.toList()), lang)
                        .forEach(new ApplyDeviceCards(this, entityMap, isInit));
        insertDevices(devices, isInit);
        replaceCards(cards);
    }

    /**
     * Clear card table.
     */
    @Override
    public void clearDeviceCardTbl() {
        // The narrower SQLite exceptions must be caught before SQLiteException, and that before
        // Exception. Every failure is reported and never rethrown.
        try {
            getDaoSession().ifPresent(CardTableClearer.INSTANCE);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
    }

    /**
     * Clear device table.
     */
    @Override
    public void clearDeviceTbl() {
        try {
            getDaoSession().ifPresent(DeviceTableClearer.INSTANCE);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
    }

    /**
     * Clear invalid device and cards.
     */
    @Override
    public void clearInvalidDeviceAndCards() {
        // A missing session gives an empty list, which ends the method early.
        Optional<List<DeviceEntity>> listOptional = getDaoSession().map(
                QueryInvalidDevices.INSTANCE);
        List<DeviceEntity> invalidList = listOptional.orElseGet(CommonUtils::newArrayList);

        if (invalidList.isEmpty()) {
            Logger.info("no invalid devices");
            return;
        }

        // SQLiteException extends android.database.SQLException, so SQLite errors land in the
        // first catch and are only logged by class name.
        try {
            List<DeviceCardEntity> invalidCards = (List<DeviceCardEntity>) getDaoSession().map(
                    new CardByProdIdsQuery(invalidList)).orElseGet(CommonUtils::newArrayList);

            // The invalid cards and devices are deleted together in one transaction.
            getDaoSession().ifPresent(new InvalidDataDeleter(invalidCards, invalidList));
        } catch (SQLException sqlException) {
            Logger.error(sqlException.getClass().getSimpleName());
        } catch (IllegalStateException illegalException) {
            Logger.error(illegalException.getClass().getSimpleName());
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }

        Logger.info("clearInvalidDeviceAndCards success");
    }

    /**
     * Get the local card with the same prodId and function number as the given card.
     *
     * @param card DeviceCardEntity
     * @return card DeviceCardEntity
     */
    @Override
    public Optional<DeviceCardEntity> getCardByProdIdAndFunNum(DeviceCardEntity card) {
        // Starting with an empty list means any caught failure ends in Optional.empty below.
        List<DeviceCardEntity> cardEntities = CommonUtils.newArrayList();
        try {
            cardEntities = (List<DeviceCardEntity>) getDaoSession().map(new FindDeviceCard(card)).orElseGet(
                    CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }

        if (CommonUtils.isCollectionEmpty(cardEntities)) {
            return Optional.empty();
        }
        // Only the first match is used. ofNullable covers a null element.
        return Optional.ofNullable(cardEntities.get(0));
    }

    /**
     * Get the card for the given resource id.
     *
     * @param resId Id of the resource
     * @return the first matching card, or empty
     */
    @Override
    public Optional<DeviceCardEntity> getCardByResId(String resId) {
        // An empty resId returns empty without a query.
        if (StringUtils.isEmpty(resId)) {
            Logger.warn("Parameter not valid!");
            return Optional.empty();
        }
        try {
            // An absent session or an empty result both give Optional.empty. Otherwise the first
            // card is returned.
            return ((Optional) getDaoSession().map(new CardByResIdQuery(resId)))
                    .filter(NonEmptyListPredicate.INSTANCE)
                    .map(FirstCard.INSTANCE);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return Optional.empty();
    }

    /**
     * Get Card list for specific model.
     *
     * @param prodId Prod Id
     * @param lang   language.
     * @return return cards for model.
     */
    @Override
    public List<DeviceCardEntity> getCards(String prodId, String lang) {
        // prodId is not checked here, only lang. The caller gets a new empty list, never null.
        if (StringUtils.isEmpty(lang)) {
            Logger.warn("no valid lang");
            return CommonUtils.newArrayList();
        }

        try {
            return (List<DeviceCardEntity>) getDaoSession().map(new CardByProdIdAndLangQuery(prodId, lang))
                    .orElseGet(CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return CommonUtils.newArrayList();
    }

    /**
     * Get cards queried by function number and language.
     *
     * @param funNum functionNum
     * @param lang   language
     * @return Optional<List<DeviceCardEntity>>
     */
    @Override
    public Optional<List<DeviceCardEntity>> getCardsByFunNum(String funNum, String lang) {
        if (StringUtils.isEmpty(funNum) || StringUtils.isEmpty(lang)) {
            Logger.warn("Parameter not valid!");
            return Optional.empty();
        }

        try {
            // The Optional may hold an empty list. It is empty only when no session is available
            // or a query fails.
            return getDaoSession().map(new QueryByFunNumAndLang(funNum, lang));
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return Optional.empty();
    }

    /**
     * Get Device List for specific model.
     *
     * @param userHash user hash
     * @param prodId   Prod Id
     * @param lang     language
     * @return return device entity list for model
     */
    @Override
    public List<DeviceEntity> getDevice(String userHash, String prodId, String lang) {
        if (StringUtils.isEmpty(lang)) {
            Logger.warn("no valid user or lang, lang: " + lang);
            return CommonUtils.newArrayList();
        }

        boolean prodIdEmpty = StringUtils.isEmpty(prodId);
        Logger.debug("query device from db, prodId is empty:{}, lang:{}", prodIdEmpty, lang);
        try {
            List<DeviceEntity> deviceEntities = (List<DeviceEntity>) getDaoSession().map(
                    new DeviceByUserAndProdQuery(userHash, prodIdEmpty, prodId, lang))
                    .orElseGet(CommonUtils::newArrayList);
            // Example: prodId is empty and the query returns 3 devices, none of them isMoreType.
            // The MoreDeviceQuery rows are then appended after those 3. An empty result stays
            // empty.
            boolean hasMore = deviceEntities.stream()
                    .anyMatch(DeviceEntity::isMoreType);

            if (prodIdEmpty && !deviceEntities.isEmpty() && !hasMore) {
                deviceEntities.addAll((List<DeviceEntity>) getDaoSession().map(MoreDeviceQuery.INSTANCE)
                    .orElseGet(CommonUtils::newArrayList));
            }

            return deviceEntities;
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return CommonUtils.newArrayList();
    }

    /**
     * Get Device List for specific model.
     *
     * @param userHash user hash
     * @param prodIds   Prod Id list
     * @param lang     language
     * @return return device entity list for model
     */
    @Override
    public List<DeviceEntity> getDevice(String userHash, List<String> prodIds, String lang) {
        // Rejecting an empty prodIds list here means DeviceQueryFunction never receives one.
        if (StringUtils.isEmpty(lang) || CommonUtils.isCollectionEmpty(prodIds)) {
            Logger.warn("no valid user or lang, lang: " + lang);
            return CommonUtils.newArrayList();
        }

        try {
            return getDaoSession().map(new DeviceQueryFunction(userHash, prodIds, lang))
                    .orElseGet(CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return CommonUtils.newArrayList();
    }

    /**
     * Check whether there are no cards for the prodId.
     *
     * @param prodId productId
     * @return true if empty, else false
     */
    @Override
    public boolean isDeviceEmpty(String prodId) {
        // This checks for cards, not devices. A failed query also returns true, because getCards
        // falls back to an empty list.
        List<DeviceCardEntity> cards = getCards(prodId);
        return CommonUtils.isCollectionEmpty(cards);
    }

    /**
     * Add card.
     *
     * @param card DeviceCardEntity
     * @return insert result, 0 on failure
     */
    @Override
    public long addCard(DeviceCardEntity card) {
        if (card == null) {
            return 0;
        }
        try {
            // The lookup must run before the insert. A stored card with the same prodId and
            // function number is passed to CardIsReadSetter, which is bound to the new card.
            getCardByProdIdAndFunNum(card).ifPresent(new CardIsReadSetter(card));
            // With no session, get() throws NoSuchElementException. The generic catch below turns
            // that into 0.
            return (Long) getDaoSession().map(new CardInserter(card)).get();
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return 0;
    }

    /**
     * Add device to db.
     *
     * @param device DeviceEntity instance
     * @return insert result, 0 on failure
     */
    @Override
    public long addDevice(DeviceEntity device) {
        try {
            // A null device returns 0L without touching the database.
            return Optional.ofNullable(device).map(
                    new DeviceInsertFunction(this, device)).orElse(0L);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return 0L;
    }

    /**
     * Get card list by prodId.
     *
     * @param prodId Prod Id
     * @return return cards for model
     */
    @Override
    public List<DeviceCardEntity> getCards(String prodId) {
        try {
            return (List<DeviceCardEntity>) getDaoSession().map(new CardByProdIdQuery(prodId))
                    .orElseGet(CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException exception) {
            BdEventCreator.reportDbException(exception);
        } catch (SQLiteException sqlException) {
            BdEventCreator.reportDbException(sqlException);
        } catch (Exception ex) {
            BdEventCreator.reportException(ex);
        }
        return CommonUtils.newArrayList();
    }

    /**
     * Replace cards, grouped by prodId.
     *
     * @param cards to add cards
     */
    private void replaceCards(List<DeviceCardEntity> cards) {
        if (CommonUtils.isCollectionEmpty(cards)) {
            Logger.warn("cards is empty");
        } else {
            // Example: cards with prodIds A, A and B give {A: 2 cards, B: 1 card}. groupingBy
            // throws NullPointerException for a null prodId.
            Map<String, List<DeviceCardEntity>> newCards = cards.stream()
                    .collect(Collectors.groupingBy(DeviceCardEntity::getProdId,
                            Collectors.toList()));
            Map<String, List<DeviceCardEntity>> oldLatestCards = CommonUtils.newHashMap();
            // CardsCollector fills oldLatestCards, and CardMergeConsumer reads it on the next
            // line. Keep this order.
            newCards.keySet().forEach(new CardsCollector(this, oldLatestCards));
            newCards.keySet().forEach(new CardMergeConsumer(oldLatestCards, newCards));
            // The transaction runner gets the filled map and the full card list.
            getDaoSession().ifPresent(new DeviceTxRunner(this, oldLatestCards, cards));
        }
    }

    /**
     * Insert devices to db.
     *
     * @param devices device need to insert to table
     * @param isInit  init data flag
     */
    private void insertDevices(List<DeviceEntity> devices, boolean isInit) {
        Logger.debug("device size to added:{}, isInit:{}",
                CommonUtils.getCollectionSize(devices), isInit);
        // When no session is available, nothing is inserted and no error is raised.
        getDaoSession().ifPresent(new LegalBatchInsert(this, isInit, devices));
    }
}
