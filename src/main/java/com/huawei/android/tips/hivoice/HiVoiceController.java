/*
 * Takes a fun number from an Intent, looks it up, and answers through the registered
 * ISettingsServiceCallback with a JSON string put in a Bundle under "manualtip_result". If the
 * privacy statement is not yet agreed, it stores the number, sends a confirmation reply, and waits
 * on the TipsBus for handleConfirmStatement to continue. Otherwise it initializes the app and runs
 * the user auth check, which routes to queryFunNumFromCloud (home-page and "invalid" shortcuts,
 * then handleQueryOther) or to queryFunNumFromDb. Each lookup ends in respFunNumIsExist or
 * respFunNumIsNotExist, and lookup failures also report a HIVOICE_QUERY_FAIL event. Replies pass
 * through respHiVoice under a read lock, while setCallback swaps the callback under the write
 * lock; until a callback is set, replies are dropped.
 */
package com.huawei.android.tips.hivoice;

import app.util.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.ThreadMode;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.card.load.CardGroupLoader;
import com.huawei.android.tips.common.card.load.CardQueryObservable;
import com.huawei.android.tips.common.card.load.ResourceFetcher;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.data.bean.ResourceRespBean;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.init.AppInitializer;
import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.TextFormatUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.hivoice.ISettingsServiceCallback;
import com.huawei.secure.android.common.intent.SafeIntent;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Answers HiVoice queries for tips by their fun number.
 *
 */
public class HiVoiceController {
    /**
     * Found and not-found replies both send this value, so hasFunNum, not errorCode, tells the two
     * outcomes apart.
     */
    private static final int DEFAULT_ERROR_CODE = 1;
    private static final String STRING_FUN_NUM = "funNum";
    /**
     * queryFunNumFromCloud answers this value as found without any lookup, and the reply to a
     * declined statement uses it as its fun number.
     */
    private static final String STRING_HOME_PAGE = "homePage";
    private static final String STR_ACTION_LICENSE = "com.huawei.emuimanual.ACTION_LISENCE";
    private static final String STR_ACTION_VIEW_TIPS = "com.huawei.emuimanual.ACTION_VIEW_TIPS";
    private static final String STR_ACTIVITY_HOME = "com.huawei.android.tips.HomePageActivity";
    private static final String STR_CONFIRM_MSG = "我需要获得相关服务授权，点击“同意”后将为你呈现技巧介绍。";
    private static final String STR_WELCOME_MSG = "好的，我带你去玩机技巧看看吧。";
    private static final String STR_CLICK_ENTER_HIGHLIGHT_TEXT = "了解其他更多技巧";
    private static final String STR_NOT_FUND_FUN_NUM = "我暂时找不到相关内容，试试去了解其他更多技巧吧。";
    private static final String STR_NOT_CONFIRM_STATEMENT = "好的。你也可以通过点击进入玩机技巧应用，了解更多实用功能。";
    private static final String STR_ERROR_CODE = "errorCode";
    private static final String STR_MSG_ID = "msgId";
    private static final String STR_MSG_ID_VAL = "1";
    private static final String STR_HAS_FUN_NUM = "hasFunNum";
    private static final String STR_TEXT_RESPONSE = "textResponse";
    private static final String STR_TTS_RESPONSE = "ttsResponse";
    private static final String STR_IS_FINISH = "isFinish";
    /**
     * Bundle key under which every reply's JSON string is put.
     */
    private static final String STR_MANUAL_TIP_RESULT = "manualtip_result";
    private static final String STR_VIEW_TYPE = "viewType";
    private static final String STR_ROBOT_MESSAGE = "robotMessage";
    private static final String STR_HYPER_LINK = "hyperlink";
    private static final CardGroupLoader CARD_REPOSITORY = new CardGroupLoader();
    /**
     * Used only on the test-mode path of handleQueryOther.
     */
    private final ResourceFetcher resourceRepository;
    /**
     * Guards callback, because replies can be sent from io scheduler threads while setCallback
     * runs on another thread.
     */
    private final ReentrantReadWriteLock lock;
    private ISettingsServiceCallback callback;
    /**
     * Set while a statement confirmation is pending and read by handleConfirmStatement; a second
     * unconfirmed request overwrites it, so only the latest number is answered.
     */
    private String requestFunNum = "";

    public HiVoiceController() {
        this.resourceRepository = new ResourceFetcher();
        this.lock = new ReentrantReadWriteLock();
    }

    /**
     * Looks the fun number up in the local cards, or in the resource repository when the flag is set.
     */
    private void handleQueryOther(final String funNum) {
        // Outside test mode the local card query runs on the io scheduler; in test mode the lookup
        // goes to resourceRepository instead.
        if (!TestModeFlag.isTestMode()) {
            final CardQueryObservable cardQuery = new CardQueryObservable(funNum);
            // onErrorComplete follows doOnError because the error has already been answered and
            // reported; swallowing it keeps the bare subscribe() from passing it to RxJava's
            // global error handler.
            new ObservableCreate<>(cardQuery).subscribeOn(Schedulers.io()).doOnNext(
                optional -> {
                    if (optional.isPresent()) {
                        respFunNumIsExist(funNum, STR_WELCOME_MSG);
                    } else {
                        respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                        BdEventBuilder builder = BdEventFactory.create(BdEventType.HIVOICE_QUERY_FAIL);
                        builder.setId(funNum);
                        builder.report();
                    }
                }).doOnError(
                throwable -> {
                    Logger.logError("fail query card.{}", throwable.getClass().getSimpleName());
                    respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                    BdEventBuilder builder = BdEventFactory.create(BdEventType.HIVOICE_QUERY_FAIL);
                    builder.setId(funNum);
                    builder.report();
                }).onErrorComplete().subscribe();
            return;
        }
    resourceRepository.fetchResourceByFunNum(funNum).subscribeOn(Schedulers.io()).doOnNext(
        (ResourceRespBean bean) -> {
            // A null bean and a bean whose funNum fails StringUtils.isMatch against the request
            // both give the not-found reply.
            if ((bean == null) || !StringUtils.isMatch(funNum, bean.getFunNum())) {
                respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                BdEventBuilder builder = BdEventFactory.create(BdEventType.HIVOICE_QUERY_FAIL);
                builder.setId(funNum);
                builder.report();
                return;
            }
                respFunNumIsExist(funNum, STR_WELCOME_MSG);
        }).doOnError(
        throwable -> {
            Logger.logError("fail get resource.{}", throwable.getClass().getSimpleName());
            respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
            BdEventBuilder builder = BdEventFactory.create(BdEventType.HIVOICE_QUERY_FAIL);
            builder.setId(funNum);
            builder.report();
        }).onErrorComplete().subscribe();
    }

    /**
     * Asks the LegalProvider for the auth result asynchronously; with no provider, or when the
     * check errors, the test-mode flag is used as the result.
     */
    private void handleUserAuthCheck(final String funNum) {
        final Optional<LegalProvider> providerOptional = CommonUtils.getLegalProvider();
        if (providerOptional.isPresent()) {
            providerOptional.get().userAuthCheck().doOnNext(
                    (Boolean bool) -> handleUserAuthCheck(funNum, bool)).doOnError((Throwable err) -> handleUserAuthCheck(funNum, TestModeFlag.isTestMode())).onErrorComplete().subscribe();
            return;
        } else {
            handleUserAuthCheck(funNum, TestModeFlag.isTestMode());
        }
    }

    /**
     * True goes to queryFunNumFromCloud with its home-page and invalid-type checks; false goes
     * straight to the local card query.
     */
    private void handleUserAuthCheck(final String funNum, final boolean bool) {
        if (bool) {
            queryFunNumFromCloud(funNum);
        } else {
            queryFunNumFromDb(funNum);
        }
    }

    private void initApp() {
        AppInitializer.init();
    }

    /**
     * Answers the home page directly and rejects fun numbers marked invalid before querying further.
     */
    private void queryFunNumFromCloud(final String funNum) {
        if (StringUtils.isEqual(funNum, STRING_HOME_PAGE)) {
            respFunNumIsExist(funNum, STR_WELCOME_MSG);
            return;
        }
        // Only a status equal to "invalid" short-circuits to the not-found reply; every other
        // status falls through to handleQueryOther.
        final String status = ResourceManager.getInstance().getResourceType(funNum);
        if (StringUtils.isEqual(status, "invalid")) {
            respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
            BdEventBuilder builder = BdEventFactory.create(BdEventType.HIVOICE_QUERY_FAIL);
            builder.setId(funNum);
            builder.report();
            return;
        }
        handleQueryOther(funNum);
    }

    /**
     * Unlike handleQueryOther, no scheduler is applied here, so the query is subscribed on the
     * calling thread.
     */
    private void queryFunNumFromDb(final String funNum) {
        final CardQueryObservable cardQuery = new CardQueryObservable(funNum);
        new ObservableCreate<>(cardQuery).doOnNext(
            optional -> {
                if (optional.isPresent()) {
                    respFunNumIsExist(funNum, STR_WELCOME_MSG);
                } else {
                    respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
                    BdEventBuilder builder = BdEventFactory.create(BdEventType.HIVOICE_QUERY_FAIL);
                    builder.setId(funNum);
                    builder.report();
                }
            }).doOnError(
        throwable -> {
            Logger.logError("queryFunNumFromDb fail {}", throwable.getClass().getSimpleName());
            respFunNumIsNotExist(funNum, STR_NOT_FUND_FUN_NUM, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
            BdEventBuilder builder = BdEventFactory.create(BdEventType.HIVOICE_QUERY_FAIL);
            builder.setId(funNum);
            builder.report();
        }).onErrorComplete().subscribe();
    }

    /**
     * The found reply is built from an insertion-ordered map rather than HiVoiceRespBean, carries
     * no hyperlink, uses viewType "robotMessage", and sends welcomeMsg as both display text and
     * speech text.
     */
    private void respFunNumIsExist(final String funNum, final String welcomeMsg) {
        final LinkedHashMap<String, Object> map = CommonUtils.newLinkedHashMap();
        map.put(STR_ERROR_CODE, DEFAULT_ERROR_CODE);
        map.put(STR_MSG_ID, STR_MSG_ID_VAL);
        map.put(STR_HAS_FUN_NUM, true);
        map.put(STRING_FUN_NUM, funNum);
        map.put(STR_TEXT_RESPONSE, welcomeMsg);
        map.put(STR_TTS_RESPONSE, welcomeMsg);
        map.put(STR_IS_FINISH, true);
        map.put(STR_VIEW_TYPE, STR_ROBOT_MESSAGE);
        final String jsonString = JsonUtils.toJsonString(map);
        final Bundle bundle = new Bundle();
        bundle.putCharSequence(STR_MANUAL_TIP_RESULT, jsonString);
        respHiVoice(bundle, "fail resp fun num is exist.RemoteException");
    }

    /**
     * spokenResponse goes into the hyperlink's highlight text, not into ttsResponse; both
     * textResponse and ttsResponse carry textResponse, and the link's action and extra point at
     * the home activity.
     */
    private void respFunNumIsNotExist(final String funNum, final String textResponse, final String spokenResponse) {
        final HiVoiceRespBean bean = new HiVoiceRespBean();
        bean.setErrorCode(DEFAULT_ERROR_CODE);
        bean.setMsgId(STR_MSG_ID_VAL);
        bean.setHasFunNum(false);
        bean.setFunNum(funNum);
        bean.setTextResponse(textResponse);
        bean.setTtsResponse(textResponse);
        bean.setFinish(true);
        bean.setViewType(STR_HYPER_LINK);
        HiVoiceRespBean.Hyperlink hyperlink = new HiVoiceRespBean.Hyperlink();
        hyperlink.setTarget("");
        hyperlink.setHighLightText(spokenResponse);
        hyperlink.setUrl("");
        hyperlink.setExtra(STR_ACTIVITY_HOME);
        hyperlink.setAction(STR_ACTION_VIEW_TIPS);
        hyperlink.setPackageName(AppInfoUtils.getPackageName());
        bean.setHyperlink(hyperlink);
        final String jsonString = JsonUtils.getGson().toJson(bean, HiVoiceRespBean.class);
        final Bundle bundle = new Bundle();
        bundle.putCharSequence(STR_MANUAL_TIP_RESULT, jsonString);
        respHiVoice(bundle, "fail resp fun num is not exist.RemoteException");
    }

    /**
     * A null callback drops the reply without logging; a RemoteException is logged as msg followed
     * by the exception's simple name.
     */
    private void respHiVoice(final Bundle bundle, final String msg) {
        try {
            lock.readLock().lock();
            if (callback != null) {
                callback.onResult(bundle);
            }
        } catch (RemoteException err) {
            Logger.logError("{}.{}", msg, err.getClass().getSimpleName());
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The confirmation reply links to the license action and leaves highlight text and extra
     * unset, with hasFunNum false.
     */
    private void respNeedConfirmStatement(final String funNum) {
        final HiVoiceRespBean bean = new HiVoiceRespBean();
        bean.setErrorCode(DEFAULT_ERROR_CODE);
        bean.setMsgId(STR_MSG_ID_VAL);
        bean.setHasFunNum(false);
        bean.setFunNum(funNum);
        bean.setTextResponse(STR_CONFIRM_MSG);
        bean.setTtsResponse(STR_CONFIRM_MSG);
        bean.setFinish(true);
        bean.setViewType(STR_HYPER_LINK);
        HiVoiceRespBean.Hyperlink hyperlink = new HiVoiceRespBean.Hyperlink();
        hyperlink.setTarget("");
        hyperlink.setUrl("");
        hyperlink.setAction(STR_ACTION_LICENSE);
        hyperlink.setPackageName(AppInfoUtils.getPackageName());
        bean.setHyperlink(hyperlink);
        final String jsonString = JsonUtils.getGson().toJson(bean, HiVoiceRespBean.class);
        final Bundle bundle = new Bundle();
        bundle.putCharSequence(STR_MANUAL_TIP_RESULT, jsonString);
        respHiVoice(bundle, "fail resp need confirm statement.RemoteException");
    }

    /**
     * Receives the user's answer to the statement confirmation and finishes the pending request.
     */
    @BusReceiver(threadMode = ThreadMode.MAIN)
    public void handleConfirmStatement(final BusMsg busMsg) {
        if (busMsg == null) {
            return;
        }
        // only messages of type 5 carry the statement confirmation result
        if (busMsg.getWhat() != 5) {
            return;
        }
        // Acceptance goes straight to queryFunNumFromCloud, skipping initApp and the auth check;
        // refusal answers with the home-page fun number and the decline text and reports no fail
        // event.
        if (busMsg.isBool()) {
            queryFunNumFromCloud(requestFunNum);
        } else {
            respFunNumIsNotExist(STRING_HOME_PAGE, STR_NOT_CONFIRM_STATEMENT, STR_CLICK_ENTER_HIGHLIGHT_TEXT);
        }
        // Runs only after a type-5 message, so messages of other types leave the receiver
        // registered and a later confirmation is still handled.
        TipsBus.getInstance().unregister(this);
    }

    /**
     * handle hi voice event
     *
     * @param intent intent carrying the requested fun number
     */
    void handleHiVoiceEvent(final Intent intent) {
        final SafeIntent safeIntent = new SafeIntent(intent);
        // An extra that is missing or empty after sanitizing is logged and gets no reply at all.
        final String funNum = TextFormatUtils.sanitize(safeIntent.getStringExtra(STRING_FUN_NUM));
        if (StringUtils.isEmpty(funNum)) {
            Logger.logInfo("fail handle voice event.invalidate funNum");
            return;
        }
        if (!PrivacyUtils.isAgreed()) {
            // Registers before the confirmation reply is sent, so the receiver already exists when
            // the bus result arrives.
            TipsBus.getInstance().register(this);
            requestFunNum = funNum;
            respNeedConfirmStatement(funNum);
            return;
        }
        // Initialization runs only on this path, not after a confirmation arrives through
        // handleConfirmStatement.
        initApp();
        handleUserAuthCheck(funNum);
    }

    /**
     * set hi voice callback
     *
     * @param callback callback receiving the results
     */
    void setCallback(ISettingsServiceCallback callback) {
        // Waits until any in-progress onResult call has released the read lock before replacing
        // the callback; passing null makes later replies be dropped.
        try {
            lock.writeLock().lock();
            this.callback = callback;
        } finally {
            lock.writeLock().unlock();
        }
    }
}
