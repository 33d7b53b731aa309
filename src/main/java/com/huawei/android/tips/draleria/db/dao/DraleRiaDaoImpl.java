/*
 * Stores and reads DraleRia data as a lazily created singleton, using a greenDAO session that
 * MultiDbManager supplies for the DRALERIA database. A write walks a response wrapper top-down: it
 * inserts the common entity and stamps its row id on each group, then stamps each inserted group's
 * id on the cards found under that group's number, and each card's id on the details found under
 * its function number. Every DAO step is a small function object mapped over the session Optional.
 * SQLite and other exceptions are logged and swallowed, so reads come back as an empty Optional
 * and a failed write branch is skipped.
 */
package com.huawei.android.tips.draleria.db.dao;

import app.util.CommonUtils;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.draleria.db.DraleRiaDbHelper;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;
import com.huawei.android.tips.draleria.db.gen.DaoMaster;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.Optional;

public class DraleRiaDaoImpl implements DraleRiaDao {
    // 创建单例
    private DraleRiaDaoImpl() {
    }

    /**
     * 获取单例
     *
     * @return 返回实例
     */
    public static DraleRiaDaoImpl getInstance() {
        // INSTANCE is created on the first call through the holder class, and class initialization
        // makes that creation thread-safe.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final DraleRiaDaoImpl INSTANCE = new DraleRiaDaoImpl();
    }

    /**
     * 取得实体操作类session
     */
    public Optional<AbstractDaoSession> getDaoSession() {
        // A session is fetched anew on each call. If it is empty, the .get() in the insert paths
        // throws NoSuchElementException, which the Exception catch turns into id 0.
        return MultiDbManager.getSession(AppContext.getApplication(), DaoMaster.class, DraleRiaDbHelper.class,
                MultiDbManager.DbType.DRALERIA);
    }

    @Override
    public void setDraleRiaDatas(DraleRiaRespWrapper respWrapper) {
        long commonDbId;
        try {
            // A null wrapper maps to 0 without touching the database; otherwise commonDbId is the
            // row id of the inserted common entity.
            commonDbId = Optional.ofNullable(respWrapper).map(wrapper -> {
                return (Long) this.getDaoSession().map(new CommonEntityInsertFunction(respWrapper)).get();
            }).orElse(0L);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            Logger.error("setDraleRiaDatas SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
            commonDbId = 0L;
        } catch (SQLiteException e) {
            Logger.error("setDraleRiaDatas SQLiteException error", e);
            commonDbId = 0L;
        } catch (Exception e) {
            Logger.error("setDraleRiaDatas Exception error", e);
            commonDbId = 0L;
        }
        // Id 0 marks failure both in the catches and in the null case, so when the common entity
        // fails nothing below it is written.
        if (commonDbId == 0L) {
            return;
        }
        // respWrapper is non-null here, because a null wrapper produced 0 and returned above.
        setDraleRiaDbIdOfGroup(commonDbId, respWrapper.getGroupEntityList(), respWrapper);
    }

    private void setDraleRiaDbIdOfGroup(long commonDbId, List<DraleRiaGroupEntity> groupEntityList, DraleRiaRespWrapper respWrapper) {
        if (CommonUtils.isCollectionEmpty(groupEntityList)) {
            return;
        }
        for (DraleRiaGroupEntity group : groupEntityList) {
            // The parent id is set before the insert so that it is stored in the group's row.
            group.setDraleRiaDbId(commonDbId);
            long groupDbId;
            try {
                groupDbId = Optional.ofNullable(group).map(groupEntity -> {
                    return (Long) this.getDaoSession().map(new GroupInsertFunction(group)).get();
                }).orElse(0L);
            } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
                Logger.error("setDraleRiaDbIdOfGroup SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
                groupDbId = 0L;
            } catch (SQLiteException e) {
                Logger.error("setDraleRiaDbIdOfGroup SQLiteException error", e);
                groupDbId = 0L;
            } catch (Exception e) {
                Logger.error("setDraleRiaDbIdOfGroup Exception error", e);
                groupDbId = 0L;
            }
            // A failed group is skipped along with all its cards and their details, while later
            // groups still go ahead.
            if (groupDbId == 0L) {
                continue;
            }

            // The cards come from the wrapper through getCarCardEntities, looked up by the group's
            // number, not from the group entity itself.
            List<DraleRiaCardEntity> cards = respWrapper.getCarCardEntities().get(group.getGroupNum());
            setDraleRiaGroupIdOfCard(groupDbId, cards, respWrapper);
        }
    }

    private void setDraleRiaGroupIdOfCard(long groupDbId, List<DraleRiaCardEntity> cardEntityList, DraleRiaRespWrapper respWrapper) {
        if (CommonUtils.isCollectionEmpty(cardEntityList)) {
            return;
        }
        for (DraleRiaCardEntity card : cardEntityList) {
            card.setDraleRiaGroupDbId(groupDbId);
            long cardDbId;
            try {
                cardDbId = Optional.ofNullable(card).map(cardEntity -> {
                    return (Long) this.getDaoSession().map(new CardInsertFunction(card)).get();
                }).orElse(0L);
            } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
                Logger.error("setDraleRiaGroupIdOfCard SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
                cardDbId = 0L;
            } catch (SQLiteException e) {
                Logger.error("setDraleRiaGroupIdOfCard SQLiteException error", e);
                cardDbId = 0L;
            } catch (Exception e) {
                Logger.error("setDraleRiaGroupIdOfCard Exception error", e);
                cardDbId = 0L;
            }
            // The same skip rule applies one level down: a card that fails to insert leaves its
            // details unwritten.
            if (cardDbId == 0L) {
                continue;
            }

            // Details come from the wrapper, looked up by the card's function number.
            List<DraleRiaDetailEntity> detailEntityList = respWrapper.getDetailEntities().get(card.getFunNum());
            setDraleRiaCardIdOfDetail(cardDbId, detailEntityList);
        }
    }

    private void setDraleRiaCardIdOfDetail(long cardDbId, List<DraleRiaDetailEntity> detailEntityList) {
        if (CommonUtils.isCollectionEmpty(detailEntityList)) {
            return;
        }
        for (DraleRiaDetailEntity detail : detailEntityList) {
            if (CommonUtils.isCollectionEmpty(detailEntityList)) {
                return;
            }
            detail.setDraleRiaCardDbId(cardDbId);
            // Detail insert results are discarded; a failure is only logged, and the loop moves on
            // to the next detail.
            try {
                Optional.ofNullable(detail).map(detailEntity -> {
                    return (Long) this.getDaoSession().map(new DetailInsertFunction(detail)).get();
                }).orElse(0L);
            } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
                Logger.error("setDraleRiaCardIdOfDetail SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error",
                        e);
            } catch (SQLiteException e) {
                Logger.error("setDraleRiaCardIdOfDetail SQLiteException error", e);
            } catch (Exception e) {
                Logger.error("setDraleRiaCardIdOfDetail Exception error", e);
            }
        }
    }

    @Override
    public Optional<DraleRiaCommonEntity> getDraleRiaRespEntity() {
        try {
            // The query result passes only when it is non-empty, and then element 0 is returned.
            // An empty result or a missing session gives Optional.empty without reaching any
            // catch.
            return this.getDaoSession().map(CommonEntityQueryFunction.commonEntityQuery).filter(NonEmptyListPredicate
                    .nonEmptyFilter).map(FirstCommonEntityFunction.firstCommonEntity);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            Logger.error("getDraleRiaRespEntity SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
        } catch (SQLiteException e) {
            Logger.error("getDraleRiaRespEntity SQLiteException error", e);
        } catch (Exception e) {
            Logger.error("getDraleRiaRespEntity Exception error", e);
        }
        return Optional.empty();
    }

    @Override
    public Optional<DraleRiaCardEntity> getCardByFunNum(String cardNum) {
        try {
            // This follows the same pattern as getDraleRiaRespEntity, with the query narrowed to one
            // card by its function number.
            return this.getDaoSession().map(new CardByFunNumQueryFunction(cardNum)).filter(NonEmptyListPredicate2
                    .INSTANCE).map(FirstCardEntityFunction.firstCardEntity);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            Logger.error("getCardByFunNum SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
        } catch (SQLiteException e) {
            Logger.error("getCardByFunNum SQLiteException error", e);
        } catch (Exception e) {
            Logger.error("getCardByFunNum Exception error", e);
        }
        // This is reached only after an exception has been logged.
        return Optional.empty();
    }

    @Override
    public void updateCard(DraleRiaCardEntity cardData) {
        try {
            // A null card does nothing. Otherwise CardUpdateFunction inserts or replaces it, and
            // both the returned id and the 0 fallback are thrown away.
            Optional.ofNullable(cardData).map(card -> {
                return (Long) this.getDaoSession().map(new CardUpdateFunction(cardData)).get();
            }).orElse(0L);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            Logger.error("updateCard SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
        } catch (SQLiteException e) {
            Logger.error("updateCard SQLiteException error", e);
        } catch (Exception e) {
            Logger.error("updateCard Exception error", e);
        }
    }

    @Override
    public void deleteOldData() {
        try {
            // DraleRiaDataLoader.INSTANCE receives the session only when one is present, and any
            // exception it throws is logged and swallowed here.
            getDaoSession().ifPresent(DraleRiaDataLoader.INSTANCE);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            Logger.error("delOtaOrCarChangeData SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
        } catch (SQLiteException e) {
            Logger.error("delOtaOrCarChangeData SQLiteException error", e);
        } catch (Exception e) {
            Logger.error("delOtaOrCarChangeData Exception error", e);
        }
    }

    @Override
    public void delOtaChangeData() {
        try {
            // Follows the same shape as deleteOldData, but hands the session to
            // EmuiEntityCleaner.INSTANCE.
            getDaoSession().ifPresent(EmuiEntityCleaner.INSTANCE);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            Logger.error("delOtaOrCarChangeData SQLiteReadOnlyDatabaseException or SQLiteDatabaseLockedException error", e);
        } catch (SQLiteException e) {
            Logger.error("delOtaOrCarChangeData SQLiteException error", e);
        } catch (Exception e) {
            Logger.error("delOtaOrCarChangeData Exception error", e);
        }
    }
}
