/*
 * Keeps the user's legal consent (user agreement, privacy statement, push) in step across the
 * local LegalDaoImpl table, the PrivacyUtils flags, HMS push and a remote sign request. One
 * UserBean per repository holds the login identity, a user-changed flag and a tmsReporting flag.
 * signTmsRecords sets tmsReporting, and handleTmsSignResponse or the error handlers clear it.
 * Silent login results pass through checkUserAgreeStatus, which either uploads records not yet
 * sent or, when the current versions were not agreed, runs handleLegalChange. The agree methods
 * store entities on an io thread before uploading, while revoking clears flags, turns push off and
 * wipes local user data.
 */
package com.huawei.android.tips.me.repository;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.router.service.HiCarRouterService;
import com.huawei.android.tips.common.state.AppStateNotifier;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.JumpUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.me.bean.TmsSignReqBean;
import com.huawei.android.tips.me.bean.TmsSignRespBean;
import com.huawei.android.tips.me.bean.UserBean;
import com.huawei.android.tips.me.db.dao.LegalDao;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;
import com.huawei.android.tips.me.db.entity.LegalEntity;
import com.huawei.android.tips.me.receiver.HwIdReceiver;
import com.huawei.android.tips.me.ui.NeedCheckAccountPredicate;
import com.huawei.android.tips.me.ui.PrivacyUpgradeActivity;
import com.huawei.android.tips.push.TipsHmsPush;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hmf.tasks.Task;

import app.util.CommonUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import retrofit2.Response;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LegalRepository {
    public static final int DEFAULT_FLAG = 0;

    /**
     * ThreadPoolExecutor with core size 0 and an unbounded queue starts a new worker only when
     * none is running, so callbacks run one at a time and the maximum of 5 is never reached. An
     * idle worker ends after 10 s.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0, 5, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    private LegalRepository() {
    }

    /**
     * concatWith subscribes to the upload only after the store emitter completes, so the database
     * holds the records before signing starts. The whole chain runs on an io thread, and any error
     * is swallowed by onErrorComplete.
     */
    private void saveLegalAndUpload(List<LegalEntity> list, List<TmsSignReqBean.SignReq> list2) {
        new ObservableCreate(emitter -> {
            String userHash;
            // Entities without a user hash, or tagged "noUser", take the previously stored user,
            // or "noUser" when the DAO has none.
            String preUser = ((LegalDaoImpl) LegalDaoImpl.getInstance()).getPreUser().orElse("noUser");
            for (LegalEntity legalEntity : list) {
                if (StringUtils.isEmpty(legalEntity.getUserHash()) || StringUtils.isEqual(legalEntity.getUserHash(), "noUser")) {
                    legalEntity.setUserHash(preUser);
                }
                ((LegalDaoImpl) LegalDaoImpl.getInstance()).addLegal(legalEntity);
            }
            LegalDao dao = LegalDaoImpl.getInstance();
            // After the entities are stored, the current uid hash, or "noUser" when logged out, is
            // passed to updateLegalUser.
            if (!StringUtils.isEmpty(this.userBean.getUidHash())) {
                userHash = this.userBean.getUidHash();
            } else {
                userHash = "noUser";
            }
            ((LegalDaoImpl) dao).updateLegalUser(userHash);
            emitter.onComplete();
        }).concatWith(signTmsRecords(list2)).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }

    /**
     * The checks run in this order. With no uid hash or access token, nothing is done. A new real
     * user with no records first has the default records moved over and uploaded. An upload
     * already in flight is skipped. Otherwise the stored statement and agreement records are
     * filtered and any left are signed.
     */
    private void checkTmsReportStatus() {
        Logger.info("check tms report status");
        if (StringUtils.isEmpty(this.userBean.getUidHash()) || StringUtils.isEmpty(this.userBean.getAccessToken())) {
            Logger.info("no user, no need to check tms report status");
        } else if (needsUserRecordSync()) {
            uploadDefaultUserLegal();
        } else if (this.userBean.isTmsReporting()) {
            Logger.info("Tms is reporting, no need to check tms report status");
        } else {
            // Each DAO record that passes its upload-time filter is appended to the list by its
            // collector, so the list holds zero, one or two requests.
            List<TmsSignReqBean.SignReq> newArrayList = CommonUtils.newArrayList();
            ((LegalDaoImpl) LegalDaoImpl.getInstance()).getStatementRecord(this.userBean.getUidHash()).filter(AgreementUploadTimePredicate.INSTANCE).ifPresent(new PrivacyStatementCollector(newArrayList));
            ((LegalDaoImpl) LegalDaoImpl.getInstance()).getAgreementRecord(this.userBean.getUidHash()).filter(AgreementUploadTimeFilter.INSTANCE).ifPresent(new AgreementCollector(newArrayList));
            if (CommonUtils.isCollectionEmpty(newArrayList)) {
                Logger.info("all user agree records had uploaded");
            } else if (this.userBean.isTmsReporting()) {
                Logger.info("TMS is reporting!");
            } else {
                signTmsRecords(newArrayList).subscribeOn(Schedulers.io()).subscribe();
            }
        }
    }

    /**
     * True only when a non-default user has replaced a different uid hash and the DAO holds no
     * record under the new hash.
     */
    private boolean needsUserRecordSync() {
        return !this.userBean.isDefaultUser() && this.userBean.isUserChanged() && !((LegalDaoImpl) LegalDaoImpl.getInstance()).isAnyUserRecord(this.userBean.getUidHash());
    }

    /**
     * Runs when the current user has not agreed to the current versions. If neither document was
     * agreed in an earlier version, all consent is withdrawn, the app restarts at the splash
     * screen and local user data is wiped. Otherwise an upgrade prompt is shown on DraleRia or
     * through PrivacyUpgradeActivity.
     */
    private void handleLegalChange(String uidHash) {
        Logger.info("legalChanged");
        boolean isAgreementAgreePreVer = ((LegalDaoImpl) LegalDaoImpl.getInstance()).isAgreementAgreePreVer(uidHash);
        boolean isStatementAgreePreVer = ((LegalDaoImpl) LegalDaoImpl.getInstance()).isStatementAgreePreVer(uidHash);
        if (!isAgreementAgreePreVer && !isStatementAgreePreVer) {
            PrivacyUtils.setLegalAgreed(false);
            PrivacyUtils.setPushAgreed(false);
            setPushEnabled(false);
            // 268435456 and 32768 are Intent.FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK,
            // so the splash screen starts in a fresh task.
            ARouter.getInstance().build("/launch/activity/splash").withAction("android.intent.action.MAIN").addFlags(268435456).addFlags(32768).navigation();
            resetUserData();
        } else if (isAgreementAgreePreVer || isStatementAgreePreVer) {
            AppStateNotifier.notifyChanged(AppContext.getApplication());
            Application application = AppContext.getApplication();
            int defaultValue = PrivacyUpgradeActivity.DEFAULT_VALUE;
            if (application == null) {
                return;
            }
            if (!isAgreementAgreePreVer && !isStatementAgreePreVer) {
                return;
            }
            // A null or empty activity list counts as needing the dialog; otherwise
            // NeedCheckAccountPredicate decides. When no dialog is needed, the cards user is reset
            // and setLegalChangeShowing is not called.
            if (!((Boolean) Optional.ofNullable(AppContext.getActivities()).filter(list -> !list.isEmpty()).map(NeedCheckAccountPredicate.INSTANCE).orElse(true)).booleanValue()) {
                Logger.warn("current item is no need show legal change dialog");
                CardsRepository.getInstance().resetUser();
                return;
            }
            // Set before either DraleRia or the phone activity is started.
            PrivacyUtils.setLegalChangeShowing(true);
            // The HiCar router service may not exist. It is null in that case, and the phone
            // activity path is taken.
            HiCarRouterService service = ARouter.getInstance().navigation(HiCarRouterService.class);
            boolean shownOnDraleRia = false;
            if (service != null) {
                boolean hasChange = true;
                boolean isPrivacyChange;
                boolean isUserAgreementChange;
                if (isAgreementAgreePreVer && isStatementAgreePreVer) {
                    service.confirmUserAgreementChange(true);
                    service.confirmPrivacyStatementChange(true);
                    isPrivacyChange = true;
                    isUserAgreementChange = true;
                } else if (isAgreementAgreePreVer) {
                    service.confirmUserAgreementChange(true);
                    isPrivacyChange = false;
                    isUserAgreementChange = true;
                } else if (isStatementAgreePreVer) {
                    service.confirmPrivacyStatementChange(true);
                    isPrivacyChange = true;
                    isUserAgreementChange = false;
                } else {
                    Logger.info("there is no legal change");
                    hasChange = false;
                    isPrivacyChange = false;
                    isUserAgreementChange = false;
                }
                // The DraleRia toast is used only while its activity is alive. Otherwise the phone
                // activity below is started, even though the confirm calls above were already
                // made.
                if (hasChange && service.isDraleRiaActivityAlive()) {
                    ARouter.getInstance().build("/draleria/activity/toast").withBoolean("isPrivacyChange", isPrivacyChange).withBoolean("isUserAgreementChange", isUserAgreementChange).navigation();
                    shownOnDraleRia = true;
                }
            }
            if (!shownOnDraleRia) {
                // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP. The extra is 0 when both documents
                // had earlier agreement, 1 for the agreement only and 2 for the statement only.
                Intent intent = new Intent().setClass(application, PrivacyUpgradeActivity.class).setPackage(DeviceUtils2.getPackageName()).addFlags(536870912);
                if (isAgreementAgreePreVer && isStatementAgreePreVer) {
                    intent.putExtra("PrivacyUpgradeActivity", 0);
                } else if (isAgreementAgreePreVer) {
                    intent.putExtra("PrivacyUpgradeActivity", 1);
                } else {
                    intent.putExtra("PrivacyUpgradeActivity", 2);
                }
                JumpUtils.startActivity(application, intent);
            }
        }
    }

    /**
     * There are three outcomes. With no access token, the TrueEmitter source is returned. When the
     * network type is UNKNOWN, EmptyLegalSource emits false. Otherwise a sign request carrying the
     * given list is built for the current uid hash.
     */
    private Observable<Boolean> signTmsRecords(List<TmsSignReqBean.SignReq> list) {
        String accessToken = this.userBean.getAccessToken();
        if (StringUtils.isEmpty(accessToken)) {
            Logger.warn("user not valid.default success");
            return new ObservableCreate<>(TrueEmitter.INSTANCE);
        } else if (NetUtils.getNetworkType(AppContext.getApplication()) == NetUtils.NetWorkType.UNKNOWN) {
            Logger.warn("net not valid");
            return new ObservableCreate<>(EmptyLegalSource.INSTANCE);
        } else {
            // The flag is set when the observable is built, before anyone subscribes, so
            // checkTmsReportStatus skips new uploads until the response or an error handler clears
            // it.
            this.userBean.setTmsReporting(true);
            TmsSignReqBean tmsSignReqBean = new TmsSignReqBean();
            tmsSignReqBean.setUuidHash(this.userBean.getUidHash());
            tmsSignReqBean.getSignInfo().addAll(list);
            // Errors from the request and from the mapping each go through a predicate built with
            // this repository. Where it returns true, RxJava completes the stream with no value
            // instead of failing it.
            return RetrofitClient.getInstance().getService(NetApiService.class).tmsSignReq("as.user.sign", accessToken, JsonUtils.toJson(tmsSignReqBean)).onErrorComplete(new ErrorLoggingFilter(this)).map(response -> handleTmsSignResponse(tmsSignReqBean, (Response) response)).onErrorComplete(new ErrorLoggingPredicate(this));
        }
    }

    /**
     * Clears the in-memory user, local device data and the legal table. It also drops the
     * anonymous-login flag, then notifies app state listeners so they see the wiped state.
     */
    private void resetUserData() {
        this.userBean.reset();
        DeviceRepository.DeviceRepositoryHolder.INSTANCE.clearLocalData();
        ((LegalDaoImpl) LegalDaoImpl.getInstance()).clearTbl();
        HwIdReceiver.setAnonymousLogin(false);
        AppStateNotifier.notifyChanged(AppContext.getApplication());
    }

    /**
     * Writes agreement, statement and push entities with the same agreed value. They are tagged
     * with the uid hash when one exists; otherwise each keeps its factory default hash.
     */
    private void saveLegalAgreements(boolean agreed) {
        PrivacyUtils.setLegalAgreed(agreed);
        LegalDaoImpl legalDaoImpl = (LegalDaoImpl) LegalDaoImpl.getInstance();
        String uidHash = this.userBean.getUidHash();
        LegalEntity legalAgreement = LegalEntity.legalAgreement();
        LegalEntity legalStatement = LegalEntity.legalStatement();
        LegalEntity legalPush = LegalEntity.legalPush();
        legalAgreement.setIsAgree(agreed);
        legalStatement.setIsAgree(agreed);
        legalPush.setIsAgree(agreed);
        if (!StringUtils.isEmpty(uidHash)) {
            legalAgreement.setUserHash(uidHash);
            legalStatement.setUserHash(uidHash);
            legalPush.setUserHash(uidHash);
        }
        legalDaoImpl.addLegal(legalAgreement);
        legalDaoImpl.addLegal(legalStatement);
        legalDaoImpl.addLegal(legalPush);
        // The push row was just written with the same value, so with agreed false push is always
        // recorded as false. With agreed true, the DAO's answer for the current user decides.
        recordPushAgreement(agreed && ((LegalDaoImpl) LegalDaoImpl.getInstance()).isPushAgreed(this.userBean.getUidHash()));
    }

    /**
     * synchronized so that a concurrent checkUserAgreeStatus never sees a half-updated user.
     */
    private synchronized void updateUserInfo(@NonNull UserBean userBean) {
        this.userBean.setAccessToken(userBean.getAccessToken());
        this.userBean.setLogined(userBean.isLogined());
        // Computed before setUidHash overwrites the old hash. For example, an old "noUser" against
        // a new real hash gives true, and the same hash twice gives false.
        this.userBean.setUserChanged(!StringUtils.isEqual(this.userBean.getUidHash(), userBean.getUidHash()));
        this.userBean.setUidHash(userBean.getUidHash());
        this.userBean.setNickName(userBean.getNickName());
        this.userBean.setPhotoUrl(userBean.getPhotoUrl());
    }

    /**
     * Moves every local record to the real uid hash, then signs both documents as agreed in the
     * background.
     */
    private void uploadDefaultUserLegal() {
        Logger.info("Update def user to real user");
        ((LegalDaoImpl) LegalDaoImpl.getInstance()).updateLegalUser(this.userBean.getUidHash());
        List<TmsSignReqBean.SignReq> newArrayList = CommonUtils.newArrayList();
        newArrayList.add(TmsSignReqBean.SignReq.getUserAgreement(true));
        newArrayList.add(TmsSignReqBean.SignReq.getPrivacyStatement(true));
        signTmsRecords(newArrayList).subscribeOn(Schedulers.io()).subscribe();
    }

    private void setPushEnabled(boolean enabled) {
        // Stores 1 or 0 in the per-user secure setting before push is switched in either
        // direction.
        CommonUtils.putSecureSettingForUser(AppContext.getApplication(), "tips_notification_enabled", enabled ? 1 : 0);
        if (enabled) {
            TipsHmsPush.getInstance().init(AppContext.getApplication(), true);
            // TipsHmsPush is initialised before turnOnPush is called. The completion listener runs
            // on the shared executor.
            HmsMessaging.getInstance(AppContext.getApplication()).turnOnPush().addOnCompleteListener(executor, PushEnableListener.INSTANCE);
            return;
        }
        // When disabling, the push id is deleted asynchronously, alongside turning push off.
        TipsHmsPush.getInstance().asyncDelPushId();
        HmsMessaging.getInstance(AppContext.getApplication()).turnOffPush().addOnCompleteListener(executor, PushDisableListener.INSTANCE);
    }

    /**
     * Holder class, so the singleton is created on first use of InstanceHolder. The constructor is
     * private.
     */
    static class InstanceHolder {
        static final LegalRepository INSTANCE = new LegalRepository();
    }

    @NonNull
    private final UserBean userBean = new UserBean();

    /**
     * When agreed is true, the local agreement, statement and push rows are written before the
     * upload is built. Both documents are then signed with the agreed value, and each result goes
     * to ReloadTriggerMapper together with agreed.
     */
    public Observable<Boolean> signUserAgreement(boolean agreed) {
        if (agreed) {
            saveLegalAgreements(true);
        }
        List<TmsSignReqBean.SignReq> newArrayList = CommonUtils.newArrayList();
        newArrayList.add(TmsSignReqBean.SignReq.getUserAgreement(agreed));
        newArrayList.add(TmsSignReqBean.SignReq.getPrivacyStatement(agreed));
        return signTmsRecords(newArrayList).flatMap(new ReloadTriggerMapper(this, agreed));
    }

    /**
     * Stores only the user agreement as agreed for the current uid hash, then signs it through
     * saveLegalAndUpload.
     */
    public void agreeUserAgreement() {
        List<LegalEntity> newArrayList = CommonUtils.newArrayList();
        LegalEntity legalAgreement = LegalEntity.legalAgreement();
        legalAgreement.setUserHash(this.userBean.getUidHash());
        legalAgreement.setIsAgree(true);
        newArrayList.add(legalAgreement);
        List<TmsSignReqBean.SignReq> newArrayList2 = CommonUtils.newArrayList();
        newArrayList2.add(TmsSignReqBean.SignReq.getUserAgreement(true));
        saveLegalAndUpload(newArrayList, newArrayList2);
    }

    /**
     * Stores the statement and agreement as agreed and signs both in one request.
     */
    public void agreeAllLegal() {
        List<LegalEntity> newArrayList = CommonUtils.newArrayList();
        LegalEntity legalStatement = LegalEntity.legalStatement();
        legalStatement.setUserHash(this.userBean.getUidHash());
        legalStatement.setIsAgree(true);
        newArrayList.add(legalStatement);
        LegalEntity legalAgreement = LegalEntity.legalAgreement();
        legalAgreement.setUserHash(this.userBean.getUidHash());
        legalAgreement.setIsAgree(true);
        newArrayList.add(legalAgreement);
        List<TmsSignReqBean.SignReq> newArrayList2 = CommonUtils.newArrayList();
        newArrayList2.add(TmsSignReqBean.SignReq.getUserAgreement(true));
        newArrayList2.add(TmsSignReqBean.SignReq.getPrivacyStatement(true));
        saveLegalAndUpload(newArrayList, newArrayList2);
    }

    /**
     * Stores only the privacy statement as agreed and signs it.
     */
    public void agreePrivacyStatement() {
        List<LegalEntity> newArrayList = CommonUtils.newArrayList();
        LegalEntity legalStatement = LegalEntity.legalStatement();
        legalStatement.setUserHash(this.userBean.getUidHash());
        legalStatement.setIsAgree(true);
        newArrayList.add(legalStatement);
        List<TmsSignReqBean.SignReq> newArrayList2 = CommonUtils.newArrayList();
        newArrayList2.add(TmsSignReqBean.SignReq.getPrivacyStatement(true));
        saveLegalAndUpload(newArrayList, newArrayList2);
    }

    @NonNull
    public UserBean getUserBean() {
        return this.userBean;
    }

    Observable<UserBean> silenceLoginWithTimeout(long timeout, TimeUnit timeUnit) {
        ObservableOnSubscribe<UserBean> onSubscribe = this::silenceLogin;
        // onErrorResumeWith catches any error, not just the timeout. The fallback emits a fresh
        // default UserBean and leaves the repository's own userBean untouched.
        return new ObservableCreate<>(onSubscribe).timeout(timeout, timeUnit).onErrorResumeWith(new Observable<UserBean>() {
            // Fallback when silent login times out: emit a default user.
            @Override
            protected void subscribeActual(Observer<? super UserBean> observer) {
                if (observer == null) {
                    Logger.warn("observer null!");
                    return;
                }
                UserBean userBean = new UserBean();
                userBean.setDefUser();
                observer.onNext(userBean);
                observer.onComplete();
            }
        });
    }

    public void onUserLogin(UserBean userBean) {
        HwIdReceiver.setAnonymousLogin(false);
        updateUserInfo(userBean);
    }

    /**
     * Returns true when the user has agreed now or agreed either document in an earlier version.
     * For example, not agreed now but statement agreed before gives true. The in-memory user is
     * kept only when logged in and agreed now; otherwise it is reset.
     */
    public Boolean checkUserAgreed(UserBean userBean) {
        String uidHash = userBean.getUidHash();
        boolean isUserAgreed = ((LegalDaoImpl) LegalDaoImpl.getInstance()).isUserAgreed(uidHash);
        TestModeFlag.setTestMode(isUserAgreed);
        boolean isPreAgree = true;
        if (!isUserAgreed && !((LegalDaoImpl) LegalDaoImpl.getInstance()).isAgreementAgreePreVer(uidHash) && !((LegalDaoImpl) LegalDaoImpl.getInstance()).isStatementAgreePreVer(uidHash)) {
            isPreAgree = false;
        }
        Logger.infoFormat("isAgreed:{}, isPreAgree:{}", Boolean.valueOf(isUserAgreed), Boolean.valueOf(isPreAgree));
        if (this.userBean.isLogined() && isUserAgreed) {
            Logger.info("keep user for device load!");
            if (needsUserRecordSync()) {
                uploadDefaultUserLegal();
            }
        } else {
            this.userBean.reset();
        }
        return Boolean.valueOf(isPreAgree);
    }

    /**
     * Only a false value acts. A null argument throws NullPointerException when unboxed.
     */
    public void onAgreeStateChanged(Boolean agreed) {
        if (!agreed) {
            PrivacyUtils.setLegalAgreed(false);
            PrivacyUtils.setPushAgreed(false);
            setPushEnabled(false);
            resetUserData();
        }
    }

    /**
     * Reads the push consent stored under the repository's own uid hash.
     */
    public Boolean isPushAgreed2(UserBean userBean) {
        return ((LegalDaoImpl) LegalDaoImpl.getInstance()).isPushAgreed(this.userBean.getUidHash());
    }

    /**
     * User info is updated first, then the rest runs under the lock. An unchanged user only gets
     * the upload check. A changed user who has not agreed turns test mode off, and runs
     * handleLegalChange if legal was agreed app-wide. A changed, agreed "noUser" does nothing, and
     * any other agreed user gets the upload check.
     */
    public void checkUserAgreeStatus(UserBean userBean) {
        updateUserInfo(userBean);
        synchronized (this) {
            if (!this.userBean.isUserChanged()) {
                Logger.info("use not change, no need to checkUserAgreeStatus.");
                checkTmsReportStatus();
                return;
            }
            String uidHash = this.userBean.getUidHash();
            if (!((LegalDaoImpl) LegalDaoImpl.getInstance()).isUserAgreed(uidHash)) {
                TestModeFlag.setTestMode(false);
                if (PrivacyUtils.isLegalAgreed()) {
                    handleLegalChange(uidHash);
                }
            } else if (StringUtils.isEqual("noUser", this.userBean.getUidHash())) {
                Logger.info("defUser No need to check Update Uid or check Tms Report Status");
            } else {
                checkTmsReportStatus();
            }
        }
    }

    /**
     * Refusal is stored only when the user declined and the result is true. The result is emitted
     * once, then the emitter completes.
     */
    public void emitAgreeResult(boolean agreed, Boolean result, ObservableEmitter emitter) {
        if (!agreed && result.booleanValue()) {
            saveLegalAgreements(false);
        }
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * Stores the push row, then switches HMS push and the secure setting to match before
     * completing.
     */
    public void savePushAgreement(boolean agreed, CompletableEmitter emitter) {
        LegalDaoImpl legalDaoImpl = (LegalDaoImpl) LegalDaoImpl.getInstance();
        String uidHash = this.userBean.getUidHash();
        LegalEntity legalPush = LegalEntity.legalPush();
        legalPush.setIsAgree(agreed);
        if (!StringUtils.isEmpty(uidHash)) {
            legalPush.setUserHash(uidHash);
        }
        legalDaoImpl.addLegal(legalPush);
        setPushEnabled(agreed);
        emitter.onComplete();
    }

    /**
     * Logs the error and clears tmsReporting so later checks can upload again. Returning false
     * keeps the error from being turned into completion.
     */
    public boolean onTmsReportError(Throwable throwable) {
        Logger.error("reportTms", throwable);
        this.userBean.setTmsReporting(false);
        return false;
    }

    public Boolean handleTmsSignResponse(TmsSignReqBean tmsSignReqBean, Response response) {
        // Cleared first, so every path below releases the in-flight flag.
        this.userBean.setTmsReporting(false);
        if (response == null) {
            Logger.warn("response is null!");
            return false;
        }
        okhttp3.Headers headers = response.headers();
        boolean success = true;
        // A non-empty NSP_STATUS header means a gateway error and returns false before the HTTP
        // status or body is read.
        if (headers == null || StringUtils.isEmpty(headers.get("NSP_STATUS"))) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger.errorFormat("http errorCode:{}", Integer.valueOf(response.code()));
                success = false;
            } else {
                Logger.infoFormat("tms response code:{}", ((TmsSignRespBean) response.body()).getErrorCode());
                if (((TmsSignRespBean) response.body()).isSuccess()) {
                    // Only on a successful body is each signed document's upload time recorded.
                    // Its agreement type id is mapped back to a LegalType.
                    for (TmsSignReqBean.SignReq signReq : tmsSignReqBean.getSignInfo()) {
                        ((LegalDaoImpl) LegalDaoImpl.getInstance()).updateUploadTime(tmsSignReqBean.getUuidHash(), LegalEntity.LegalType.fromId(signReq.getAgrType()));
                    }
                } else {
                    success = false;
                }
            }
            return success;
        }
        Logger.errorFormat("errorCode from pgw: {}", headers.get("NSP_STATUS"));
        return false;
    }

    /**
     * Same as onTmsReportError but without logging: it clears the flag and returns false.
     */
    public boolean onTmsSignError(Throwable throwable) {
        this.userBean.setTmsReporting(false);
        return false;
    }

    /**
     * A clone of the current user is handed to both callbacks, so they work on a snapshot. Success
     * and failure listeners run on the shared executor and both receive the emitter.
     */
    public void silenceLogin(ObservableEmitter emitter) {
        Logger.info("silenceLogin");
        UserBean clone = this.userBean.clone();
        Task querySilentSignIn = SignInAuthRepository.SignInAuthRepositoryHolder.INSTANCE.querySilentSignIn();
        ExecutorService callbackExecutor = executor;
        querySilentSignIn.addOnSuccessListener(callbackExecutor, new AuthSuccessCallback(this, clone, emitter));
        querySilentSignIn.addOnFailureListener(callbackExecutor, new SignFailureListener(this, clone, emitter));
    }

    public Observable<UserBean> getSilentLoginUser() {
        ObservableOnSubscribe<UserBean> onSubscribe = this::silenceLogin;
        // Each emitted login result passes through checkUserAgreeStatus first. The repository's
        // own userBean is then emitted in place of that result.
        return new ObservableCreate<>(onSubscribe).doOnNext(this::checkUserAgreeStatus).map(bean -> this.userBean);
    }

    /**
     * The PrivacyUtils flag is set at once on the calling thread. The database write and push
     * switch run on an io thread, and their errors are swallowed.
     */
    public void recordPushAgreement(boolean agreed) {
        PrivacyUtils.setPushAgreed(agreed);
        CompletableOnSubscribe onSubscribe = emitter -> savePushAgreement(agreed, emitter);
        new CompletableCreate(onSubscribe).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }
}
