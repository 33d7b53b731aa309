/*
 * Singleton facade that reaches the signed-in user through LegalRepository and device and card
 * storage through DeviceRepository. Most methods return RxJava streams built from silent sign-in
 * or database reads. The device sync path runs queryDevices, which gathers device profiles and
 * merges them in mergeDeviceProfiles. It then requests devices and hands each response to
 * handleDevicesResponse, which saves the devices and refetches changed cards. Background
 * subscriptions from that path are kept in one CompositeDisposable so resetUser can cancel them.
 * Device loading is gated on the user's isNeedReloadFromNet flag and on TestModeFlag, which
 * checkAuthOnce sets from the agreement check.
 */
package com.huawei.android.tips.me.repository;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.bean.DeviceBean;
import com.huawei.android.tips.me.bean.DeviceProfileBean;
import com.huawei.android.tips.me.bean.DevicesCardsBatchRespBean;
import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.android.tips.me.db.dao.DeviceDao;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.receiver.HwIdReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.fuseable.FuseToObservable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableToObservable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableDoAfterNext;
import io.reactivex.rxjava3.internal.operators.observable.ObservableEmpty;
import io.reactivex.rxjava3.internal.operators.observable.ObservableError;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import io.reactivex.rxjava3.internal.operators.completable.CompletableFromObservable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

public class CardsRepository {

    /**
     * Shared LegalRepository singleton; it holds the current UserBean that every user check in
     * this class reads.
     */
    private final LegalRepository userRepository;

    private final DeviceRepository deviceRepository;

    /**
     * Tracks the subscriptions started by queryDevices and by the batch card refetch in
     * handleDevicesResponse; resetUser clears it.
     */
    private final CompositeDisposable disposables;

    private CardsRepository() {
        userRepository = LegalRepository.InstanceHolder.INSTANCE;
        deviceRepository = DeviceRepository.DeviceRepositoryHolder.INSTANCE;
        disposables = new CompositeDisposable();
    }


    /**
     * 工厂方法
     *
     * @return bean
     */
    public static CardsRepository getInstance() {
        return CardsRepositoryHolder.INSTANCE;
    }

    public void clearLocalUser() {
        userRepository.agreeAllLegal();
    }

    public void signOut() {
        userRepository.agreePrivacyStatement();
    }

    /**
     * 根据prodId查询卡片信息
     *
     * @param prodId prodId
     * @return 查询结果
     */
    public Observable<List<DeviceCardEntity>> getCardsByProdId(@NonNull String prodId) {
        CardsByProdIdSubscribe onSubscribe = new CardsByProdIdSubscribe(prodId);
        // Each value emitted for the product is flat-mapped through DeviceProfileMapper, which is
        // built with the device repository, false and the same prodId.
        return new ObservableCreate<>(onSubscribe).flatMap(new DeviceProfileMapper(deviceRepository, false, prodId));
    }

    /**
     * 根据prodId加载设备信息
     *
     * @param prodId prodId
     * @return 查询结果
     */
    public Observable<List<DeviceEntity>> loadDevices(String prodId) {
        // With no signed-in hash the literal key noUser is used instead. Example: an empty uid
        // hash gives noUser, while a hash abc gives abc.
        String uidHash = StringUtils.isEmpty(userRepository.getUserBean().getUidHash())
                ? "noUser" : userRepository.getUserBean().getUidHash();
        DeviceSubscribe onSubscribe = new DeviceSubscribe(uidHash, prodId);
        Observable devices = new ObservableCreate<>(onSubscribe);
        // Results pass through DeviceListSorter before they reach the subscriber.
        return devices.map(new DeviceListSorter(deviceRepository));
    }


    /**
     * 获取状态
     *
     * @param prodId    prodId
     * @param isFromOut isFromOut
     * @return 查询结果
     */
    public Observable<CardsStatusModel> getCardsStatus(String prodId, boolean isFromOut) {
        // Calls marked as coming from outside always read under noUser, whoever is signed in.
        String uidHash = isFromOut ? "noUser" : userRepository.getUserBean().getUidHash();
        Logger.debug("isNeedReloadFromNet:{}, isFromOutJump:{}",
                getUser().isNeedReloadFromNet(), isFromOut);
        // An empty prodId fails the stream with an error instead of calling the device repository.
        if (StringUtils.isEmpty(prodId)) {
            Logger.warn("prodId could not be empty");
            Supplier<Throwable> errorSupplier = Functions.justSupplier(new Throwable("prodId is empty"));
            return new ObservableError<>(errorSupplier);
        }
        // The last argument is the inverse of isNeedReloadFromNet, so a user that needs a reload
        // gets false there.
        return deviceRepository.getCardsStatus(uidHash, prodId, isFromOut, !getUser().isNeedReloadFromNet());
    }

    /**
     * 获取登录跳转的intent
     *
     * @return intent
     */
    public SafeIntent getSignInIntent() {
        return SignInAuthRepository.SignInAuthRepositoryHolder.INSTANCE.getSafeSignInIntent();
    }

    /**
     * 获取用户，包含用户信息及登录状态
     *
     * @return 用户信息
     */
    @NonNull
    public UserBean getUser() {
        return userRepository.getUserBean();
    }

    /**
     * 获取登录状态
     *
     * @param timeout 超时时间
     * @param unit    单位
     * @return 是否已同意协议
     */
    public Observable<Boolean> checkAuthWithTimeout(long timeout, TimeUnit unit) {
        // onUserLogin runs for the signed-in user before the agreement check maps that user to a
        // Boolean.
        Observable agreedState = userRepository
                .silenceLoginWithTimeout(timeout, unit)
                .doOnNext(userRepository::onUserLogin)
                .map(userRepository::checkUserAgreed);
        Consumer onAgreeStateChanged = (Consumer<Boolean>) userRepository::onAgreeStateChanged;
        // doAfterNext calls onAgreeStateChanged only after the subscriber has received each value,
        // so the caller sees the new state first.
        return new ObservableDoAfterNext<>(agreedState, onAgreeStateChanged);
    }

    /**
     * 查询现在登录用户是否已经同意协议
     *
     * @return 回调结果
     */
    public Observable<Boolean> checkLoginStatus() {
        // Each silently signed-in user is mapped through isPushAgreed2 on the legal repository.
        return userRepository.getSilentLoginUser().map(userRepository::isPushAgreed2);
    }

    /**
     * 同步用户状态及设备
     *
     * @return 同步结果
     */
    public Completable syncUserAndDevices() {
        // Errors from silent sign-in or from the agreement mapping are replaced by
        // FalseBooleanSource, so the returned Completable does not fail because of them.
        Observable<Boolean> result = userRepository
                .getSilentLoginUser()
                .map(UserAgreedMapper2.INSTANCE)
                .onErrorResumeWith(FalseBooleanSource.INSTANCE)
                .doOnNext(agreed -> {
                    // Devices are fetched only when all four checks pass: the user agreed, the
                    // anonymous login flag is set, test mode is on and a reload from network is
                    // pending.
                    if ((Boolean) agreed && HwIdReceiver.getAnonymousLogin() && TestModeFlag.isTestMode()
                            && userRepository.getUserBean().isNeedReloadFromNet()) {
                        queryDevices();
                    }
                    // Bus message 15 is posted for every emitted value, whether or not devices
                    // were queried.
                    TipsBus.getInstance().post(new BusMsg(15, true));
                });
        // Emitted values are dropped; the Completable completes when the stream completes.
        return new CompletableFromObservable<>(result);
    }

    /**
     * 清空协议表
     *
     * @param emitter 触发器
     */
    public void clearLegalTable(ObservableEmitter emitter) {
        // Emits the clearTbl result once, then completes.
        emitter.onNext(((LegalDaoImpl) LegalDaoImpl.getInstance()).clearTbl());
        emitter.onComplete();
    }

    /**
     * 写入空的设备及卡片数据
     *
     * @param currentUser 现在登录的用户
     * @param emitter 触发器
     */
    public void addDevicesAndCards(UserBean currentUser, CompletableEmitter emitter) {
        DeviceDao dao = DeviceDaoImpl.getInstance();
        List<DeviceEntity> devices = CommonUtils.newArrayList();
        List<DeviceCardEntity> cards = CommonUtils.newArrayList();
        // Saves empty device and card lists with the flag set to true, then clears the
        // local-changed mark before completing.
        dao.addDeviceAndCards(devices, cards, true);
        currentUser.setLocalChanged(false);
        emitter.onComplete();
    }

    /**
     * 聚合设备
     *
     * @param currentUser 现在登录的用户
     * @param uidHash 现在登录用户的uid hash
     * @param profiles 设备明细
     * @return 查询结果
     */
    public ObservableSource mergeDeviceProfiles(UserBean currentUser, String uidHash, List profiles) {
        Function prodIdGetter = (Function<DeviceProfileBean, String>) DeviceProfileBean::getProdId;
        Observable result;
        // Without network the method returns an empty stream, so a caller's flatMap ends with no
        // response and profiles stays untouched.
        if (!NetUtils.isNetworkAvailable(AppContext.getApplication())) {
            Logger.warn("net is not valid, no need to process device load");
            result = ObservableEmpty.INSTANCE;
        } else {
            // When the HiCar router service is present and returns a non-blank assembly id, a
            // nearby profile for it is appended to the caller's list, which must therefore be
            // mutable.
            Optional.ofNullable(ARouter.getInstance().navigation(HiCarRouterService.class))
                    .map(HiCarRouterService::getAssemblyId).filter(NonBlankStringPredicate.INSTANCE)
                    .map(assemblyId -> DeviceProfileBean.getNearbyBean((String) assemblyId))
                    .ifPresent(profiles::add);
            List distinctProfiles;
            if (CommonUtils.isEmpty(profiles)) {
                distinctProfiles = CommonUtils.newArrayList();
            } else {
                DeviceProfileReducer reducer = DeviceProfileReducer.INSTANCE;
                // Profiles are grouped by prodId and DeviceProfileReducer picks the winner.
                // Example: PROFILE and NEARBY entries for product A plus a PROFILE entry for B
                // give two entries, A as NEARBY and B as PROFILE. The result follows the map's
                // order, not the input order.
                Map profilesByProdId = (Map) profiles.stream()
                        .collect(Collectors.toMap(prodIdGetter, ToDeviceProfileFunction.INSTANCE, reducer));
                distinctProfiles = new ArrayList<>(profilesByProdId.values());
            }
            // The caller's list is replaced in place with the merged profiles, so later steps and
            // the caller both see the de-duplicated list.
            profiles.clear();
            profiles.addAll(distinctProfiles);
            // With no profiles, empty device and card lists are written on the io scheduler; any
            // error is swallowed and the stream completes without a response.
            if (CommonUtils.isEmpty(profiles)) {
                CompletableOnSubscribe onSubscribe = emitter -> addDevicesAndCards(currentUser, emitter);
                Completable completable = new CompletableCreate(onSubscribe).subscribeOn(Schedulers.io()).onErrorComplete();
                result = completable instanceof FuseToObservable ? ((FuseToObservable) completable).fuseToObservable()
                        : new CompletableToObservable<>(completable);
            } else {
                // Otherwise the DeviceListSubscribe result is reduced to whether it is empty, and
                // that Boolean is passed to getDevicesCards along with the merged profiles; an
                // error at any step ends the stream quietly.
                List prodIdList = (List) profiles.stream().map(prodIdGetter).collect(Collectors.toList());
                DeviceListSubscribe onSubscribe = new DeviceListSubscribe(uidHash, prodIdList);
                result = new ObservableCreate<>(onSubscribe).map(list -> CommonUtils.isEmpty((List) list)).subscribeOn(Schedulers.io())
                        .flatMap(isEmpty -> deviceRepository.getDevicesCards((Boolean) isEmpty, profiles)
                                .subscribeOn(Schedulers.io()))
                        .onErrorComplete();
            }
        }
        return result;
    }

    /**
     * 处理设备响应信息
     *
     * @param currentUser 现在登录的用户
     * @param uidHash 现在登录用户的uid hash
     * @param response 响应
     */
    public void handleDevicesResponse(UserBean currentUser, String uidHash, Response response) {
        // Only a non-null successful response is processed; otherwise the else branch logs the
        // error code, or 0 when there is no response.
        if (response != null && response.isSuccessful()) {
            // The local-changed mark is cleared as soon as a successful response arrives, even if
            // it carries no devices.
            currentUser.setLocalChanged(false);
            DevicesCardsBatchRespBean respBean = (DevicesCardsBatchRespBean) response.body();
            List devices;
            // A missing body or a missing device list is treated as an empty list.
            if (respBean != null && respBean.getDevices() != null) {
                devices = respBean.getDevices();
            } else {
                devices = CommonUtils.newArrayList();
            }
            List<DeviceProfileBean> changedProfiles = CommonUtils.newArrayList();
            if (CommonUtils.isEmpty(devices)) {
                Logger.warn("devices is empty");
            } else {
                DeviceDao dao = DeviceDaoImpl.getInstance();
                String locale = LocaleUtils.getLanguage();
                // Local devices for this user and the current language, minus those
                // NotMoreTypePredicate rejects, keyed by prodId; DeviceEntityMerger resolves
                // repeated keys.
                Map localDevices = (Map) dao.getDevice(uidHash, "", locale).stream()
                        .filter(NotMoreTypePredicate.INSTANCE)
                        .collect(Collectors.toMap(DeviceEntity::getProdId, DeviceEntityIdentity.INSTANCE,
                                DeviceEntityMerger.INSTANCE));
                // Remote devices keyed by prodId; DeviceBeanReducer keeps the later bean when a
                // prodId repeats.
                Map remoteDevices = (Map) devices.stream()
                        .collect(Collectors.toMap(DeviceBean::getProdId, DeviceIdentityFunction.INSTANCE,
                                DeviceBeanReducer.INSTANCE));
                // Only products present both remotely and locally can be marked changed; a remote
                // product with no local entry is never added here.
                for (String prodId : (Set<String>) remoteDevices.keySet()) {
                    DeviceBean deviceBean = (DeviceBean) remoteDevices.get(prodId);
                    DeviceEntity entity = (DeviceEntity) localDevices.get(prodId);
                    // 本地已有且资源更新时间变化的设备需要重新拉取卡片
                    if (deviceBean != null && entity != null && (deviceBean.getResourceUpdateTime() == null
                            || entity.getUpdateTime() != deviceBean.getResourceUpdateTime().getTime())) {
                        // Example: a local update time of 1000 and a remote resource time of 2000
                        // mark the product changed, while equal times skip it and a missing remote
                        // time always counts as changed.
                        DeviceProfileBean profile = new DeviceProfileBean(prodId, deviceBean.getFromType());
                        changedProfiles.add(profile);
                    }
                }
            }
            // The save runs for every successful response, including one with an empty device
            // list, and the raw body is passed even when it is null.
            deviceRepository.saveDevicesAndCards((DevicesCardsBatchRespBean) response.body(), uidHash, true);
            // Bus message 10 is posted after the save, so listeners read the newly stored devices.
            TipsBus.getInstance().post(new BusMsg(10, true));
            Logger.info("queryCards");
            // Changed cards are refetched only when there are changed products and test mode is
            // on.
            if (CommonUtils.isEmpty(changedProfiles)) {
                Logger.warn("prodIds is empty");
            } else if (!TestModeFlag.isTestMode()) {
                Logger.warn("wait to auth");
            } else {
                // The refetch runs on the io scheduler and errors end it quietly; its subscription
                // is tracked so resetUser can cancel it.
                Disposable disposable = deviceRepository.getBatchCards(false, changedProfiles)
                        .subscribeOn(Schedulers.io())
                        .onErrorComplete()
                        .subscribe(cardsResponse -> {
                            if (cardsResponse == null) {
                                Logger.warn("response is empty");
                            } else if (!cardsResponse.isSuccessful()) {
                                Logger.warning("response failed error code:{}", cardsResponse.code());
                            } else {
                                // A successful response with no body saves an empty card list
                                // under the current language.
                                List cards = cardsResponse.body() == null
                                        ? CommonUtils.newArrayList() : cardsResponse.body().getCards();
                                deviceRepository.saveCards(cards, LocaleUtils.getLanguage(), false);
                            }
                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                disposables.add(disposable);
            }
        } else {
            Logger.warning("response is empty: {}, error code:{}", response == null,
                    response != null ? response.code() : 0);
        }
    }

    /**
     * 尝试刷新用户数据
     *
     * @return 用户信息
     */
    public Observable<UserBean> refreshUser() {
        // queryDevices is triggered for each signed-in user emitted while test mode is on and a
        // reload is pending; the user is passed on unchanged.
        return userRepository.getSilentLoginUser().doOnNext(userBean -> {
            if (TestModeFlag.isTestMode() && userRepository.getUserBean().isNeedReloadFromNet()) {
                queryDevices();
            }
        });
    }

    /**
     * @param funNum funNum
     */
    public void markRead(String funNum) {
        // Not added to disposables, so resetUser does not cancel it.
        CardsByFunNumCompletable onSubscribe = new CardsByFunNumCompletable(funNum);
        // Runs on the io scheduler with errors swallowed, and the caller gets no result.
        new CompletableCreate(onSubscribe).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    /**
     * 清理卡片表
     */
    public void clearDeviceCardTable() {
        DeviceDaoImpl.getInstance().clearDeviceCardTbl();
    }

    /**
     * @param isLocalChanged isLocalChanged
     */
    public void setLocalChanged(boolean isLocalChanged) {
        userRepository.recordPushAgreement(isLocalChanged);
    }

    /**
     * Starts a background device sync for the current user; nothing happens unless the user needs
     * a reload from network and test mode is on.
     */
    public void queryDevices() {
        Logger.info("queryDevices");
        UserBean currentUser = userRepository.getUserBean();
        if (!currentUser.isNeedReloadFromNet() || !TestModeFlag.isTestMode()) {
            // The log labels the test-mode flag as isAuthSuccess.
            Logger.warning("isLogined:{}, isUserChanged:{}, isDefaultUser:{}, isAuthSuccess{}",
                    currentUser.isLogined(),
                    currentUser.isUserChanged(),
                    currentUser.isDefaultUser(),
                    TestModeFlag.isTestMode()
            );
            return;
        }
        String uidHash = currentUser.getUidHash();
        Logger.info("queryDevices");
        // subscribeProdIds supplies the device profiles, and a failure there becomes an empty
        // list, so the merge step still runs.
        ObservableOnSubscribe onSubscribe = emitter -> DeviceRepository.subscribeProdIds(deviceRepository, emitter);
        // Each response from the merge is handled with the user and hash captured when this method
        // ran, not the ones current when the response arrives.
        Disposable disposable = new ObservableCreate<>(onSubscribe)
                .onErrorReturnItem(CommonUtils.newArrayList())
                .flatMap(profiles -> mergeDeviceProfiles(currentUser, uidHash, (List) profiles))
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
                .subscribe(response -> handleDevicesResponse(currentUser, uidHash, (Response) response),
                        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION
                );
        disposables.add(disposable);
    }

    /**
     * 清除记录
     */
    public void resetUser() {
        // The user is reset before pending syncs are cancelled; clear disposes the tracked
        // subscriptions but leaves the container usable for later ones.
        userRepository.getUserBean().reset();
        disposables.clear();
    }

    /**
     * 获取登录状态
     *
     * @param timeout 超时
     * @param unit    单位
     * @return 是否已同意协议
     */
    public Observable<Boolean> checkAuthOnce(long timeout, TimeUnit unit) {
        // After silent sign-in with a timeout, the user is mapped through UserAgreedMapper and
        // TestModeFlag is set to that result, the same flag that gates queryDevices and the card
        // refetch.
        return userRepository
                .silenceLoginWithTimeout(timeout, unit)
                //是否已经同意协议
                .map(UserAgreedMapper.INSTANCE)
                .doOnNext(agreed -> TestModeFlag.setTestMode((Boolean) agreed));
    }

    public Observable<Boolean> refreshLoginState(final boolean isLogined) {
        return userRepository.signUserAgreement(isLogined);
    }

    /**
     * 保持单例化
     *
     */
    static class CardsRepositoryHolder {
        /**
         * The holder class delays construction until getInstance is first called, and class
         * initialization makes that creation happen once.
         */
        static final CardsRepository INSTANCE = new CardsRepository();
    }

    public void logOut() {
        userRepository.agreeUserAgreement();
    }
}
