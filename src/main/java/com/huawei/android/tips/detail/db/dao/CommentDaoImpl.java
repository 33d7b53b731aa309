/*
 * Stores like and dislike states and comment tags for detail cards in greenDAO tables, scoped to
 * the current Emui, DocVersion, ProductRegion and language. Methods get a session from
 * getDaoSession and build a QueryBuilder filter; errors caught in their try blocks are logged and
 * turned into 0, an empty list or an empty Optional. Writes reuse the id of a matching row, so
 * insertOrReplace overwrites it rather than adding another, and praise and unLike first read the
 * current state with getCommentState. otaClear removes rows with other Emui, DocVersion or
 * ProductRegion values in one transaction.
 */
package com.huawei.android.tips.detail.db.dao;

import android.database.SQLException;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.detail.db.entity.CommentStateEntity;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.db.gen.CommentStateEntityDao;
import com.huawei.android.tips.detail.db.gen.CommentTagEntityDao;
import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import java.util.List;
import java.util.Optional;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 评论评价 dao
 *
 */
public class CommentDaoImpl implements CommentDao {
    /**
     * Returned as the failure or nothing-done result; a successful insertOrReplace returns the row
     * id instead.
     */
    public static final int INIT_MARKER = 0;

    /**
     * otaClear clears comment states only when their total count exceeds this: 5001 rows trigger
     * it, 5000 don't.
     */
    private static final Long MAX_COMMENT_STATE_COUNT = 5000L;

    @Override
    public long addCommentTag(CommentTagEntity tagEntity) {
        if (tagEntity == null) {
            // A null tag writes nothing and is not counted by addCommentTags.
            return INIT_MARKER;
        }

        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return INIT_MARKER;
            }

            final AbstractDaoSession session = sessionOption.get();

            QueryBuilder<CommentTagEntity> queryBuilder = session
                .queryBuilder(CommentTagEntity.class);
            // Matches on FunNum, TagId and TagType plus the current language from LocaleUtils and
            // the current Emui, DocVersion and ProductRegion; the entity's own language is not
            // part of the filter.
            queryBuilder
                .where(CommentTagEntityDao.Properties.FunNum.eq(tagEntity.getFunNum()),
                    CommentTagEntityDao.Properties.TagId.eq(tagEntity.getTagId()),
                    CommentTagEntityDao.Properties.TagType.eq(tagEntity.getTagType()),
                    CommentTagEntityDao.Properties.Lang.eq(LocaleUtils.getLanguage()),
                    CommentTagEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()),
                    CommentTagEntityDao.Properties.DocVersion
                        .eq(AppInfoUtils.getInstance().getDocVersion()),
                    CommentTagEntityDao.Properties.ProductRegion
                        .eq(AppInfoUtils.getInstance().getProductRegion()));

            List<CommentTagEntity> queryResult = queryBuilder.list();

            // Copying the first match's id makes insertOrReplace overwrite that row; with no match
            // the entity keeps whatever id it already has.
            if (!CommonUtils.isCollectionEmpty(queryResult)) {
                tagEntity.setId(queryResult.get(0).getId());
            }

            // insertOrReplace returns the row id, which addCommentTags counts as success when it
            // is above 0.
            return session.insertOrReplace(tagEntity);
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail addCommentTag", exception);
        } catch (Exception exception) {
            Logger.error("db fail addCommentTag", exception);
        }

        return INIT_MARKER;
    }

    @Override
    public long addCommentTags(List<CommentTagEntity> tagEntityList) {
        if (CommonUtils.isCollectionEmpty(tagEntityList)) {
            return INIT_MARKER;
        }

        // Tags are written one by one, each with its own session lookup and no shared transaction,
        // so a failure partway leaves earlier tags stored; for example, 3 tags with 1 failing
        // returns 2.
        int counter = INIT_MARKER;
        for (CommentTagEntity tagEntity : tagEntityList) {
            // Only results greater than 0 are counted, so 0 from a failed insert is never counted.
            if (addCommentTag(tagEntity) > INIT_MARKER) {
                counter++;
            }
        }
        return counter;
    }

    @Override
    public void deleteCommentTags(String funNum) {
        // An empty funNum returns without touching the database.
        if (StringUtils.isEmpty(funNum)) {
            return;
        }

        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return;
            }

            final AbstractDaoSession session = sessionOption.get();
            QueryBuilder<CommentTagEntity> queryBuilder = session
                .queryBuilder(CommentTagEntity.class);
            // Only tags of this funNum under the current language from AppInfoUtils and the
            // current Emui, DocVersion and ProductRegion are deleted; tags stored under other
            // values stay.
            queryBuilder.where(CommentTagEntityDao.Properties.FunNum.eq(funNum),
                CommentTagEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLang()),
                CommentTagEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()),
                CommentTagEntityDao.Properties.DocVersion
                    .eq(AppInfoUtils.getInstance().getDocVersion()),
                CommentTagEntityDao.Properties.ProductRegion
                    .eq(AppInfoUtils.getInstance().getProductRegion()));

            List<CommentTagEntity> queryResult = queryBuilder.list();

            // Rows are read first, then deleted inside runInTx, so on an error the matched rows
            // are rolled back together.
            session.runInTx(new DeleteCommentTagsTask(queryResult, session));
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail deleteCommentTags", exception);
        } catch (Exception exception) {
            Logger.error("db fail deleteCommentTags", exception);
        }
    }

    @Override
    public Optional<CommentStateEntity> getCommentState(CommentStateQueryInfo info) {
        if (info == null || StringUtils.isEmpty(info.getFunNum())) {
            return Optional.empty();
        }

        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return Optional.empty();
            }

            final AbstractDaoSession session = sessionOption.get();
            QueryBuilder<CommentStateEntity> queryBuilder = session
                .queryBuilder(CommentStateEntity.class);
            // All five keys come from info rather than AppInfoUtils, with getTipsOs matched
            // against the Emui column; if several rows match, only the first is returned.
            queryBuilder
                .where(CommentStateEntityDao.Properties.FunNum.eq(info.getFunNum()),
                    CommentStateEntityDao.Properties.Lang.eq(info.getLang()),
                    CommentStateEntityDao.Properties.Emui.eq(info.getTipsOs()),
                    CommentStateEntityDao.Properties.DocVersion.eq(info.getDocVersion()),
                    CommentStateEntityDao.Properties.ProductRegion.eq(info.getProductRegion()));

            List<CommentStateEntity> queryResult = queryBuilder.list();
            if (!CommonUtils.isCollectionEmpty(queryResult)) {
                return Optional.of(queryResult.get(0));
            }
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail getCommentState", exception);
        } catch (Exception exception) {
            Logger.error("db fail getCommentState", exception);
        }

        return Optional.empty();
    }

    @Override
    public List<CommentTagEntity> getCommentTags(String funNum, String lang) {
        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return CommonUtils.newArrayList();
            }

            final AbstractDaoSession session = sessionOption.get();

            QueryBuilder<CommentTagEntity> queryBuilder = session
                .queryBuilder(CommentTagEntity.class);

            queryBuilder
                .where(CommentTagEntityDao.Properties.FunNum.eq(funNum),
                    CommentTagEntityDao.Properties.Lang.eq(lang),
                    CommentTagEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()),
                    CommentTagEntityDao.Properties.DocVersion
                        .eq(AppInfoUtils.getInstance().getDocVersion()),
                    CommentTagEntityDao.Properties.ProductRegion
                        .eq(AppInfoUtils.getInstance().getProductRegion()));

            return queryBuilder.list();
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail getCommentTags", exception);
        } catch (Exception exception) {
            Logger.error("db fail getCommentTags", exception);
        }

        return CommonUtils.newArrayList();
    }

    @Override
    public void otaClear() {
        try {
            Optional<AbstractDaoSession> sessionOption = getDaoSession();
            if (!sessionOption.isPresent()) {
                return;
            }

            final AbstractDaoSession session = sessionOption.get();

            QueryBuilder<CommentTagEntity> queryBuilder = session
                .queryBuilder(CommentTagEntity.class);
            // A tag is stale when any one of Emui, DocVersion or ProductRegion differs from the
            // current value.
            queryBuilder
                .whereOr(
                    CommentTagEntityDao.Properties.Emui
                        .notEq(AppInfoUtils.getInstance().getEmui()),
                    CommentTagEntityDao.Properties.DocVersion
                        .notEq(AppInfoUtils.getInstance().getDocVersion()),
                    CommentTagEntityDao.Properties.ProductRegion
                        .notEq(AppInfoUtils.getInstance().getProductRegion()));

            List<CommentTagEntity> tagEntities = queryBuilder.list();

            QueryBuilder<CommentStateEntity> stateQueryBuilder = session
                .queryBuilder(CommentStateEntity.class);
            // The count covers all state rows, current or stale; for example, 6000 rows sets
            // clearStates and the stale ones are deleted, while 4000 rows keeps even the stale
            // ones.
            Long queryResult = stateQueryBuilder.count();
            boolean clearStates = queryResult > MAX_COMMENT_STATE_COUNT;

            // Stale tags and, when clearStates holds, stale states are deleted in one transaction
            // by ClearOtaDataTask.
            session.runInTx(new ClearOtaDataTask(tagEntities, session, clearStates));
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail otaClear", exception);
        } catch (Exception exception) {
            Logger.error("db fail otaClear", exception);
        }
    }

    @Override
    public long praise(CommentStateQueryInfo info) {
        if (info == null || StringUtils.isEmpty(info.getFunNum())) {
            return INIT_MARKER;
        }

        // Only the write below is inside the try block.
        Optional<AbstractDaoSession> sessionOption = getDaoSession();
        if (!sessionOption.isPresent()) {
            return INIT_MARKER;
        }
        final AbstractDaoSession session = sessionOption.get();

        // getCommentState opens its own session and returns empty on any caught error; in that
        // case a new entity is built from info.
        Optional<CommentStateEntity> queryResult = getCommentState(info);
        CommentStateEntity entity = queryResult.orElse(new CommentStateEntity(info));
        // Only the praise flag is set; an existing row's unlike flag is kept as stored.
        entity.setIsPraise(true);
        try {
            return session.insertOrReplace(entity);
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail praise", exception);
        } catch (Exception exception) {
            Logger.error("db fail praise", exception);
        }

        return INIT_MARKER;
    }

    @Override
    public long unLike(CommentStateQueryInfo info) {
        if (info == null || StringUtils.isEmpty(info.getFunNum())) {
            return INIT_MARKER;
        }

        Optional<AbstractDaoSession> sessionOption = getDaoSession();
        if (!sessionOption.isPresent()) {
            return INIT_MARKER;
        }
        final AbstractDaoSession session = sessionOption.get();

        Optional<CommentStateEntity> queryResult = getCommentState(info);
        CommentStateEntity entity = queryResult.orElse(new CommentStateEntity(info));
        // Same flow as praise, but only the unlike flag is set, and an existing praise flag stays.
        entity.setIsUnLike(true);

        try {
            return session.insertOrReplace(entity);
        } catch (SQLException | IllegalStateException exception) {
            Logger.error("db fail unLike", exception);
        } catch (Exception exception) {
            Logger.error("db fail unLike", exception);
        }

        return INIT_MARKER;
    }
}
