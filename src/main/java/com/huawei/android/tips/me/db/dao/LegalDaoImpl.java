/*
 * Stores and queries legal consent records (agreement, statement and push) through greenDAO.
 * Lookups build a template LegalEntity and pass it to findLegal, which runs QueryLegalRecords and
 * keeps the match with the highest Id. The boolean checks then read that record's agree flag. Each
 * database access goes through getDaoSession(). SQLite and other exceptions are logged and become
 * an empty result or a default value instead of propagating. "noUser" marks records with no user;
 * updateLegalUser hands every record to LegalUserAdder with one chosen user hash.
 */
package com.huawei.android.tips.me.db.dao;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import app.util.CommonUtils;
import app.event.BdEventCreator;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

public class LegalDaoImpl implements LegalDao {
    /**
     * Initialization-on-demand holder: the JVM creates INSTANCE once, on the first getInstance
     * call, without explicit locking.
     */
    private static class Holder {
        private static final LegalDao INSTANCE = new LegalDaoImpl();
    }

    public static LegalDao getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The query failing is logged and treated like finding nothing, so callers cannot tell a
     * database error from an absent record.
     */
    private Optional<LegalEntity> findLegal(LegalEntity entity) {
        List<LegalEntity> list = CommonUtils.newArrayList();
        try {
            Optional<AbstractDaoSession> optional = getDaoSession();
            // Without a session, map yields nothing and the list falls back to a new empty list.
            list = (List<LegalEntity>) optional.map(new QueryLegalRecords(this, entity))
                    .orElseGet(CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            // The read-only and locked exceptions are subclasses of SQLiteException. They are
            // caught first but get the same warning log as the general SQLite case.
            BdEventCreator.logWarning(e);
        } catch (SQLiteException e) {
            BdEventCreator.logWarning(e);
        } catch (Exception e) {
            // Any non-SQLite exception is logged as an error, and the method still falls through
            // to the empty check below.
            BdEventCreator.logError(e);
        }
        if (CommonUtils.isCollectionEmpty(list)) {
            Logger.info("no record, legalType:{}, legalVersion:{}, isAgree:{}!", entity.getType(),
                    entity.getVersion(), entity.getIsAgree());
            return Optional.empty();
        }
        // QueryLegalRecords sorts by Id descending, so index 0 is the matching record with the
        // highest Id.
        return Optional.of(list.get(0));
    }

    /**
     * Returns the user hash of the first record, in the order LegalEntityListFetcher returns,
     * whose hash is not noUser. For example, records with hashes noUser and abc give abc; only
     * noUser records, an empty table, or a failed read give defaultUser.
     */
    private Optional<String> findPreUser(String defaultUser) {
        List<LegalEntity> list = CommonUtils.newArrayList();
        try {
            Optional<AbstractDaoSession> optional = getDaoSession();
            list = (List<LegalEntity>) optional.map(LegalEntityListFetcher.INSTANCE)
                    .orElseGet(CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            BdEventCreator.logWarning(e);
        } catch (SQLiteException e) {
            BdEventCreator.logWarning(e);
        } catch (Exception e) {
            BdEventCreator.logError(e);
        }
        if (CommonUtils.isCollectionEmpty(list)) {
            Logger.warn("no default user legal records!");
            // ofNullable, so a null defaultUser yields an empty Optional instead of throwing.
            return Optional.ofNullable(defaultUser);
        }
        Optional<String> preUser = list.stream().filter((Predicate<LegalEntity>) IsUserRecord.INSTANCE).findFirst()
                .map(LegalEntity::getUserHash);
        if (!preUser.isPresent()) {
            preUser = Optional.ofNullable(defaultUser);
        }
        return preUser;
    }

    @Override
    public void addLegal(LegalEntity entity) {
        // The current time is stamped only when none is set, so a time already on the entity is
        // kept.
        if (StringUtils.isEmpty(entity.getOperationTime())) {
            entity.setOperationTime();
        }
        try {
            // This returns at once on success, and also when there is no session and nothing is
            // written. Only the exception paths reach the failure log below.
            getDaoSession().ifPresent(new InsertLegal(entity));
            return;
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            BdEventCreator.logWarning(e);
        } catch (SQLiteException e) {
            BdEventCreator.logWarning(e);
        } catch (Exception e) {
            BdEventCreator.logError(e);
        }
        Logger.info("addLegal failed legalType:{}, legalVersion:{}, isAgree:{}, getOperationTime:{}!",
                entity.getType(), entity.getVersion(), entity.getIsAgree(), entity.getOperationTime());
    }

    @Override
    public boolean clearTbl() {
        Logger.debug("clearTbl");
        try {
            // True also covers the no-session case, where nothing is deleted. Read-only and locked
            // errors fall under SQLiteException here and are logged by class name only.
            getDaoSession().ifPresent(LegalDeleteAll.INSTANCE);
            return true;
        } catch (SQLiteException e) {
            Logger.error("sql exception.{}", e.getClass().getSimpleName());
        } catch (Exception e) {
            BdEventCreator.logError(e);
        }
        return false;
    }

    @Override
    public Optional<LegalEntity> getAgreementRecord(String user) {
        // An empty user, or the noUser placeholder, is rejected before any query and gives an
        // empty result.
        if (StringUtils.isEmpty(user) || StringUtils.isEqual("noUser", user)) {
            Logger.warn("para meter error!");
            return Optional.empty();
        }
        LegalEntity entity = LegalEntity.legalAgreement();
        entity.setUserHash(user);
        return findLegal(entity);
    }

    @Override
    public Optional<String> getPreUser() {
        return findPreUser("noUser");
    }

    @Override
    public Optional<LegalEntity> getStatementRecord(String user) {
        // Same guard as getAgreementRecord: empty or noUser gives an empty result without
        // querying.
        if (StringUtils.isEmpty(user) || StringUtils.isEqual("noUser", user)) {
            Logger.warn("para meter error!");
            return Optional.empty();
        }
        LegalEntity entity = LegalEntity.legalStatement();
        entity.setUserHash(user);
        return findLegal(entity);
    }

    @Override
    public boolean isAgreementAgreePreVer(String user) {
        LegalEntity entity = LegalEntity.legalAgreement();
        // Captured before the version is blanked, because the comparison needs the current
        // agreement version.
        String version = entity.getVersion();
        // With an empty version, QueryLegalRecords filters on Version isNotNull, so any stored
        // version matches.
        entity.setVersion(""); // clear version_id for query
        entity.setIsAgree(true);
        // With no user given, the template keeps whatever user hash legalAgreement() set.
        if (!StringUtils.isEmpty(user)) {
            entity.setUserHash(user);
        }
        // No matching record gives false; otherwise IsAgreedOtherVersion decides from the record's
        // agree flag and version.
        return (Boolean) findLegal(entity).map(new IsAgreedOtherVersion(version)).orElse(Boolean.FALSE);
    }

    @Override
    public boolean isAgreementAgreed(String user) {
        LegalEntity entity = LegalEntity.legalAgreement();
        // QueryLegalRecords does not filter on the agree flag. The answer therefore comes from the
        // highest-Id matching record's own flag, so a later refusal overrides an earlier
        // agreement.
        entity.setIsAgree(true);
        if (!StringUtils.isEmpty(user)) {
            entity.setUserHash(user);
        }
        return isUserAgreed(entity);
    }

    @Override
    public boolean isAnyUserRecord(String userHash) {
        if (StringUtils.isEmpty(userHash)) {
            return false;
        }
        // True when at least one record carries exactly this hash, of any legal type. A failed
        // query or a missing session gives false.
        List<LegalEntity> list = CommonUtils.newArrayList();
        try {
            Optional<AbstractDaoSession> optional = getDaoSession();
            list = (List<LegalEntity>) optional.map(new QueryByUserHash(userHash))
                    .orElseGet(CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            BdEventCreator.logWarning(e);
        } catch (SQLiteException e) {
            BdEventCreator.logWarning(e);
        } catch (Exception e) {
            BdEventCreator.logError(e);
        }
        return !CommonUtils.isCollectionEmpty(list);
    }

    @Override
    public boolean isLegalEmpty() {
        try {
            // No session counts as zero rows, so the table reads as empty.
            long size = (Long) getDaoSession().map(LegalEntityCountQuery.INSTANCE).orElse(0L);
            Logger.verbose("legal tbl count: {}", size);
            return size == 0;
        } catch (SQLiteException e) {
            Logger.error("sql exception.{}", e.getClass().getSimpleName());
        } catch (Exception e) {
            BdEventCreator.logError(e);
        }
        // A failed count also reports the table as empty.
        return true;
    }

    @Override
    public boolean isPushAgreed(String user) {
        LegalEntity entity = LegalEntity.legalPush();
        entity.setIsAgree(true);
        if (!StringUtils.isEmpty(user)) {
            entity.setUserHash(user);
        } else {
            // With no user and an empty table, push counts as agreed. When a user is given, this
            // default is not applied.
            if (isLegalEmpty()) {
                return true;
            }
        }
        return isUserAgreed(entity);
    }

    @Override
    public boolean isStatementAgreePreVer(String user) {
        LegalEntity entity = LegalEntity.legalStatement();
        String version = entity.getVersion();
        entity.setVersion(""); // clear version_id for query
        entity.setIsAgree(true);
        if (!StringUtils.isEmpty(user)) {
            entity.setUserHash(user);
        }
        // Same flow as isAgreementAgreePreVer but for the statement, with the record passed to
        // AgreedVersionFilter. No record gives false.
        return (Boolean) findLegal(entity).map(new AgreedVersionFilter(version)).orElse(Boolean.FALSE);
    }

    @Override
    public boolean isStatementAgreed(String user) {
        LegalEntity entity = LegalEntity.legalStatement();
        entity.setIsAgree(true);
        if (!StringUtils.isEmpty(user)) {
            entity.setUserHash(user);
        }
        return isUserAgreed(entity);
    }

    @Override
    public boolean isUserAgreed(LegalEntity entity) {
        // Reads the agree flag of the highest-Id matching record. No record, or a failed query,
        // gives false.
        return findLegal(entity).map(LegalEntity::getIsAgree).orElse(Boolean.FALSE);
    }

    @Override
    public boolean isUserAgreed(String userHash) {
        if (StringUtils.isEmpty(userHash)) {
            // the results of these lookups are not used
            if (isStatementAgreed(null)) {
                isAgreementAgreed(null);
            }
        }
        // Short-circuit: the statement is queried only when the agreement check passes. Both must
        // be agreed for a true result.
        return isAgreementAgreed(userHash) && isStatementAgreed(userHash);
    }

    @Override
    public boolean isUserAgreedInDb(String user) {
        // Same combined check as isUserAgreed(String), without the extra lookups for an empty
        // hash.
        return isAgreementAgreed(user) && isStatementAgreed(user);
    }

    @Override
    public void pushAgree(String user, boolean agree) {
        // Writes a push record from legalPush() with the given choice. An empty user keeps the
        // template's default hash.
        LegalEntity entity = LegalEntity.legalPush();
        entity.setIsAgree(agree);
        if (!StringUtils.isEmpty(user)) {
            entity.setUserHash(user);
        }
        addLegal(entity);
    }

    @Override
    public void updateLegalUser(String userHash) {
        // An empty hash is rejected before any database access.
        if (StringUtils.isEmpty(userHash)) {
            Logger.warn("user could not be null!");
            return;
        }
        List<LegalEntity> list = CommonUtils.newArrayList();
        try {
            Optional<AbstractDaoSession> optional = getDaoSession();
            list = (List<LegalEntity>) optional.map(LegalEntityListQuery.INSTANCE)
                    .orElseGet(CommonUtils::newArrayList);
        } catch (SQLiteReadOnlyDatabaseException | SQLiteDatabaseLockedException e) {
            BdEventCreator.logWarning(e);
        } catch (SQLiteException e) {
            BdEventCreator.logWarning(e);
        } catch (Exception e) {
            BdEventCreator.logError(e);
        }
        if (CommonUtils.isCollectionEmpty(list)) {
            Logger.warn("no default user legal records!");
            return;
        }
        // The hash passed to LegalUserAdder is the first stored non-noUser hash if one exists,
        // otherwise userHash. For example, an existing record for abc with userHash xyz gives abc;
        // only noUser records give xyz.
        String defaultUser = findPreUser(userHash).orElse(userHash);
        for (LegalEntity entity : list) {
            // Null entries in the list are skipped by ofNullable.
            Optional.ofNullable(entity).ifPresent(new LegalUserAdder(this, defaultUser));
        }
    }

    @Override
    public void updateUploadTime(String userHash, LegalEntity.LegalType type) {
        if (StringUtils.isEmpty(userHash) || LegalEntity.LegalType.INVALID.equals(type)) {
            Logger.warn("parameter error!");
            return;
        }

        LegalEntity entity;
        // Dispatch uses the enum ordinal, so it depends on LegalType's declaration order. Ordinal
        // 2 selects the agreement, 3 the statement, and every other ordinal is rejected.
        switch (type.ordinal()) {
            case 2:
                entity = LegalEntity.legalAgreement();
                break;
            case 3:
                entity = LegalEntity.legalStatement();
                break;
            default:
                Logger.warn("type not supported");
                return;
        }
        entity.setUserHash(userHash);
        // LegalAddTask runs only when a matching record exists; with no match nothing is written.
        findLegal(entity).ifPresent(new LegalAddTask(this, entity));
    }

    @Override
    public void userAgree(String deprecated, boolean agree) {
        // Writes agreement, statement and push records, all with the same flag and user hash. Each
        // addLegal catches its own errors, so one failed write does not stop the others.
        LegalEntity eulaEntity = LegalEntity.legalAgreement();
        LegalEntity statementEntity = LegalEntity.legalStatement();
        LegalEntity pushEntity = LegalEntity.legalPush();
        // add legal to db
        eulaEntity.setIsAgree(agree);
        statementEntity.setIsAgree(agree);
        pushEntity.setIsAgree(agree);
        if (!StringUtils.isEmpty(deprecated)) {
            eulaEntity.setUserHash(deprecated);
            statementEntity.setUserHash(deprecated);
            pushEntity.setUserHash(deprecated);
        }
        addLegal(eulaEntity);
        addLegal(statementEntity);
        addLegal(pushEntity);
    }
}
