/*
 * Keeps feature groups and their cards in sync between the cloud and the local database, and
 * tracks which cards and groups carry a "new" marker. loadGroupsFromCloud is the central path. It
 * requests the cards, deletes OTA data, and converts each group bean into a group-and-card
 * wrapper. handleSaveGroupAndCardsToDb then works under a static lock: it compares the wrappers
 * with the stored cards to mark new, updated and deleted cards, sets each group's new-card count,
 * and saves everything. It also removes empty groups, drops the HTML cache of removed or changed
 * cards, and returns the groups re-read from the database. The remaining public methods read from
 * the database, combine database and cloud in either order, or clear markers.
 */
package com.huawei.android.tips.common.data.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.common.cache.HtmlZipCacheManager;
import com.huawei.android.tips.common.cache.UpdateTimeCache;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.data.bean.CardsReqBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.data.entity.wrapper.LoadCloudGroupResultWrapper;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.data.repository.convert.GroupBeanToGroupEntity;
import com.huawei.android.tips.common.data.repository.wrapper.GroupAndCardEntityWrapper;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import retrofit2.HttpException;

/**
 * 功能类型数据仓库
 *
 */
public class GroupCardRepository {
    /**
     * Group number that gets special handling. When cards already exist, its stored new-card count
     * is carried over instead of being recounted. On a first load, it is the only group whose
     * count is set to 1.
     */
    private static final String UPGRADE_FEATURE_GROUP_NUM = "31";
    /**
     * Static, so the compare-and-save sequence is serialized across every instance of this
     * repository, not just within one.
     */
    private static final Object LOCK = new Object();

    /**
     * Compares one cloud group with the cards stored under the same group number. When stored
     * cards exist, it runs three steps in order: mark new cards, record updated ones, then
     * recompute the group's count. handleGroupNewCardNum must come last because it counts the
     * isNew flags set by the first two steps and reads the result's new-card list. When nothing is
     * stored, the whole group is handled as new.
     */
    private void checkCardUpdateStatus(GroupAndCardEntityWrapper entityWrapper,
            LoadCloudGroupResultWrapper resultWrapper) {
        Optional<List<CardEntity>> optionalDbCardEntityList = DaoFactory.getInstance()
                .getGroupCardDao()
                .getCards(entityWrapper.getGroupEntity().getGroupNum());
        optionalDbCardEntityList.ifPresent(dbCardEntities -> {
            if (CollectionUtils.isEmpty(dbCardEntities)) {
                return;
            }

            GroupEntity groupEntity = entityWrapper.getGroupEntity();
            List<CardEntity> cloudCardEntityList = entityWrapper.getCardList();
            // 1. 检查新增的卡片
            checkNewCard(groupEntity, resultWrapper, dbCardEntities, cloudCardEntityList);

            // 2. 检查更新的卡片
            checkUpdateCard(resultWrapper, dbCardEntities, cloudCardEntityList);

            // 3. 处理group的new_card_num
            handleGroupNewCardNum(groupEntity, resultWrapper, dbCardEntities, cloudCardEntityList);
        });

        // 4. 处理首次更新
        List<CardEntity> cardEntities = optionalDbCardEntityList.isPresent()
                ? optionalDbCardEntityList.get() : null;
        // Both an absent Optional and an empty list reach this branch. The ifPresent block above
        // returned early for exactly these cases, so each group is handled by only one of the two
        // paths.
        if (CollectionUtils.isEmpty(cardEntities)) {
            handleNewGroup(entityWrapper, resultWrapper);
        }
    }

    /**
     * Collects the funNum of every non-null card the cloud sent, across all groups. Any stored
     * card whose funNum is not in that set is added to the deleted list and removed from the
     * database. Example: cloud sends A and B, database holds A and C, so C is recorded and
     * deleted.
     */
    private void checkDelCards(List<GroupAndCardEntityWrapper> entityWrappers,
            LoadCloudGroupResultWrapper resultWrapper) {
        Set<String> newCardFunNumSet = CollectionUtils.newHashSet();
        entityWrappers.forEach(
                wrapper -> wrapper.getCardList().forEach(cardEntity -> {
                    if (cardEntity != null) {
                        newCardFunNumSet.add(cardEntity.getFunNum());
                    }
                }));
        DaoFactory.getInstance()
                .getGroupCardDao()
                .getCards()
                .ifPresent(list -> list.forEach(card -> {
                    if (card == null) {
                        return;
                    }
                    if (!newCardFunNumSet.contains(card.getFunNum())) {
                        resultWrapper.getDelCardEntities().add(card);
                        card.delete();
                    }
                }));
    }

    /**
     * Linear scan that skips null cards and returns true at the first card whose funNum equals the
     * given one.
     */
    private boolean checkFunNum(String funNum, List<CardEntity> cards) {
        for (CardEntity card : cards) {
            if (card == null) {
                continue;
            }

            if (StringUtils.equals(funNum, card.getFunNum())) {
                return true;
            }
        }

        return false;
    }

    private void checkNewCard(GroupEntity groupEntity, LoadCloudGroupResultWrapper resultWrapper,
            List<CardEntity> dbCardEntities, List<CardEntity> cloudCardEntityList) {
        // A cloud card counts as new when no stored card in the group shares its funNum. isNew is
        // set on every cloud card as a side effect, which makes existing cards false at this
        // point. checkUpdateCard then copies the stored flag back onto them. Example: stored [A,
        // B], cloud [A, B, C] gives C as new.
        List<CardEntity> newCardEntities = cloudCardEntityList.stream()
                .filter(cloudCard -> {
                    String cardFunNum = cloudCard.getFunNum();
                    // 1. 过滤更新的卡片
                    boolean isNewCard = !dbCardEntities.stream()
                            .anyMatch(dbCard -> StringUtils.equals(dbCard.getFunNum(),
                                    cardFunNum));

                    // 2. 设置新增的标记
                    cloudCard.setIsNew(isNewCard);
                    return isNewCard;
                })
                .collect(Collectors.toList());

        if (!CollectionUtils.isEmpty(newCardEntities)) {
            resultWrapper.getNewCardEntities().addAll(newCardEntities);
            // The count is the carried-over value from dealRomUpgradeGroup when positive,
            // otherwise the number of new cards. Example: two new cards in an ordinary group give
            // 2.
            int tempNewCardNum = dealRomUpgradeGroup(groupEntity);
            groupEntity.setNewCardNum(tempNewCardNum <= 0 ? newCardEntities.size() : tempNewCardNum);
        }
    }

    /**
     * Returns false when the funNums differ, so the caller keeps searching. On a match, the stored
     * isNew flag is copied onto the cloud card, so a card still marked new keeps that mark. The
     * stored card, not the cloud one, is recorded as updated when the publish times differ.
     */
    private boolean checkSameFunNumCard(LoadCloudGroupResultWrapper resultWrapper,
            CardEntity dbCard, CardEntity cloudCard) {
        if (!StringUtils.equals(dbCard.getFunNum(), cloudCard.getFunNum())) {
            return false;
        }

        // 设置更新标记
        cloudCard.setIsNew(dbCard.getIsNew());

        // 获取更新状态
        if (dbCard.getPublishTime() != cloudCard.getPublishTime()) {
            // 时间不相同则更新，记录数据库中的实体类
            resultWrapper.getUpdateCardEntities().add(dbCard);
        }

        return true;
    }

    private void checkUpdateCard(LoadCloudGroupResultWrapper resultWrapper,
            List<CardEntity> dbCardEntities, List<CardEntity> cloudCardEntityList) {
        // For each stored card, the search stops at the first cloud card with the same funNum.
        // Stored cards missing from the cloud match nothing here and are left to checkDelCards.
        dbCardEntities.forEach(dbCard -> {
            for (CardEntity cloudCard : cloudCardEntityList) {
                if (checkSameFunNumCard(resultWrapper, dbCard, cloudCard)) {
                    break;
                }
            }
        });
    }

    /**
     * Deleted and updated cards are treated the same way: the HTML cache for each card's funNum is
     * deleted.
     */
    private void clearHtmlCache(LoadCloudGroupResultWrapper resultWrapper) {
        // 1. 删除缓存
        List<CardEntity> delCardEntities = resultWrapper.getDelCardEntities();
        if (!CollectionUtils.isEmpty(delCardEntities)) {
            delCardEntities.forEach(card -> HtmlZipCacheManager.getInstance()
                    .deleteFunNumHtmlCache(card.getFunNum()));
        }

        // 2. 更新缓存
        List<CardEntity> updateEntities = resultWrapper.getUpdateCardEntities();
        if (!CollectionUtils.isEmpty(updateEntities)) {
            updateEntities.forEach(card -> HtmlZipCacheManager.getInstance()
                    .deleteFunNumHtmlCache(card.getFunNum()));
        }
    }

    /**
     * Returns the stored new-card count of group "31" only when three conditions all hold: the
     * database holds at least one card, the given group is "31", and that group is stored.
     * Otherwise it returns 0, which callers read as "count the new cards instead". Example: stored
     * group 31 has count 3, and cloud adds one card to it, so the count stays 3.
     */
    private int dealRomUpgradeGroup(GroupEntity entity) {
        // 空的时候不需要
        boolean isCardEmpty = DaoFactory.getInstance().getGroupCardDao()
                .getCards()
                .map(CollectionUtils::isEmpty)
                .orElse(true);

        int tempNewCardNum = 0;
        Optional<GroupEntity> upgradeGroupEntity = DaoFactory.getInstance()
                .getGroupCardDao()
                .getGroup(UPGRADE_FEATURE_GROUP_NUM);
        if (!isCardEmpty
                && StringUtils.equals(entity.getGroupNum(), UPGRADE_FEATURE_GROUP_NUM)
                && upgradeGroupEntity.isPresent()) {
            tempNewCardNum = upgradeGroupEntity.get().getNewCardNum();
        }
        return tempNewCardNum;
    }

    private void delEmptyGroup() {
        Logger.info("delete empty group");
        DaoFactory.getInstance().getGroupCardDao().delEmptyGroup();
    }

    /**
     * Looks up the stored card by funNum and emits a one-element list holding its group, or an
     * empty list when no card matches. Exactly one item is emitted before completion in both
     * cases.
     */
    private Observable<List<GroupEntity>> getGroupFromDb(String funNum) {
        return Observable.create(emitter -> {
            Optional<GroupEntity> cardGroup =
                    DaoFactory.getInstance()
                            .getGroupCardDao()
                            .getCard(funNum)
                            .map(CardEntity::getGroupEntity);
            if (cardGroup.isPresent()) {
                List<GroupEntity> groupEntities = CollectionUtils.newArrayList();
                groupEntities.add(cardGroup.get());
                emitter.onNext(groupEntities);
                emitter.onComplete();
                return;
            }

            emitter.onNext(CollectionUtils.newArrayList());
            emitter.onComplete();
        });
    }

    /**
     * Only groups that have at least one card are emitted. When none remain, the "card" update
     * time is reset and an empty list is emitted instead of an error, so concat in loadCardGroup
     * goes on to the cloud load.
     */
    private Observable<List<GroupEntity>> getGroupsFromDb() {
        return Observable.<List<GroupEntity>>create(emitter -> {
            List<GroupEntity> groupEntities =
                    DaoFactory.getInstance()
                            .getGroupCardDao()
                            .getGroups()
                            .stream()
                            .filter(group -> !CollectionUtils.isEmpty(group.getCardList()))
                            .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(groupEntities)) {
                UpdateTimeCache.resetUpdateTime("card");
                Logger.warn("no groups in db");
                emitter.onNext(CollectionUtils.newArrayList());
                emitter.onComplete();
                return;
            }

            emitter.onNext(groupEntities);
            emitter.onComplete();
        })
                .doOnSubscribe(disposable -> Logger.info("load card group from local start."))
                .doOnNext(groups -> Logger.info("load card group from local success."))
                .doOnError(e -> Logger.error("load card group from local fail."));
    }

    /**
     * Runs after every group has been checked but before anything is saved, so an empty card table
     * here means a first load. In that case every group except "31" gets count 0, group "31" gets
     * 1, and every collected new card loses its mark.
     */
    private void handleFirstUpdate(LoadCloudGroupResultWrapper resultWrapper) {
        // 1. 判断本地是否有数据
        boolean isDBEmpty = DaoFactory.getInstance()
                .getGroupCardDao()
                .getCards()
                .map(CollectionUtils::isEmpty)
                .orElse(true);
        if (!isDBEmpty) {
            return;
        }

        // 2. 修改新增状态数据，去除红点
        resultWrapper.getGroupEntities()
                .forEach(group -> {
                    if (StringUtils.equals(group.getGroupNum(), UPGRADE_FEATURE_GROUP_NUM)) {
                        needGroupShowRedDot(group);
                    } else {
                        needGroupHideRedDot(group);
                    }
                });

        // 3. 清空新增数据，防止外部使用
        resultWrapper.getNewCardEntities().forEach(entity -> entity.setIsNew(false));
        // The flags are cleared on the entities before the list is emptied. These are the same
        // card objects held by the wrappers that are passed to setGroupsAndCards next.
        resultWrapper.getNewCardEntities().clear();
    }

    /**
     * Returns the first non-null group, in list order, that holds a card with the given funNum.
     * The Optional is empty for an empty list, an empty funNum, or no match.
     */
    private Optional<GroupEntity> handleGroupList(List<GroupEntity> groupEntities,
            String funNum) {
        if (CollectionUtils.isEmpty(groupEntities) || StringUtils.isEmpty(funNum)) {
            Logger.warn("fail handleGroupList.invalidate param");
            return Optional.empty();
        }

        // 1. 去除空数据
        List<GroupEntity> groupEntityList = CollectionUtils.newArrayList();
        for (GroupEntity groupEntity : groupEntities) {
            if (groupEntity != null) {
                groupEntityList.add(groupEntity);
            }
        }

        for (GroupEntity groupEntity : groupEntityList) {
            List<CardEntity> cardEntities = groupEntity.getCardList();
            // 2. 集合为空直接跳过
            if (CollectionUtils.isEmpty(cardEntities)) {
                continue;
            }

            // 3. 比对卡片的funNum
            if (checkFunNum(funNum, cardEntities)) {
                return Optional.of(groupEntity);
            }
        }

        return Optional.empty();
    }

    /**
     * The count is the carried-over group "31" value when positive, otherwise the number of cloud
     * cards flagged new, including flags copied back from stored cards. Example: stored A is still
     * new and B is not, and cloud sends A, B and C; A and C are flagged, so the count is 2.
     */
    private void handleGroupNewCardNum(GroupEntity groupEntity, LoadCloudGroupResultWrapper resultWrapper,
            List<CardEntity> dbCardEntities, List<CardEntity> cloudCardEntityList) {
        int tempNewCardNum = dealRomUpgradeGroup(groupEntity);

        // 1. 首次更新,直接返回
        if (CollectionUtils.isEmpty(dbCardEntities)) {
            groupEntity.setNewCardNum(
                    tempNewCardNum <= 0 ? (int) cloudCardEntityList.stream().filter(CardEntity::getIsNew).count()
                            : tempNewCardNum);
            return;
        }

        // 2. 没有新增卡片且缓存group的newCardNum不大于0时不更新
        GroupEntity cacheGroupEntity = dbCardEntities.get(0).getGroupEntity();
        // When nothing new arrived and the stored group shows no positive count, the cloud group's
        // count is left as the converter set it.
        if (CollectionUtils.isEmpty(resultWrapper.getNewCardEntities())
                && (cacheGroupEntity == null || cacheGroupEntity.getNewCardNum() <= 0)) {
            return;
        }

        // 3. 设置更新
        groupEntity.setNewCardNum(
                tempNewCardNum <= 0 ? (int) cloudCardEntityList.stream().filter(CardEntity::getIsNew).count()
                        : tempNewCardNum);
    }

    /**
     * Used for a group with no stored cards. Every cloud card is marked new, and the count is the
     * card total unless group "31" carries a count over. handleFirstUpdate may reset these marks
     * later when the whole database is empty.
     */
    private void handleNewGroup(GroupAndCardEntityWrapper entityWrapper, LoadCloudGroupResultWrapper resultWrapper) {
        GroupEntity newGroupEntity = entityWrapper.getGroupEntity();
        List<CardEntity> newCardEntities = entityWrapper.getCardList();
        int tempNewCardNum = dealRomUpgradeGroup(newGroupEntity);
        newGroupEntity.setNewCardNum(tempNewCardNum <= 0 ? newCardEntities.size() : tempNewCardNum);
        newCardEntities.forEach(card -> card.setIsNew(true));
        resultWrapper.getNewCardEntities().addAll(newCardEntities);
    }

    private void handleOtaUpdate() {
        DaoFactory.getInstance().getGroupCardDao().delOtaData();
    }

    private LoadCloudGroupResultWrapper handleSaveGroupAndCardsToDb(
            List<GroupAndCardEntityWrapper> entityWrappers) {
        // Two concurrent cloud loads cannot interleave their reads of stored cards with each
        // other's saves.
        synchronized (LOCK) {
            return handleSaveGroupAndCardsToDbImpl(entityWrappers);
        }
    }

    /**
     * The order of steps is deliberate. The status checks and handleFirstUpdate read the stored
     * cards before setGroupsAndCards writes the cloud data. Deletion detection also runs before
     * the save. Finally, the result groups are replaced with those re-read from the database, so
     * callers receive stored groups rather than the cloud wrappers.
     */
    private LoadCloudGroupResultWrapper handleSaveGroupAndCardsToDbImpl(
            List<GroupAndCardEntityWrapper> entityWrappers) {
        LoadCloudGroupResultWrapper wrapper = new LoadCloudGroupResultWrapper();
        // Cards are sorted by weight before comparison and saving, so the stored order follows
        // weight.
        for (GroupAndCardEntityWrapper entityWrapper : entityWrappers) {
            // 1. 排序数据
            sortCardList(entityWrapper.getCardList());

            // 2. 检查更新状态
            checkCardUpdateStatus(entityWrapper, wrapper);

            // 3. 组装groupEntities，过滤掉cardlist为空的情况
            if (!CollectionUtils.isEmpty(entityWrapper.getCardList())) {
                // Groups without cards are left out here. handleFirstUpdate iterates this list,
                // and it is then replaced in step 9.
                wrapper.getGroupEntities().add(entityWrapper.getGroupEntity());
            }
        }

        // 4. 处理首次更新
        handleFirstUpdate(wrapper);

        // 5. 处理删除的数据
        checkDelCards(entityWrappers, wrapper);

        // 6. 保存到数据库
        DaoFactory.getInstance().getGroupCardDao().setGroupsAndCards(entityWrappers);

        // 7. 数据库删除空group
        delEmptyGroup();

        // 8. 清除html缓存
        clearHtmlCache(wrapper);

        // 9. 更新结果数据中的group数据
        wrapper.getGroupEntities().clear();
        wrapper.getGroupEntities().addAll(DaoFactory.getInstance().getGroupCardDao().getGroups());
        Logger.info("cloud resource upgrade -- save group card");
        return wrapper;
    }

    private boolean isHttpException(Throwable e) {
        return e instanceof HttpException;
    }

    /**
     * Forwards one result from a cloud load to an outer emitter. If groups came back, a group-card
     * update message is posted first. The matching group, or an empty Optional, is then emitted,
     * followed by completion. Errors are passed on unless the outer emitter is disposed, and
     * onErrorComplete keeps the inner subscription from failing on its own.
     */
    private void loadGroupFromCloud(String funNum, ObservableEmitter<Optional<GroupEntity>> emitter) {
        loadGroupsFromCloud()
                .doOnNext(groups -> {
                    // 1. 判断是否有云侧数据
                    if (!CollectionUtils.isEmpty(groups)) {
                        TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_GROUP_CARD_UPDATE, true));
                    }
                    Optional<GroupEntity> groupEntity = handleGroupList(groups, funNum);
                    emitter.onNext(groupEntity);
                    emitter.onComplete();
                })
                .doOnError(e -> {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onError(e);
                })
                .onErrorComplete()
                .subscribe();
    }

    private Observable<List<GroupEntity>> loadGroupFromCloudNoThrowable() {
        // tryOnError drops the error when the downstream is already disposed instead of reporting
        // it as undeliverable. Otherwise the subscriber still receives the error.
        return Observable.create(emitter -> loadGroupsFromCloud()
                .doOnNext(groups -> {
                    emitter.onNext(groups);
                    emitter.onComplete();
                })
                .doOnError(emitter::tryOnError)
                .onErrorComplete()
                .subscribe());
    }

    private void loadGroupFromDb(String funNum, ObservableEmitter<Optional<GroupEntity>> emitter) {
        // Same forwarding pattern as loadGroupFromCloud, but against the database and without the
        // bus message.
        getGroupFromDb(funNum)
                .doOnNext(groups -> {
                    Optional<GroupEntity> groupEntity = handleGroupList(groups, funNum);
                    emitter.onNext(groupEntity);
                    emitter.onComplete();
                })
                .doOnError(e -> {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onError(e);
                })
                .onErrorComplete()
                .subscribe();
    }

    private void needGroupHideRedDot(GroupEntity groupEntity) {
        groupEntity.setNewCardNum(0);
    }

    private void needGroupShowRedDot(GroupEntity groupEntity) {
        groupEntity.setNewCardNum(1);
    }

    private void sortCardList(List<CardEntity> cardEntities) {
        // Sorts in place, ascending by weight, directly on the wrapper's list.
        cardEntities.sort((o1, o2) -> o1.getWeight() - o2.getWeight());
    }

    /**
     * 从数据库清除小红点
     *
     * @param funNum 功能编号
     * @return 是否执行成功
     */
    public Observable<Boolean> clearCardRedDot(String funNum) {
        // Emits true after the stored card's new flag is cleared and written back. Emits false
        // when no card has that funNum.
        return Observable.create(emitter -> {
            boolean state =
                    DaoFactory.getInstance()
                            .getGroupCardDao()
                            .getCard(funNum).map(cardEntity -> {
                                cardEntity.setIsNew(false);
                                cardEntity.update();
                                return true;
                            }).orElse(false);
            emitter.onNext(state);
            emitter.onComplete();
        });
    }

    /**
     * 清除功能页分组小红点
     *
     * @param groupNumber 功能页分组编号
     * @return 是否执行成功
     */
    public Observable<Boolean> clearRedDot(String groupNumber) {
        // Only the group's count is zeroed. The new flags on its cards are left as they are.
        return Observable.create(emitter -> {
            Optional<GroupEntity> groupEntityOptional =
                    DaoFactory.getInstance()
                            .getGroupCardDao()
                            .getGroup(groupNumber);
            if (groupEntityOptional.isPresent()) {
                GroupEntity groupEntity = groupEntityOptional.get();
                groupEntity.setNewCardNum(0);
                groupEntity.update();
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }

            Logger.warn("no such group in db");
            emitter.onNext(false);
            emitter.onComplete();
        });
    }

    /**
     * 从数据库获取card数据
     *
     * @param funNum 功能编号
     * @return CardEntity
     */
    public Observable<Optional<CardEntity>> getCardFromDb(String funNum) {
        // Emits the DAO's Optional as is; it is empty when no card has that funNum.
        return Observable.create(emitter -> {
            Optional<CardEntity> cardEntity =
                    DaoFactory.getInstance().getGroupCardDao().getCard(funNum);
            emitter.onNext(cardEntity);
            emitter.onComplete();
        });
    }

    /**
     * 获取功能卡片数据
     *
     * @return GroupEntity集合
     */
    public Observable<List<GroupEntity>> loadCardGroup() {
        // Database groups come first, and the cloud load starts only after that stream completes.
        // A subscriber therefore usually receives two lists.
        return Observable.concat(
                        getGroupsFromDb(),
                        loadGroupFromCloudNoThrowable())
                .doOnSubscribe(disposable -> Logger.info("load card start."))
                .doOnNext(groups -> Logger.info("load card success."));
    }

    /**
     * 获取对应跳转功能卡片分组数据
     *
     * @param funNum 功能ID
     * @return GroupEntity
     */
    public Observable<Optional<GroupEntity>> loadCardGroupCloudAndDb(String funNum) {
        // Cloud first. The cloud group is emitted when it contains funNum. When it does not, or
        // when the cloud load fails, the database lookup takes over and emits its own result to
        // the same emitter.
        return Observable.create(emitter ->
                loadGroupsFromCloud()
                        .map(groups -> handleGroupList(groups, funNum))
                        .doOnNext(groupEntity -> {
                            if (groupEntity.isPresent()) {
                                emitter.onNext(groupEntity);
                                emitter.onComplete();
                                return;
                            }
                            loadGroupFromDb(funNum, emitter);
                        })
                        .doOnError(e -> loadGroupFromDb(funNum, emitter))
                        .onErrorComplete()
                        .subscribe());
    }

    /**
     * 获取对应跳转功能卡片分组数据
     *
     * @param funNum 功能ID
     * @return GroupEntity
     */
    public Observable<Optional<GroupEntity>> loadCardGroupDbAndCloud(String funNum) {
        // Database first. When no stored group contains funNum, the "card" update time is reset
        // and the cloud is queried. Errors that are not HttpException also reset the time and fall
        // back to the cloud.
        return Observable.create(emitter ->
                getGroupFromDb(funNum)
                        .map(groups -> handleGroupList(groups, funNum))
                        .doOnNext(groupEntity -> {
                            if (groupEntity.isPresent()) {
                                emitter.onNext(groupEntity);
                                emitter.onComplete();
                                return;
                            }

                            UpdateTimeCache.resetUpdateTime("card");
                            Logger.warn("no groups in db,load from cloud");
                            loadGroupFromCloud(funNum, emitter);
                        })
                        .doOnError(e -> {
                            if (isHttpException(e)) {
                                return;
                            }

                            UpdateTimeCache.resetUpdateTime("card");
                            loadGroupFromCloud(funNum, emitter);
                        })
                        .onErrorComplete()
                        .subscribe());
    }

    /**
     * 从数据库获取功能卡片数据
     *
     * @param groupNum 分组编号
     * @return CardEntity集合
     */
    public Observable<List<CardEntity>> loadCardsFromDb(String groupNum) {
        // An empty Optional and an empty stored list both become a new empty list, so a list is
        // always emitted.
        return Observable.create(emitter -> {
            Optional<List<CardEntity>> optionalCardEntities =
                    DaoFactory.getInstance()
                            .getGroupCardDao()
                            .getCards(groupNum)
                            .filter(cardEntityList -> !CollectionUtils.isEmpty(cardEntityList));
            List<CardEntity> cardEntities = CollectionUtils.newArrayList();
            optionalCardEntities.ifPresent(cardEntities::addAll);
            emitter.onNext(cardEntities);
            emitter.onComplete();
        });
    }

    /**
     * 从云侧获取所有功能卡片数据
     *
     * @return GroupEntity集合
     */
    public Observable<List<GroupEntity>> loadGroupsFromCloud() {
        // OTA data is deleted both before a response is processed and when the request fails. The
        // emitted list is the set of groups re-read from the database after the save, not the raw
        // cloud groups.
        CardsReqBean cardsReqBean = new CardsReqBean();
        return RetrofitClient.getClient()
                .getApi(ApiService.class)
                .getCards(cardsReqBean)
                .map(response -> {
                    // 1. 删除ota数据
                    handleOtaUpdate();
                    // 2. 处理服务器数据
                    return response.getGroups().stream()
                            .map(new GroupBeanToGroupEntity())
                            .collect(Collectors.toList());
                })
                .map(groupWrappers -> handleSaveGroupAndCardsToDb(groupWrappers)) // 3. 数据库更新
                .map(LoadCloudGroupResultWrapper::getGroupEntities)
                .doOnSubscribe(disposable -> Logger.info("load card group from cloud start."))
                .doOnNext(groups -> Logger.info("load card group from cloud success."))
                .doOnError(e -> handleOtaUpdate());
    }
}
