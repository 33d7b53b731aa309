/*
 * Reads device prod ids from the profile client, requests devices and cards for them over
 * Retrofit, writes the results through the device DAO, and exposes the card status for one prod id
 * as an Observable. Prod ids come through subscribeProdIds. When the profile client is already
 * connected it loads them at once. Otherwise it connects the client and lets ProfileCallback run
 * emitProdIds on a worker thread, which disconnects the client afterwards. getDevicesCards and
 * getBatchCards copy each profile's from-type onto the returned devices before subscribers see the
 * response. The one profileClient field is shared by all of these, and clearLocalData disconnects
 * it too.
 */
package com.huawei.android.tips.me.repository;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.me.bean.DeviceBean;
import com.huawei.android.tips.me.bean.DeviceCardBean;
import com.huawei.android.tips.me.bean.DeviceProfileBean;
import com.huawei.android.tips.me.bean.DevicesCardsBatchRespBean;
import com.huawei.android.tips.me.bean.DevicesCardsReqBean;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.profile.profile.DeviceProfile;

import app.util.CommonUtils;

import dev.base.profile.api.client.ProfileClient;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty;

import retrofit2.Response;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * load devices and cards info, and cache in database
 */
public class DeviceRepository {
    /**
     * Built once in the constructor from the application context. Connect, query, isConnected and
     * disconnect calls all go through this instance.
     */
    @NonNull
    private final ProfileClient profileClient;

    /**
     * Holder for the singleton, which is built when this class is first initialized.
     * ClearInvalidDevicesSource forces that by reading INSTANCE.
     */
    static class DeviceRepositoryHolder {
        static final DeviceRepository INSTANCE;

        static {
            INSTANCE = new DeviceRepository(null);
        }
    }

    /**
     * The callback argument is never stored or used, and the holder passes null.
     */
    DeviceRepository(ProfileCallback callback) {
        profileClient = new ProfileClient(AppContext.getApplication());
    }

    /**
     * The DeviceSubscribe source for uid and prodId is mapped first by FirstDeviceExtractor and
     * then by CardsStatusBuilder, which is given the reload flag.
     */
    private Observable<CardsStatusModel> viewCardsByProd(String uid, String prodId, boolean reload) {
        // This early return is not replaced by a default model, so subscribers get only
        // completion, unlike the path below.
        if (StringUtils.isEmpty(prodId)) {
            Logger.warn("prodId is empty");
            // return empty result when prodId is invalid
            return (Observable<CardsStatusModel>) (Observable) ObservableEmpty.INSTANCE;
        }
        DeviceSubscribe source = new DeviceSubscribe(uid, prodId);
        // onErrorComplete runs before defaultIfEmpty, so a failed lookup also ends with the
        // default CardsStatusModel for prodId instead of an error.
        return new ObservableCreate<>(source)
                .map(FirstDeviceExtractor.INSTANCE)
                .map(new CardsStatusBuilder(reload))
                .onErrorComplete()
                .defaultIfEmpty(new CardsStatusModel(prodId));
    }

    /**
     * Returns an empty list when test mode is off, when the user is not logged in, or when the
     * client returns null. Otherwise it queries profiles in the cloud_local_domain access group
     * and lets ProdIdCollector add entries for each profile with a non-null getProfile().
     */
    private List<DeviceProfileBean> loadProdIds() {
        Logger.debug("getProdIds");
        if (!TestModeFlag.isTestMode()) {
            Logger.warn("get prodid fail with auth failed");
            return CommonUtils.newArrayList();
        }

        int flag = LegalRepository.DEFAULT_FLAG;
        if (!LegalRepository.InstanceHolder.INSTANCE.getUserBean().isLogined()) {
            Logger.warn("user not login, do not to get prodid by profile");
            return CommonUtils.newArrayList();
        }
        List<String> accessGroup = CommonUtils.newArrayList();
        accessGroup.add("cloud_local_domain");
        // Both callers shown reach this query only with a connected client: subscribeProdIds after
        // isConnected, and emitProdIds from ProfileCallback.onConnected.
        List<DeviceProfile> profiles = profileClient.queryDeviceProfiles(true, accessGroup);

        if (profiles == null) {
            Logger.warn("profile client return null devices!");
            return CommonUtils.newArrayList();
        }

        final List<DeviceProfileBean> result = CommonUtils.newArrayList();
        for (DeviceProfile profile : profiles) {
            // Profiles whose getProfile() is null add nothing to result.
            Optional.ofNullable(profile.getProfile()).ifPresent(new ProdIdCollector(result));
        }
        Logger.info("get the prod ids size:{}", result.size());
        return result;
    }

    // emits the prod ids at once when connected, otherwise after the profile client connects
    public static void subscribeProdIds(DeviceRepository repository, ObservableEmitter emitter) {
        // All three conditions must hold. Otherwise the emitter gets an error, and the profile
        // client is neither queried nor connected.
        if (!(PrivacyUtils.isStatementAgreed()
                && AppInfoUtils.getInstance().isConfigLoaded()
                && TestModeFlag.isTestMode())) {
            Logger.warn("wait for user to confirm statement or config to load!");
            emitter.onError(new Throwable("auth or config not valid"));
            return;
        }

        // When connected, the list is emitted and completed on the calling thread. Otherwise
        // ProfileCallback finishes the emitter once the connection result arrives.
        if (repository.profileClient.isConnected()) {
            emitter.onNext(repository.loadProdIds());
            emitter.onComplete();
        } else {
            repository.profileClient.connect(new ProfileCallback(repository, emitter));
        }
    }

    /**
     * A null response, a null body or a null device list leaves everything untouched. Otherwise a
     * prodId-to-fromType map built from the profiles is given to DeviceFromTypeAssigner for each
     * device in the body.
     */
    private static void applyFromTypes(Response<DevicesCardsBatchRespBean> response,
                                       List<DeviceProfileBean> profiles) {
        if (response == null || response.body() == null || response.body().getDevices() == null) {
            return;
        }
        // Duplicate prod ids are merged by DeviceFromTypeReducer, so toMap does not throw
        // IllegalStateException on them.
        final Map fromTypes = (Map) profiles.stream()
                .collect(Collectors.toMap(DeviceProfileBean::getProdId,
                        DeviceProfileBean::getFromType, DeviceFromTypeReducer.INSTANCE));
        response.body().getDevices().forEach(new DeviceFromTypeAssigner(fromTypes));
    }

    public void saveCards(List<DeviceCardBean> cards, String lang, boolean isDoAnytime) {
        // An empty card list or an empty lang writes nothing. Null cards inside the list are
        // skipped.
        if (CommonUtils.isCollectionEmpty(cards) || StringUtils.isEmpty(lang)) {
            Logger.warn("cards or lang is null");
            return;
        }
        List<DeviceCardEntity> cardEntities = CommonUtils.newArrayList();
        for (DeviceCardBean card : cards) {
            if (card == null) {
                Logger.warn("card is null");
                continue;
            }
            // Each entity takes its prod id from its own card and shares the lang given to this
            // method.
            DeviceCardEntity cardEntity = new DeviceCardEntity(card, card.getProdId(), lang);
            cardEntities.add(cardEntity);
        }
        // 更新数据同步到数据库
        DeviceDaoImpl.getInstance().addDeviceAndCards(CommonUtils.newArrayList(),
                cardEntities, isDoAnytime);
    }

    /**
     * insert all of the card&devices to db
     * when do anytime is enabled, a missing response is still written as empty lists
     *
     * @param devicesCardsBean Cards information from the cloud
     * @param uidHash          uid hash that the profile devices are stored under
     * @param isDoAnytime      is the feature Do Anytime turned on
     */
    public void saveDevicesAndCards(DevicesCardsBatchRespBean devicesCardsBean, String uidHash, boolean isDoAnytime) {
        // 参数异常处理: 当前情况为非doAnytime,直接返回；
        // 为doAnytime时，devicesCardsBean无所谓，存在或者不存在
        if (null == devicesCardsBean && !isDoAnytime) {
            return;
        }

        // A null bean, or a null or empty device list, becomes a new empty list, so the DAO
        // receives non-null lists here. Cards below follow the same rule.
        List<DeviceBean> deviceList = (null == devicesCardsBean
                || CommonUtils.isCollectionEmpty(devicesCardsBean.getDevices()))
                ? CommonUtils.newArrayList() : devicesCardsBean.getDevices();
        List<DeviceCardBean> cardList = (null == devicesCardsBean
                || CommonUtils.isCollectionEmpty(devicesCardsBean.getCards()))
                ? CommonUtils.newArrayList() : devicesCardsBean.getCards();

        Logger.info("device size:{}, card size:{}", deviceList.size(), cardList.size());

        // 更新数据同步到数据库
        DeviceDaoImpl.getInstance().addDeviceAndCards((List<DeviceEntity>) deviceList.stream()
                        .map(new DeviceToEntityMapper(uidHash))
                        .collect(Collectors.toList()),
                (List<DeviceCardEntity>) cardList.stream().map(DeviceCardEntityMapper.INSTANCE)
                        .collect(Collectors.toList()), isDoAnytime
        );
    }

    /**
     * The local status for prodId is flat-mapped through CardsReloadMapper, which is given this
     * repository, both uids, the out-jump flag, prodId and the reload flag.
     */
    public Observable<CardsStatusModel> getCardsStatus(String uid, String prodId,
                                                         boolean isOutJump, boolean needForceReload) {
        // uid is left empty for an out jump
        String queryUid = isOutJump ? "" : uid;
        // The local lookup uses queryUid, which is empty on an out jump. CardsReloadMapper still
        // receives the real uid.
        return viewCardsByProd(queryUid, prodId, needForceReload)
                .flatMap(new CardsReloadMapper(this, uid, isOutJump, queryUid,
                        prodId, needForceReload));
    }

    /**
     * Loads the list and passes it to ListEmitterConsumer only when the emitter is non-null and
     * passes NotDisposedPredicate2. It then disconnects the profile client whether or not anything
     * was emitted.
     */
    public void emitProdIds(ObservableEmitter emitter) {
        List<DeviceProfileBean> profiles = loadProdIds();
        Optional.ofNullable(emitter)
                .filter(NotDisposedPredicate2.INSTANCE)
                .ifPresent(new ListEmitterConsumer(profiles));
        profileClient.disconnect();
    }

    /**
     * Same lookup as getCardsStatus without the out-jump handling. Each model passes through a
     * NeedRetryUpdater built from previousStatus before it reaches the subscriber.
     */
    public ObservableSource refreshCardsStatus(String uid, String prodId,
                                             boolean needForceReload, CardsStatusModel previousStatus) {
        return viewCardsByProd(uid, prodId, needForceReload)
                .doOnNext(new NeedRetryUpdater(previousStatus));
    }

    /**
     * Requests the devices for the prod ids of the given profiles.
     *
     * @param requestDevicesFrom request devices together with their cards
     * @param profiles           profiles whose prod ids are requested
     * @return observable of the response
     */
    public Observable<Response<DevicesCardsBatchRespBean>> getDevicesCards(
            boolean requestDevicesFrom, List<DeviceProfileBean> profiles) {
        // An empty profile list yields an empty observable, and no request is sent.
        if (CommonUtils.isCollectionEmpty(profiles)) {
            Logger.warn("prodids is empty");
            return (Observable<Response<DevicesCardsBatchRespBean>>) (Observable) ObservableEmpty.INSTANCE;
        }
        DevicesCardsReqBean reqBean = new DevicesCardsReqBean();
        // The request carries only the prod ids, in profile order. From-types are put back onto
        // the response devices by applyFromTypes.
        reqBean.setDevices(profiles.stream().map(DeviceProfileBean::getProdId).collect(Collectors.toList()));
        // True selects the batch devices-and-cards endpoint. False calls getDevices instead.
        if (requestDevicesFrom) {
            return RetrofitClient.getInstance().getService(NetApiService.class)
                    .getBatchDevicesCards(reqBean)
                    .doOnNext(response -> applyFromTypes(response, profiles));
        }
        return RetrofitClient.getInstance().getService(NetApiService.class).getDevices(reqBean)
                .doOnNext(response -> applyFromTypes(response, profiles));
    }

    /**
     * Works like getDevicesCards except that the false branch calls the getBatchCards endpoint.
     * With requestDevicesFrom true, both methods send the same request.
     */
    public Observable<Response<DevicesCardsBatchRespBean>> getBatchCards(
            boolean requestDevicesFrom, List<DeviceProfileBean> profiles) {
        if (CommonUtils.isCollectionEmpty(profiles)) {
            Logger.warn("profiles is empty");
            return (Observable<Response<DevicesCardsBatchRespBean>>) (Observable) ObservableEmpty.INSTANCE;
        }
        DevicesCardsReqBean reqBean = new DevicesCardsReqBean();
        reqBean.setDevices(profiles.stream().map(DeviceProfileBean::getProdId).collect(Collectors.toList()));
        if (requestDevicesFrom) {
            return RetrofitClient.getInstance().getService(NetApiService.class)
                    .getBatchDevicesCards(reqBean)
                    .doOnNext(response -> applyFromTypes(response, profiles));
        }
        return RetrofitClient.getInstance().getService(NetApiService.class).getBatchCards(reqBean)
                .doOnNext(response -> applyFromTypes(response, profiles));
    }

    /**
     * Disconnects the profile client first, then empties the device table and then the device card
     * table.
     */
    public void clearLocalData() {
        profileClient.disconnect();
        DeviceDaoImpl.getInstance().clearDeviceTbl();
        DeviceDaoImpl.getInstance().clearDeviceCardTbl();
    }
}
