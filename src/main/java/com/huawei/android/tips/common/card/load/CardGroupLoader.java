/*
 * Fetches card groups from the cloud, merges them with the cards stored through the group-card
 * DAO, and finds which group holds a given card funNum. loadCardGroups maps the response to
 * GroupCardsResult lists, and mergeGroups runs buildWrapper under one static lock, so only one
 * merge reads, compares and writes the database at a time. buildWrapper marks new cards, records
 * stored cards whose publish time changed, deletes stored cards missing from the cloud, saves the
 * cloud groups and returns every group now stored. The callbacks onLocalGroupResult,
 * onCloudGroupResult, loadLocalOnError and loadCloudOnError chain the local and cloud lookups on
 * one emitter, which gets a single Optional group and then completes.
 */
package com.huawei.android.tips.common.card.load;

import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.card.load.result.GroupCardsResult;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.bean.CardsReqBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.data.entity.wrapper.LoadCloudGroupResultWrapper;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.cache.UpdateTimeCache;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import retrofit2.HttpException;

/**
 * 卡片组加载
 */
public class CardGroupLoader {
    static final int DEFAULT = 0;

    /**
     * Static, so merges started from different CardGroupLoader instances are serialized as well.
     */
    private static final Object LOCK = new Object();

    /**
     * Reached only through mergeGroups, which holds LOCK; each list entry pairs one cloud group
     * with its cloud cards, and these lists are changed in place and saved later.
     */
    private LoadCloudGroupResultWrapper buildWrapper(List<GroupCardsResult> list) {
        LoadCloudGroupResultWrapper loadCloudGroupResultWrapper = new LoadCloudGroupResultWrapper();
        for (GroupCardsResult groupCardsResult : list) {
            // Cloud cards are sorted by ascending weight; these same sorted lists are what
            // setGroupsAndCards receives below.
            groupCardsResult.getCards().sort(CardWeightComparator.INSTANCE);
            Optional<List<CardEntity>> cards = DaoFactory.getInstance().getGroupCardDao().getCards(groupCardsResult.getGroup().getGroupNum());
            // When the group already has stored cards, updateGroupNewCards compares them with the
            // cloud cards and sets the group's new-card count.
            cards.ifPresent(localCards -> updateGroupNewCards(groupCardsResult, loadCloudGroupResultWrapper, localCards));
            // A group with no stored cards, absent or empty, counts all its cloud cards as new;
            // for example 4 cloud cards give a count of 4, unless computeNewCardNum returns a
            // stored count for group "31".
            if (CommonUtils.isCollectionEmpty(cards.isPresent() ? cards.get() : null)) {
                GroupEntity group = groupCardsResult.getGroup();
                List cloudCards = groupCardsResult.getCards();
                int newCardNum = computeNewCardNum(group);
                if (newCardNum <= 0) {
                    newCardNum = cloudCards.size();
                }
                group.setNewCardNum(newCardNum);
                cloudCards.forEach(NewCardMarker.INSTANCE);
                loadCloudGroupResultWrapper.getNewCardEntities().addAll(cloudCards);
            }
            // Groups that arrive with no cards are left out of the wrapper's group list.
            if (!CommonUtils.isCollectionEmpty(groupCardsResult.getCards())) {
                loadCloudGroupResultWrapper.getGroupEntities().add(groupCardsResult.getGroup());
            }
        }
        // When the card table is still empty, as on a first load, nothing counts as new:
        // NewCardNumSetter sets each group's count, flags are reset and the new list is cleared.
        // This must run before setGroupsAndCards fills the table.
        if (DaoFactory.getInstance().getGroupCardDao().getCards().map(CommonUtils::isCollectionEmpty).orElse(Boolean.TRUE)) {
            loadCloudGroupResultWrapper.getGroupEntities().forEach(new NewCardNumSetter(this));
            loadCloudGroupResultWrapper.getNewCardEntities().forEach(NewCardResetter.INSTANCE);
            loadCloudGroupResultWrapper.getNewCardEntities().clear();
        }
        // Gathers every cloud funNum; a stored card whose funNum is not in this set is deleted and
        // listed in delCardEntities.
        Set cloudFunNums = CommonUtils.newHashSet();
        for (GroupCardsResult groupCardsResult : list) {
            groupCardsResult.getCards().forEach(new FunNumCollector(cloudFunNums));
        }
        // Stale cards are found among the stored cards before the next line writes the cloud data.
        DaoFactory.getInstance().getGroupCardDao().getCards().ifPresent(new StaleCardFilterConsumer(cloudFunNums, loadCloudGroupResultWrapper));
        DaoFactory.getInstance().getGroupCardDao().setGroupsAndCards(list);
        Logger.info("delete empty group");
        DaoFactory.getInstance().getGroupCardDao().delEmptyGroup();
        List delCardEntities = loadCloudGroupResultWrapper.getDelCardEntities();
        if (!CommonUtils.isCollectionEmpty(delCardEntities)) {
            delCardEntities.forEach(DeleteCardConsumer.INSTANCE);
        }
        List updateCardEntities = loadCloudGroupResultWrapper.getUpdateCardEntities();
        if (!CommonUtils.isCollectionEmpty(updateCardEntities)) {
            // Cards whose publish time changed have their cached files cleared.
            updateCardEntities.forEach(UpdatedCardReporter.INSTANCE);
        }
        // The returned list is replaced with every group now in the DAO, not only the groups in
        // this response.
        loadCloudGroupResultWrapper.getGroupEntities().clear();
        loadCloudGroupResultWrapper.getGroupEntities().addAll(DaoFactory.getInstance().getGroupCardDao().getGroups());
        Logger.info("cloud resource upgrade -- save group card");
        return loadCloudGroupResultWrapper;
    }

    /**
     * Returns the first group, in list order, whose card list holds a card with this funNum; the
     * result is empty when the list or funNum is empty or nothing matches, and null groups and
     * cards are skipped.
     */
    private Optional<GroupEntity> findGroupByFunNum(List<GroupEntity> list, String funNum) {
        if (CommonUtils.isCollectionEmpty(list) || StringUtils.isEmpty(funNum)) {
            Logger.warn("fail handleGroupList.invalidate param");
            return Optional.empty();
        }
        List nonNullGroups = CommonUtils.newArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            GroupEntity groupEntity = (GroupEntity) it.next();
            if (groupEntity != null) {
                nonNullGroups.add(groupEntity);
            }
        }
        Iterator it2 = nonNullGroups.iterator();
        while (it2.hasNext()) {
            GroupEntity group = (GroupEntity) it2.next();
            List<CardEntity> cardList = group.getCardList();
            if (!CommonUtils.isCollectionEmpty(cardList)) {
                Iterator<CardEntity> cardIterator = cardList.iterator();
                while (cardIterator.hasNext()) {
                    CardEntity card = cardIterator.next();
                    if (card != null && StringUtils.isEqual(funNum, card.getFunNum())) {
                        return Optional.of(group);
                    }
                }
            }
        }
        return Optional.empty();
    }

    /**
     * The lock covers the whole read, compare and write sequence in buildWrapper.
     */
    public static LoadCloudGroupResultWrapper mergeGroups(CardGroupLoader cardGroupLoader, List list) {
        LoadCloudGroupResultWrapper wrapper;
        synchronized (LOCK) {
            wrapper = cardGroupLoader.buildWrapper(list);
        }
        return wrapper;
    }

    /**
     * Cold stream: no request is sent until it is subscribed. The response goes through
     * CloudCardsMapper, then mergeGroups, then the merged group list; CloudLoadErrorHandler sees
     * errors, which still reach the subscriber.
     */
    public Observable<List<GroupEntity>> loadCardGroups() {
        CardsReqBean cardsReqBean = new CardsReqBean();
        return RetrofitClient.getInstance().create(ApiService.class).getCards(cardsReqBean).map(new CloudCardsMapper(this))
                .map(groups -> mergeGroups(this, groups)).map(LoadCloudGroupResultWrapper::getGroupEntities)
                .doOnSubscribe(CloudLoadStartLogger.INSTANCE).doOnNext(CloudLoadSuccessLogger.INSTANCE).doOnError(new CloudLoadErrorHandler(this));
    }

    /**
     * Subscribes at once. A non-empty result posts WHAT_GROUP_CARD_UPDATE on the bus, and then the
     * matching group, possibly an empty Optional, is emitted and the emitter completes.
     * ErrorForwarder passes errors to the emitter, and onErrorComplete keeps them from reaching
     * the inner subscribe, which has no error callback.
     */
    private void loadGroupsFromCloud(String funNum, ObservableEmitter<Optional<GroupEntity>> emitter) {
        loadCardGroups().doOnNext(list -> {
            if (!CommonUtils.isCollectionEmpty(list)) {
                TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_GROUP_CARD_UPDATE, true));
            }
            Optional<GroupEntity> group = findGroupByFunNum(list, funNum);
            emitter.onNext(group);
            emitter.onComplete();
        }).doOnError(new ErrorForwarder(emitter)).onErrorComplete().subscribe();
    }

    /**
     * GroupByCardOnSubscribe gives a list of zero or one group taken from the stored card, and
     * findGroupByFunNum then checks that the group's card list really holds the funNum.
     */
    private void loadGroupsFromLocal(String funNum, ObservableEmitter<Optional<GroupEntity>> emitter) {
        new ObservableCreate<>(new GroupByCardOnSubscribe(funNum)).doOnNext(list -> {
            Optional<GroupEntity> group = findGroupByFunNum((List<GroupEntity>) list, funNum);
            emitter.onNext(group);
            emitter.onComplete();
        }).doOnError(new ErrorForwardConsumer(emitter)).onErrorComplete().subscribe();
    }

    /**
     * Fallback after a cloud failure; the throwable is ignored and the local database is read with
     * the same emitter.
     */
    public void loadLocalOnError(String funNum, ObservableEmitter<Optional<GroupEntity>> emitter, Throwable throwable) {
        loadGroupsFromLocal(funNum, emitter);
    }

    /**
     * Returns the stored new-card count of group "31" only when the card table is not empty, the
     * given group is "31" and a stored group "31" exists; otherwise it returns 0, which callers
     * read as "use the count computed here".
     */
    private int computeNewCardNum(GroupEntity groupEntity) {
        boolean isCardTableEmpty = DaoFactory.getInstance().getGroupCardDao().getCards().map(CommonUtils::isCollectionEmpty).orElse(Boolean.TRUE);
        Optional<GroupEntity> group = DaoFactory.getInstance().getGroupCardDao().getGroup("31");
        if (!isCardTableEmpty && StringUtils.isEqual(groupEntity.getGroupNum(), "31") && group.isPresent()) {
            return group.get().getNewCardNum();
        }
        return 0;
    }

    /**
     * list holds the stored cards of the group in groupCardsResult, and the method does nothing
     * when it is empty.
     */
    public void updateGroupNewCards(GroupCardsResult groupCardsResult, LoadCloudGroupResultWrapper wrapper, List list) {
        if (!CommonUtils.isCollectionEmpty(list)) {
            GroupEntity group = groupCardsResult.getGroup();
            List<CardEntity> cards = groupCardsResult.getCards();
            // NewCardFilter uses the stored list to pick which cloud cards count as new.
            List newCards = cards.stream().filter(new NewCardFilter(list)).collect(Collectors.toList());
            if (!CommonUtils.isCollectionEmpty(newCards)) {
                wrapper.getNewCardEntities().addAll(newCards);
                int newCardNum = computeNewCardNum(group);
                if (newCardNum <= 0) {
                    newCardNum = newCards.size();
                }
                group.setNewCardNum(newCardNum);
            }
            // Copies each stored card's isNew flag onto its cloud match and records changed
            // publish times; the recount below then uses these copied flags.
            list.forEach(new CardUpdateConsumer(this, cards, wrapper));
            Predicate<CardEntity> isNewPredicate = CardEntity::getIsNew;
            int newCardNum = computeNewCardNum(group);
            if (CommonUtils.isCollectionEmpty(list)) {
                if (newCardNum <= 0) {
                    newCardNum = (int) cards.stream().filter(isNewPredicate).count();
                }
                group.setNewCardNum(newCardNum);
                return;
            }
            // The group entity of the first stored card stands for the stored state of the group.
            GroupEntity groupEntity = ((CardEntity) list.get(0)).getGroupEntity();
            // The recount is skipped when the wrapper holds no new cards yet, from any group so
            // far, and the stored group has no positive count; the count set earlier then stands.
            if (CommonUtils.isCollectionEmpty(wrapper.getNewCardEntities()) && (groupEntity == null || groupEntity.getNewCardNum() <= 0)) {
                return;
            }
            // Otherwise the count is the number of cloud cards flagged new; for example 2 flagged
            // out of 5 gives 2, unless group "31" supplies its stored count.
            if (newCardNum <= 0) {
                newCardNum = (int) cards.stream().filter(isNewPredicate).count();
            }
            group.setNewCardNum(newCardNum);
        }
    }

    /**
     * Takes funNum first and the list second, the reverse of findGroupByFunNum's order.
     */
    public Optional findGroupInList(String funNum, List list) {
        return findGroupByFunNum(list, funNum);
    }

    /**
     * Local-first path: a found group is emitted and the emitter completes; if no group was found,
     * the "card" update time is reset and the same emitter is handed to the cloud load.
     */
    public void onLocalGroupResult(ObservableEmitter<Optional<GroupEntity>> emitter, String funNum, Optional<GroupEntity> optional) {
        if (optional.isPresent()) {
            emitter.onNext(optional);
            emitter.onComplete();
            return;
        }
        UpdateTimeCache.resetUpdateTime("card");
        Logger.warn("no groups in db,load from cloud");
        loadGroupsFromCloud(funNum, emitter);
    }

    /**
     * Only errors that are not HttpException retry from the cloud, after resetting the "card"
     * update time; an HttpException leads to no call here.
     */
    public void loadCloudOnError(String funNum, ObservableEmitter<Optional<GroupEntity>> emitter, Throwable throwable) {
        if (!(throwable instanceof HttpException)) {
            UpdateTimeCache.resetUpdateTime("card");
            loadGroupsFromCloud(funNum, emitter);
        }
    }

    /**
     * Same lookup as findGroupInList, with funNum first and the list second.
     */
    public Optional findGroupForCards(String funNum, List list) {
        return findGroupByFunNum(list, funNum);
    }

    /**
     * Cloud-first path: if the cloud result has no matching group, the lookup falls back to the
     * local database with the same emitter.
     */
    public void onCloudGroupResult(ObservableEmitter<Optional<GroupEntity>> emitter, String funNum, Optional<GroupEntity> optional) {
        if (optional.isPresent()) {
            emitter.onNext(optional);
            emitter.onComplete();
            return;
        }
        loadGroupsFromLocal(funNum, emitter);
    }
}
