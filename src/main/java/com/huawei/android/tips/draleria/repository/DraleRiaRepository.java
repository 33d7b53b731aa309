/*
 * Fetches tip data from a remote API, turns the response beans into group, card and detail
 * entities, and decides whether to replace the stored copy in the database. fetchDraleRiaTips
 * reads the stored common entity, sends the request and passes each response with that snapshot to
 * processTipsResponse. processTipsResponse builds a DraleRiaRespWrapper, carries per-card read and
 * push state from the old cards onto the new ones through restoreCardReadState and
 * resetChangedOngoingCards, and writes to the database only when the data changed. It also clears
 * the video cache when the assembly id differs from the one kept in preferences. loadTabImage
 * separately loads a drawable through Glide and blocks until it arrives.
 */
package com.huawei.android.tips.draleria.repository;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.draleria.cache.VideoCacheManager;
import com.huawei.android.tips.draleria.db.dao.DraleRiaDaoImpl;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaDetailEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.net.api.ApiService;
import com.huawei.android.tips.draleria.net.bean.DraleRiaTipsReqBean;
import com.huawei.android.tips.draleria.net.bean.DraleRiaTipsRespBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

/**
 * Repository for DraleRia tips data.
 */
public class DraleRiaRepository {
    /**
     * Copies the read and push state of the stored cards onto the new cards, except for cards whose ongoing weight
     * changed.
     */
    public List<DraleRiaCardEntity> restoreCardReadState(List<DraleRiaCardEntity> remoteCards, List<DraleRiaCardEntity> localCards) {
        // With nothing on either side there is nothing to carry over, so the remote list comes
        // back untouched and no card is reset either, because resetChangedOngoingCards is only
        // reached past this check.
        if (CommonUtils.isCollectionEmpty(remoteCards) || CommonUtils.isCollectionEmpty(localCards)) {
            return remoteCards;
        }
        Logger.debug(
            "draleria ongoing request data ,service data size is {} ,dbdata size is {}",
            remoteCards.size(),
            localCards.size());
        // Local cards are looked up by funNum; if two local cards share a funNum, the later one in
        // the list wins.
        Map<String, DraleRiaCardEntity> localCardMap = new HashMap<>();
        for (DraleRiaCardEntity localCard : localCards) {
            if (localCard == null || StringUtils.isEmpty(localCard.getFunNum())) {
                continue;
            }
            localCardMap.put(localCard.getFunNum(), localCard);
        }
        // Cards whose ongoing weight differs from the stored card come back here already zeroed.
        // They are skipped below so the stored state is not copied back over the reset. Example:
        // local A has weight 1, isRead 1 and pushCount 3; remote A has weight 2, so it keeps
        // isRead 0 and pushCount 0.
        List<DraleRiaCardEntity> changedCards = resetChangedOngoingCards(remoteCards, localCards);
        for (DraleRiaCardEntity remoteCard : remoteCards) {
            if (remoteCard == null) {
                continue;
            }
            String funNum = remoteCard.getFunNum();
            if (StringUtils.isEmpty(funNum)) {
                continue;
            }
            boolean isOngoingChanged = false;
            // funNum matching here ignores case, while the map lookup below is exact, so only
            // cards found by both tests are treated as changed.
            if (!CommonUtils.isCollectionEmpty(changedCards) && !StringUtils.isEmpty(funNum)) {
                for (DraleRiaCardEntity changeCard : changedCards) {
                    if (changeCard == null) {
                        continue;
                    }
                    if (funNum.equalsIgnoreCase(changeCard.getFunNum())) {
                        isOngoingChanged = true;
                        break;
                    }
                }
            }
            if (isOngoingChanged) {
                continue;
            }
            // A remote card with no stored counterpart, such as a newly added funNum, keeps
            // whatever state it was built with.
            DraleRiaCardEntity localCard = localCardMap.get(funNum);
            if (localCard == null) {
                continue;
            }
            remoteCard.setIsRead(localCard.getIsRead());
            remoteCard.setLastOngoingPushTime(localCard.getLastOngoingPushTime());
            remoteCard.setPushCount(localCard.getPushCount());
        }
        return remoteCards;
    }

    /**
     * Pairs remote and local cards by exact funNum and collects the remote cards whose ongoing
     * weight differs from the stored weight. Each collected card has read state, push count and
     * last push time set to zero in place, so the caller's list is changed as well as the returned
     * one. Example: remote B has weight 2 and local B has weight 1, so B is returned with all
     * three fields at zero. A remote card with the same weight, or one with no local match, is
     * left alone.
     */
    private List<DraleRiaCardEntity> resetChangedOngoingCards(List<DraleRiaCardEntity> remoteCards, List<DraleRiaCardEntity> localCards) {
        List<DraleRiaCardEntity> changedCards = new ArrayList<>();
        if (CommonUtils.isCollectionEmpty(remoteCards) || CommonUtils.isCollectionEmpty(localCards)) {
            return changedCards;
        }
        Map<String, DraleRiaCardEntity> localCardMap = new HashMap<>();
        for (DraleRiaCardEntity localCard : localCards) {
            if (StringUtils.isEmpty(localCard.getFunNum())) {
                continue;
            }
            localCardMap.put(localCard.getFunNum(), localCard);
        }
        for (DraleRiaCardEntity remoteCard : remoteCards) {
            if (remoteCard == null) {
                continue;
            }
            String funNum = remoteCard.getFunNum();
            if (StringUtils.isEmpty(funNum)) {
                continue;
            }
            DraleRiaCardEntity localCard = localCardMap.get(funNum);
            if (localCard == null) {
                continue;
            }
            if (remoteCard.getOngoingWeight() != localCard.getOngoingWeight()) {
                changedCards.add(remoteCard);
            }
        }
        for (DraleRiaCardEntity changedCard : changedCards) {
            if (changedCard == null) {
                continue;
            }
            changedCard.setIsRead(0);
            changedCard.setPushCount(0);
            changedCard.setLastOngoingPushTime(0L);
        }
        return changedCards;
    }

    /**
     * Delegates the lookup straight to the DAO singleton; the Optional is empty when the DAO finds
     * no card.
     */
    public Optional<DraleRiaCardEntity> getCardByFunNum(String funnum) {
        return DraleRiaDaoImpl.getInstance().getCardByFunNum(funnum);
    }

    public DraleRiaRespWrapper processTipsResponse(
        Optional<DraleRiaCommonEntity> localCommonOptional, boolean isSubscribe, DraleRiaTipsRespBean draleRiaRespBean) {
        // Returns one of three shapes. It returns the built wrapper when data was saved or
        // isSubscribe is true, and a wrapper from the no-argument constructor when nothing changed
        // and the caller is not subscribing.
        DraleRiaRespWrapper curDraleRiaRespWrapper;
        boolean isEmptyResp = draleRiaRespBean == null || CommonUtils.isCollectionEmpty(draleRiaRespBean.getGroups());
        // Runs for every response, including an empty or null one, before any decision about
        // saving.
        DraleRiaDaoImpl.getInstance().delOtaChangeData();
        // An empty response still builds a non-null common entity with empty maps, but it never
        // replaces stored data or changes the video cache.
        if (draleRiaRespBean == null || CommonUtils.isCollectionEmpty(draleRiaRespBean.getGroups())) {
            Logger.warn("DraleRiaBeanToModel:null param.");
            curDraleRiaRespWrapper =
                new DraleRiaRespWrapper(new DraleRiaCommonEntity(), CommonUtils.newArrayList(), CommonUtils.newHashMap(),
                        CommonUtils.newHashMap());
        } else {
            DraleRiaCommonEntity draleRiaCommonEntity = new DraleRiaCommonEntity();
            draleRiaCommonEntity.setUpdateTime(draleRiaRespBean.getUpdateTime());
            draleRiaCommonEntity.setAssemblyId(draleRiaRespBean.getAssemblyId());
            // Each entity is stamped with the current EMUI version, language and theme type, read
            // again for every entity built.
            draleRiaCommonEntity.setEmui(AppInfoUtils.getInstance().getEmuiVersion());
            draleRiaCommonEntity.setLang(AppInfoUtils.getInstance().getLanguage());
            draleRiaCommonEntity.setMotoType(DraleRiaThemeUtils.getDraleriaType());

            List<DraleRiaTipsRespBean.DraleRiaGroupBean> groups = draleRiaRespBean.getGroups();
            List<DraleRiaGroupEntity> draleRiaGroupEntities;
            if (CommonUtils.isCollectionEmpty(groups)) {
                Logger.warn("DraleRiaGroupBean:null param.");
                draleRiaGroupEntities = CommonUtils.newArrayList();
            } else {
                draleRiaGroupEntities = CommonUtils.newArrayList();
                for (DraleRiaTipsRespBean.DraleRiaGroupBean groupBean : groups) {
                    DraleRiaGroupEntity groupEntity = new DraleRiaGroupEntity();
                    groupEntity.setGroupName(groupBean.getGroupName());
                    groupEntity.setGroupIcon(groupBean.getGroupIcon());
                    groupEntity.setGroupNum(groupBean.getGroupNum());
                    groupEntity.setShowType(groupBean.getShowType());
                    groupEntity.setCardTotal(groupBean.getCardTotal());
                    groupEntity.setWeight(groupBean.getWeight());
                    groupEntity.setEmui(AppInfoUtils.getInstance().getEmuiVersion());
                    groupEntity.setLang(AppInfoUtils.getInstance().getLanguage());
                    groupEntity.setMotoType(DraleRiaThemeUtils.getDraleriaType());
                    draleRiaGroupEntities.add(groupEntity);
                }
            }
            Map<String, List<DraleRiaCardEntity>> cardEntityMap = CommonUtils.newHashMap();
            Map<String, List<DraleRiaDetailEntity>> detailEntityMap = CommonUtils.newHashMap();
            // Walks the groups a second time to build the per-group card lists, keyed by group
            // number. If two groups share a number, the later group's list replaces the earlier
            // one.
            for (DraleRiaTipsRespBean.DraleRiaGroupBean group : draleRiaRespBean.getGroups()) {
                List<DraleRiaTipsRespBean.DraleRiaCardBean> cards = group.getCards();
                String groupNum = group.getGroupNum();
                List<DraleRiaCardEntity> cardEntities;
                if (CommonUtils.isCollectionEmpty(cards)) {
                    Logger.warn("DraleRiaCardBean:null param.");
                    cardEntities = CommonUtils.newArrayList();
                } else {
                    cardEntities = CommonUtils.newArrayList();
                    for (DraleRiaTipsRespBean.DraleRiaCardBean cardBean : cards) {
                        DraleRiaCardEntity cardEntity = new DraleRiaCardEntity();
                        cardEntity.setGroupNum(groupNum);
                        cardEntity.setFeatureImageUrl(cardBean.getFeatureImageUrl());
                        cardEntity.setFeatureSubTitle(cardBean.getFeatureSubTitle());
                        cardEntity.setFeatureTitle(cardBean.getFeatureTitle());
                        cardEntity.setFeatureWeight(cardBean.getFeatureWeight());
                        cardEntity.setFunNum(cardBean.getFunNum());
                        cardEntity.setOngoingIcon(cardBean.getOngoingIcon());
                        cardEntity.setOngoingTitle(cardBean.getOngoingTitle());
                        cardEntity.setOngoingSubTitle(cardBean.getOngoingSubTitle());
                        cardEntity.setOngoingWeight(cardBean.getOngoingWeight());
                        cardEntity.setEmui(AppInfoUtils.getInstance().getEmuiVersion());
                        cardEntity.setLang(AppInfoUtils.getInstance().getLanguage());
                        cardEntity.setMotoType(DraleRiaThemeUtils.getDraleriaType());
                        cardEntities.add(cardEntity);
                    }
                }
                // A group without cards stays in the group list but gets no entry in the card map.
                if (CommonUtils.isCollectionEmpty(cardEntities)) {
                    continue;
                }
                cardEntityMap.put(group.getGroupNum(), cardEntities);
                // Detail lists are keyed by funNum alone, so two cards with the same funNum in any
                // groups keep only the details of the last one seen. Cards without details get no
                // entry.
                for (DraleRiaTipsRespBean.DraleRiaCardBean cardBean : group.getCards()) {
                    List<DraleRiaTipsRespBean.DraleRiaDetailBean> details = cardBean.getDetailInfo();
                    String funNum = cardBean.getFunNum();
                    List<DraleRiaDetailEntity> detailEntities;
                    if (CommonUtils.isCollectionEmpty(details)) {
                        Logger.warn("DraleRiaDetailBean:null param.");
                        detailEntities = CommonUtils.newArrayList();
                    } else {
                        detailEntities = CommonUtils.newArrayList();
                        for (DraleRiaTipsRespBean.DraleRiaDetailBean detailBean : details) {
                            DraleRiaDetailEntity detailEntity = new DraleRiaDetailEntity();
                            detailEntity.setFunNum(funNum);
                            detailEntity.setDetailId(detailBean.getDetailId());
                            detailEntity.setForwardIntent(detailBean.getForwardIntent());
                            detailEntity.setDetailDescription(detailBean.getDetailDescription());
                            detailEntity.setDetailPriority(detailBean.getDetailPriority());
                            detailEntity.setDetailTitle(detailBean.getDetailTitle());
                            detailEntity.setDetailResourceUrl(detailBean.getDetailResourceUrl());
                            detailEntity.setEmui(AppInfoUtils.getInstance().getEmuiVersion());
                            detailEntity.setLang(AppInfoUtils.getInstance().getLanguage());
                            detailEntity.setMotoType(DraleRiaThemeUtils.getDraleriaType());
                            detailEntities.add(detailEntity);
                        }
                    }
                    if (CommonUtils.isCollectionEmpty(detailEntities)) {
                        continue;
                    }
                    detailEntityMap.put(cardBean.getFunNum(), detailEntities);
                }
            }
            curDraleRiaRespWrapper = new DraleRiaRespWrapper(draleRiaCommonEntity, draleRiaGroupEntities, cardEntityMap, detailEntityMap);
        }

        // These are the same card objects held in the wrapper's map, so state restored onto them
        // below is what setDraleRiaDatas stores.
        List<DraleRiaCardEntity> newCards = new ArrayList<>();
        // Flattens every group's cards into one list of the same card objects, so state changes
        // made through newCards reach the wrapper.
        Map<String, List<DraleRiaCardEntity>> carCardEntityMap = curDraleRiaRespWrapper.getCarCardEntities();
        if (carCardEntityMap != null && carCardEntityMap.size() != 0) {
            for (Map.Entry<String, List<DraleRiaCardEntity>> entry : carCardEntityMap.entrySet()) {
                newCards.addAll(entry.getValue());
            }
        }
        // The stored cards come from the snapshot read before the request. With no stored data the
        // list is empty and no state is carried over.
        List<DraleRiaCardEntity> oldCards = localCommonOptional.map(GroupsToCardsMapper.INSTANCE).orElse(new ArrayList<>());
        boolean needUpdateDraleriaData = false;
        // Decides whether to save. An empty response never saves. With no stored data the response
        // always saves. Otherwise it saves when the update times differ or when ongoing content
        // has newly appeared.
        if (curDraleRiaRespWrapper.getDraleRiaCommonEntity() == null || isEmptyResp) {
            needUpdateDraleriaData = false;
        } else if (localCommonOptional.isPresent()) {
            DraleRiaCommonEntity oldCommom = localCommonOptional.get();

            boolean isAddOngoingWeight = false;
            // Ongoing content counts as added only when no stored card has an ongoing weight above
            // zero and at least one new card does. Example: all stored weights are 0, one new card
            // has weight 5, and the update time is unchanged, so the data is still saved. If
            // stored groups are empty, this stays false and only the time check decides.
            List<DraleRiaGroupEntity> oldGroupList = oldCommom.getGroups();
            if (!CommonUtils.isCollectionEmpty(oldGroupList)) {
                boolean isOldHasOngoing = false;
                for (DraleRiaGroupEntity groupEntity :oldGroupList) {
                    if (groupEntity==null){
                        continue;
                    }
                    for (DraleRiaCardEntity card : groupEntity.getCards()) {
                        if (card == null) {
                            continue;
                        }
                        if (card.getOngoingWeight() > 0) {
                            isOldHasOngoing = true;
                            break;
                        }
                    }
                    if (isOldHasOngoing) {
                        break;
                    }
                }
                Map<String, List<DraleRiaCardEntity>> mapNewEntitys = curDraleRiaRespWrapper.getCarCardEntities();
                if (mapNewEntitys != null) {
                    boolean isNewHasOngoing = false;
                    for (Map.Entry<String, List<DraleRiaCardEntity>> entrys : mapNewEntitys.entrySet()) {
                        List<DraleRiaCardEntity> draleRiaCards = entrys.getValue();
                        for (DraleRiaCardEntity card : draleRiaCards) {
                            if (card == null) {
                                continue;
                            }
                            if (card.getOngoingWeight() > 0) {
                                isNewHasOngoing = true;
                                break;
                            }
                        }
                        if (isNewHasOngoing) {
                            break;
                        }
                    }
                    isAddOngoingWeight = !isOldHasOngoing && isNewHasOngoing;
                    Logger.debug("hicarrepository isaddongoingweight is {}.", isAddOngoingWeight);
                }
            }

            // The update-time comparison is delegated to StringUtils.isSameTime; any difference it
            // reports forces a save.
            needUpdateDraleriaData = !StringUtils.isSameTime(oldCommom.getUpdateTime(), curDraleRiaRespWrapper.getDraleRiaCommonEntity().getUpdateTime())
                || isAddOngoingWeight;
        } else {
            needUpdateDraleriaData = true;
        }
        if (needUpdateDraleriaData) {
            // Carries the stored read and push state onto the new cards before they are written,
            // so a user's progress survives a refresh of unchanged cards.
            restoreCardReadState(newCards, oldCards);
            resetChangedOngoingCards(newCards, oldCards);
            // Old rows are deleted before the new wrapper is written, so the database holds only
            // the latest response and never a mix of both.
            DraleRiaDaoImpl.getInstance().deleteOldData();
            DraleRiaDaoImpl.getInstance().setDraleRiaDatas(curDraleRiaRespWrapper);
            Logger.info("DraleRiaRepository loadDraleRiaDataFromCloud success.save to db");
        }
        DraleRiaCommonEntity draleRiaCommonEntity = curDraleRiaRespWrapper.getDraleRiaCommonEntity();
        // Runs whether or not the data was saved. When the response's assembly id differs from the
        // one stored under this device's key, cached videos are cleared first and then the new id
        // is saved, so the cache is tied to one assembly. Empty responses skip this and leave the
        // cache as it is.
        if (draleRiaCommonEntity != null && !isEmptyResp) {
            String curAssId = draleRiaCommonEntity.getAssemblyId();
            String flagKey = DraleRiaThemeUtils.getDeviceKey();
            String value = CommonUtils.getSubjectPreferences().getString(flagKey);
            if (!StringUtils.isEqual(curAssId, value)) {
                VideoCacheManager.clearCacheDir();
                Logger.info("DraleRiaService request service assemblyId success,save it to sp");
                PrefsEditor subjectPrefsEditor = CommonUtils.getSubjectPreferencesEditor();
                subjectPrefsEditor.putString(flagKey, curAssId);
                subjectPrefsEditor.apply();
            }
        }
        // An unchanged result for a caller that is not subscribing becomes a bare wrapper, which
        // the filter in fetchDraleRiaTips can use to drop it.
        if (!needUpdateDraleriaData && !isSubscribe) {
            curDraleRiaRespWrapper = new DraleRiaRespWrapper();
        }
        return curDraleRiaRespWrapper;
    }

    public io.reactivex.rxjava3.core.Observable<DraleRiaRespWrapper> fetchDraleRiaTips(boolean isSubscribe) {
        // The stored entity is read when this method is called, not when the Observable is
        // subscribed, so a late subscription compares against that earlier snapshot.
        Optional<DraleRiaCommonEntity> localCommonOptional = DraleRiaDaoImpl.getInstance().getDraleRiaRespEntity();
        DraleRiaTipsReqBean draleRiaTipsReqBean = new DraleRiaTipsReqBean();
        // Each HTTP response goes through processTipsResponse and reaches subscribers only if
        // HasGroupsPredicate accepts the wrapper. The start, success and error logging hooks
        // observe the stream without changing it.
        return RetrofitClient.getInstance().create(ApiService.class).getDraleRiaTips(draleRiaTipsReqBean).map((httpDraleRiaTipsRespBean) -> {
            return processTipsResponse(localCommonOptional, isSubscribe, httpDraleRiaTipsRespBean);
        }).filter(HasGroupsPredicate.INSTANCE).doOnSubscribe(CardGroupCloudStartLogger.INSTANCE).doOnNext(CardGroupCloudSuccessLogger.INSTANCE).doOnError(CardGroupCloudErrorLogger.INSTANCE);
    }

    /**
     * A null context or an empty url gives an empty Optional without any load.
     */
    public Optional<Drawable> loadTabImage(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return Optional.empty();
        }
        Drawable tabImage = null;
        try {
            // Memory and all disk caching are enabled, so a repeated url can be served from cache.
            com.bumptech.glide.request.FutureTarget future = com.bumptech.glide.Glide.with(context).load(url).apply(new com.bumptech.glide.request.RequestOptions()
                    .placeholder(2131165341)
                    .error(2131165341)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            ).submit();
            // Blocks the calling thread until Glide finishes the request or fails.
            tabImage = (Drawable) future.get();
        } catch (ExecutionException | InterruptedException ex) {
            // A failed or interrupted load is only logged, and tabImage stays null.
            Logger.error("loadTabImageFromNetwork error ,error name is ", ex);
        } catch (Exception exception) {
            // Any other exception is logged the same way, so callers never see an exception from
            // this method.
            Logger.error("loadTabImageFromNetwork error ,error name is ", exception);
        }
        // Callers receive an empty Optional whenever the image could not be produced.
        return Optional.ofNullable(tabImage);
    }
}
