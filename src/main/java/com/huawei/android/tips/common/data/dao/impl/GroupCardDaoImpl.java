/*
 * Stores and queries tip groups and their cards, with every read matched against the product
 * region, document version, EMUI value and language from AppInfoUtils. setGroupsAndCards first
 * deletes all stored groups, along with their cards, whose four settings match the first incoming
 * group. It then writes each valid group and links its cards to the new row id. delOtaData removes
 * groups and cards whose settings no longer match the device, and delEmptyGroup removes current
 * groups that have no cards left. Failures are logged and turned into empty results.
 */
package com.huawei.android.tips.common.data.dao.impl;

import android.database.SQLException;

import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.cache.gd.dao.CardEntityDao;
import com.huawei.android.tips.common.cache.gd.dao.GroupEntityDao;
import com.huawei.android.tips.common.card.load.result.GroupCardsResult;
import com.huawei.android.tips.common.data.dao.GroupCardDao;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.utils.AppInfoUtils;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.Optional;

public class GroupCardDaoImpl implements GroupCardDao {
    /**
     * Sets the foreign key on each non-null card so it points at the group row that
     * insertOrReplace just returned.
     */
    private void assignGroupDbId(long groupDbId, List<CardEntity> cards) {
        for (CardEntity card : cards) {
            if (card != null) {
                card.setGroupDbId(groupDbId);
            }
        }
    }

    @Override
    public void delEmptyGroup() {
        try {
            // getGroups returns an empty list when there is no session or the query fails, so in
            // those cases nothing is deleted.
            getGroups().forEach(EmptyGroupCleaner.INSTANCE);
        } catch (SQLException | IllegalStateException err) {
            Logger.e("db fail delete empty group", err);
        } catch (Exception err) {
            Logger.e("db fail delete empty group", err);
        }
    }

    @Override
    public void delOtaData() {
        try {
            Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
            if (!optional.isPresent()) {
                return;
            }
            org.greenrobot.greendao.AbstractDaoSession daoSession = optional.get();
            QueryBuilder<GroupEntity> groupQuery = daoSession.queryBuilder(GroupEntity.class);
            // A group is picked when any one of EMUI value, document version or product region
            // differs from the current value. Language is not compared, so rows in other languages
            // under the current settings are kept.
            groupQuery.whereOr(GroupEntityDao.Properties.Emui.notEq(AppInfoUtils.getInstance().getEmui()), GroupEntityDao.Properties.DocVersion.notEq(AppInfoUtils.getInstance().getDocVersion()), GroupEntityDao.Properties.ProductRegion.notEq(AppInfoUtils.getInstance().getProductRegion()));
            List<GroupEntity> groupList = groupQuery.list();
            QueryBuilder<CardEntity> cardQuery = daoSession.queryBuilder(CardEntity.class);
            cardQuery.whereOr(CardEntityDao.Properties.Emui.notEq(AppInfoUtils.getInstance().getEmui()), CardEntityDao.Properties.DocVersion.notEq(AppInfoUtils.getInstance().getDocVersion()), CardEntityDao.Properties.ProductRegion.notEq(AppInfoUtils.getInstance().getProductRegion()));
            List<CardEntity> cardList = cardQuery.list();
            // Both lists are read outside the transaction, and all deletes then run inside a
            // single transaction.
            daoSession.runInTx(new OtaDataDeleteTask(cardList, daoSession, groupList));
        } catch (SQLException | IllegalStateException err) {
            Logger.e("db fail del ota data", err);
        } catch (Exception err) {
            Logger.e("db fail del ota data", err);
        }
    }

    @Override
    public Optional<CardEntity> getCard(String funNum) {
        // A null or empty function number returns empty without opening a session.
        if (StringUtils.isEmpty(funNum)) {
            return Optional.empty();
        }
        try {
            Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
            if (!optional.isPresent()) {
                return Optional.empty();
            }
            QueryBuilder<CardEntity> cardQuery = optional.get().queryBuilder(CardEntity.class);
            cardQuery.where(CardEntityDao.Properties.FunNum.eq(funNum), CardEntityDao.Properties.ProductRegion.eq(AppInfoUtils.getInstance().getProductRegion()), CardEntityDao.Properties.DocVersion.eq(AppInfoUtils.getInstance().getDocVersion()), CardEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()), CardEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLang()));
            // The lazy list holds an open cursor, so try-with-resources closes it on every return
            // path. Only the first match is used when several cards share the same function number
            // and settings.
            try (LazyList<CardEntity> cards = cardQuery.listLazy()) {
                if (CommonUtils.isCollectionEmpty(cards)) {
                    return Optional.empty();
                }
                return Optional.ofNullable(cards.get(0));
            }
        } catch (SQLException | IllegalStateException err) {
            Logger.e("db fail get card", err);
        } catch (Exception err) {
            Logger.e("db fail get card", err);
        }
        return Optional.empty();
    }

    @Override
    public Optional<List<CardEntity>> getCards() {
        try {
            Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
            if (!optional.isPresent()) {
                return Optional.empty();
            }
            QueryBuilder<CardEntity> cardQuery = optional.get().queryBuilder(CardEntity.class);
            cardQuery.where(CardEntityDao.Properties.ProductRegion.eq(AppInfoUtils.getInstance().getProductRegion()), CardEntityDao.Properties.DocVersion.eq(AppInfoUtils.getInstance().getDocVersion()), CardEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()), CardEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLang()));
            // An empty match yields an Optional holding an empty list.
            return Optional.ofNullable(cardQuery.list());
        } catch (SQLException | IllegalStateException err) {
            Logger.e("fail get all cards", err);
        } catch (Exception err) {
            Logger.e("fail get all cards", err);
        }
        // Only a failure reaches this point, and it gives an Optional of an empty list, while a
        // missing session gives an empty Optional.
        return Optional.ofNullable(CommonUtils.newArrayList());
    }

    @Override
    public Optional<GroupEntity> getGroup(String groupNum) {
        try {
            Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
            if (!optional.isPresent()) {
                return Optional.empty();
            }
            QueryBuilder<GroupEntity> groupQuery = optional.get().queryBuilder(GroupEntity.class);
            // groupNum is not checked first, so a null or empty value simply goes into the
            // equality condition.
            groupQuery.where(GroupEntityDao.Properties.ProductRegion.eq(AppInfoUtils.getInstance().getProductRegion()), GroupEntityDao.Properties.DocVersion.eq(AppInfoUtils.getInstance().getDocVersion()), GroupEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()), GroupEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLang()), GroupEntityDao.Properties.GroupNum.eq(groupNum));
            try (LazyList<GroupEntity> groups = groupQuery.listLazy()) {
                if (CommonUtils.isCollectionEmpty(groups)) {
                    return Optional.empty();
                }
                // When several rows match, only the first one is returned.
                return Optional.of(groups.get(0));
            }
        } catch (SQLException | IllegalStateException err) {
            Logger.e("fail get group by group num", err);
        } catch (Exception err) {
            Logger.e("fail get group by group num", err);
        }
        return Optional.empty();
    }

    @Override
    public List<GroupEntity> getGroups() {
        try {
            Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
            if (!optional.isPresent()) {
                return CommonUtils.newArrayList();
            }
            QueryBuilder<GroupEntity> groupQuery = optional.get().queryBuilder(GroupEntity.class);
            groupQuery.where(GroupEntityDao.Properties.ProductRegion.eq(AppInfoUtils.getInstance().getProductRegion()), GroupEntityDao.Properties.DocVersion.eq(AppInfoUtils.getInstance().getDocVersion()), GroupEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()), GroupEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLang()));
            return groupQuery.list();
        } catch (SQLException | IllegalStateException err) {
            Logger.e("fail get all groups", err);
        } catch (Exception err) {
            Logger.e("fail get all groups", err);
        }
        return CommonUtils.newArrayList();
    }

    @Override
    public void setGroupsAndCards(List<? extends GroupCardsResult> groupsAndCards) {
        // Nothing is deleted or written for a null or empty input.
        if (CommonUtils.isCollectionEmpty(groupsAndCards)) {
            Logger.w("setGroupsAndCards:empty list");
            return;
        }
        try {
            Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
            if (!optional.isPresent()) {
                return;
            }
            org.greenrobot.greendao.AbstractDaoSession session = optional.get();
            // The group of the first entry serves as the template for deletion. Every stored group
            // with its region, EMUI value, document version and language is removed, with its
            // cards, before anything is inserted. For example, an input of groups A and B in
            // language "en" first clears all "en" groups under those settings, even ones absent
            // from the input. If the first entry or its group is null, nothing is deleted.
            Optional.ofNullable(groupsAndCards.get(0)).map(GroupCardsResult::getGroup).ifPresent(new StaleGroupDeleter(this));
            for (GroupCardsResult groupCards : groupsAndCards) {
                GroupEntity groupEntity = groupCards.getGroup();
                // Groups that are null, fail isValidate, or carry no cards are skipped and not
                // written, although the stale delete above has already run.
                if (groupEntity != null && groupEntity.isValidate() && !CommonUtils.isCollectionEmpty(groupCards.getCards())) {
                    // The returned row id becomes the foreign key for this group's cards, so the
                    // group must be written before its cards.
                    long groupDbId = session.insertOrReplace(groupEntity);
                    if (groupDbId >= 0) {
                        List<CardEntity> cards = groupCards.getCards();
                        if (!CommonUtils.isCollectionEmpty(cards)) {
                            assignGroupDbId(groupDbId, cards);
                            // Each group's cards are written in their own transaction, so a
                            // failure partway leaves earlier groups stored.
                            session.runInTx(new CardInsertTask(this, cards));
                        }
                    }
                }
            }
        } catch (SQLException | IllegalStateException err) {
            Logger.e("db fail setGroupsAndCards", err);
        } catch (Exception err) {
            Logger.e("db fail setGroupsAndCards", err);
        }
    }

    @Override
    public Optional<List<CardEntity>> getCards(String groupNum) {
        // A null, empty or whitespace-only group number returns empty.
        if (StringUtils.isBlank(groupNum)) {
            return Optional.empty();
        }
        Optional<org.greenrobot.greendao.AbstractDaoSession> optional = getDaoSession();
        if (!optional.isPresent()) {
            return Optional.empty();
        }
        org.greenrobot.greendao.AbstractDaoSession daoSession = optional.get();
        try {
            QueryBuilder<CardEntity> cardQuery = daoSession.queryBuilder(CardEntity.class);
            cardQuery.where(CardEntityDao.Properties.GroupNum.eq(groupNum), CardEntityDao.Properties.ProductRegion.eq(AppInfoUtils.getInstance().getProductRegion()), CardEntityDao.Properties.DocVersion.eq(AppInfoUtils.getInstance().getDocVersion()), CardEntityDao.Properties.Emui.eq(AppInfoUtils.getInstance().getEmui()), CardEntityDao.Properties.Lang.eq(AppInfoUtils.getInstance().getLang()));
            return Optional.ofNullable(cardQuery.list());
        } catch (SQLException | IllegalStateException err) {
            Logger.e("db fail getCards by groupNum", err);
        } catch (Exception err) {
            Logger.e("db fail getCards by groupNum", err);
        }
        // A query failure gives an empty Optional here, unlike getCards(), which returns an empty
        // list.
        return Optional.empty();
    }
}
