/*
 * Stores intent entities in a greenDAO table, scoped to the current Emui from AppInfoUtils. Single
 * writes look up a row with the same intent number and reuse its id, so insertOrReplace overwrites
 * it. The list write filters entities through ValidIntentPredicate, turns the stored and new
 * entities into maps with IntentEntityCollector, lets IntentEntityMerger pick the rows to delete,
 * then inserts. Caught database errors are logged and turned into 0 or an empty list, and
 * handleOtaUpdate drops rows of other Emui values.
 */
package com.huawei.android.tips.detail.db.dao;

import android.database.SQLException;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.detail.db.entity.IntentEntity;
import com.huawei.android.tips.detail.db.gen.IntentEntityDao;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Intent的本地dao
 *
 */
public class IntentDaoImpl implements IntentDao {
    /**
     * convert
     *
     * @param entities entities
     * @return HashMap<String, IntentEntity>
     */
    private HashMap<String, IntentEntity> convertToMap(
        List<IntentEntity> entities) {
        // The LinkedHashMap keeps the list's order even though it is returned as a HashMap; a null
        // or empty list gives an empty map.
        LinkedHashMap<String, IntentEntity> map = CommonUtils.newLinkedHashMap();
        if (CommonUtils.isCollectionEmpty(entities)) {
            return map;
        }

        entities.forEach(new IntentEntityCollector(map));

        return map;
    }

    /**
     * Copies the id of the first stored entity whose intent number equals the new one, so the
     * later insertOrReplace replaces that row; with no equal number the id is left unchanged.
     */
    private void handleSameIntentNum(IntentEntity tips, List<IntentEntity> queryResult) {
        for (IntentEntity entity : queryResult) {
            if (StringUtils.isEqual(entity.getIntentNum(), tips.getIntentNum())) {
                tips.setId(entity.getId());
                return;
            }
        }
    }

    @Override
    public long addIntent(IntentEntity tips) {
        if (tips == null) {
            return 0;
        }
        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return 0;
            }

            final AbstractDaoSession session = sessionOption.get();

            QueryBuilder<IntentEntity> queryBuilder = session.queryBuilder(
                IntentEntity.class);
            // The lookup is limited to the current Emui, so the id of a row with the same number
            // under another Emui is never reused.
            queryBuilder
                .where(IntentEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()),
                    IntentEntityDao.Properties.IntentNum.eq(tips.getIntentNum()));
            List<IntentEntity> queryResult = queryBuilder.list();

            if (!CommonUtils.isCollectionEmpty(queryResult)) {
                handleSameIntentNum(tips, queryResult);
            }

            // Returns the row id of the written row; a null entity, a missing session or a caught
            // error returns 0 instead.
            return session.insertOrReplace(tips);
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail addIntent", exception);
        } catch (Exception exception) {
            Logger.error("db fail addIntent", exception);
        }

        return 0;
    }

    @Override
    public List<IntentEntity> getIntent() {
        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return CommonUtils.newArrayList();
            }

            final AbstractDaoSession session = sessionOption.get();

            QueryBuilder<IntentEntity> queryBuilder = session.queryBuilder(
                IntentEntity.class);
            // Only rows of the current Emui are returned; addIntent(List) uses this as the stored
            // set to compare against.
            queryBuilder.where(IntentEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()));

            return queryBuilder.list();
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail get all intents", exception);
        } catch (Exception exception) {
            Logger.error("db fail get all intents", exception);
        }

        return CommonUtils.newArrayList();
    }

    @Override
    public void handleOtaUpdate() {
        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return;
            }

            final AbstractDaoSession session = sessionOption.get();

            QueryBuilder<IntentEntity> queryBuilder = session
                .queryBuilder(IntentEntity.class);
            // Rows of any other Emui are deleted one by one without a transaction, so an error
            // midway leaves the earlier deletions done.
            queryBuilder
                .where(IntentEntityDao.Properties.Emui
                        .notEq(AppInfoUtils.getInstance().getEmui()));

            queryBuilder.list().forEach(
                intentEntity -> session.delete(intentEntity));

        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail handle ota update", exception);
        } catch (Exception exception) {
            Logger.error("db fail handle ota update", exception);
        }
    }

    @Override
    public List<IntentEntity> getIntent(List<String> intentNumList) {
        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return CommonUtils.newArrayList();
            }

            final AbstractDaoSession session = sessionOption.get();

            QueryBuilder<IntentEntity> queryBuilder = session.queryBuilder(
                IntentEntity.class);
            queryBuilder.where(IntentEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()),
                IntentEntityDao.Properties.IntentNum.in(intentNumList));

            return queryBuilder.list();
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail get intents by num list", exception);
        } catch (Exception exception) {
            Logger.error("db fail get intents by num list", exception);
        }

        return CommonUtils.newArrayList();
    }

    @Override
    public long addIntent(List<IntentEntity> intentEntityList) {
        if (CommonUtils.isCollectionEmpty(intentEntityList)) {
            return 0;
        }

        // The session is fetched before the try block, so only the writes below are guarded.
        Optional<AbstractDaoSession> sessionOption = getDaoSession();
        if (!sessionOption.isPresent()) {
            return 0;
        }

        final AbstractDaoSession session = sessionOption.get();
        // Null entities and those whose isValidate is false are dropped before the comparison and
        // the insertion.
        List<IntentEntity> validEntityList = (List<IntentEntity>) intentEntityList
            .stream()
            .filter(ValidIntentPredicate.VALID_INTENT_FILTER).collect(Collectors.toList());

        // If getIntent fails it yields an empty list, so oldEntities is empty, the merger is never
        // called and nothing is deleted.
        HashMap<String, IntentEntity> oldEntities = convertToMap(getIntent());
        HashMap<String, IntentEntity> newEntities = convertToMap(validEntityList);
        List deleteEntities = CommonUtils.newArrayList();

        // IntentEntityMerger visits each stored entity together with the new map and adds the
        // entities to delete to deleteEntities.
        oldEntities.forEach(new IntentEntityMerger(newEntities, deleteEntities));

        try {
            // Deletions run before the inserts, and neither runs in a transaction; a failure is
            // logged and 0 is returned.
            deleteEntities.forEach(session::delete);
            // Ids are not looked up here, unlike in the single addIntent; each entity is written
            // with the id it already carries.
            validEntityList.forEach(entity -> session.insertOrReplace(entity));
            // Returns the number of valid entities, not the number of rows written.
            return validEntityList.size();
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail get add intent", exception);
        } catch (Exception exception) {
            Logger.error("db fail get add intent", exception);
        }

        // A failed write returns 0.
        return 0;
    }
}
