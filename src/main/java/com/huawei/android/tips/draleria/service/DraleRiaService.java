/*
 * Runs while the phone is linked to a car host. On start it counts the connection, clears old
 * daily push counters and waits for the car attributes, then tries to push one ongoing card.
 * handleCarType chooses the path. Without privacy consent it offers the built-in default card
 * until that card has been pushed twice. With consent it reads today's push count and either
 * selects a card from the fetched and stored cards, or shows again the card pushed earlier today.
 * The drawable, title and subtitle fields are shared state: callers set them before
 * buildOngoingCardData reads them. When nothing is shown, killIfNoOngoingCard ends the process
 * unless a non-car activity is open.
 */
package com.huawei.android.tips.draleria.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.constants.DraleRiaCommonConst;
import app.util.CommonUtils;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import app.event.BdEventCreator;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.repository.CardGroupDbErrorLogger;
import com.huawei.android.tips.draleria.repository.CardGroupDbStartLogger;
import com.huawei.android.tips.draleria.repository.CardGroupDbSuccessLogger;
import com.huawei.android.tips.draleria.repository.CardByFunNumSource;
import com.huawei.android.tips.draleria.repository.CardsFromDbSource;
import com.huawei.android.tips.draleria.repository.DraleRiaRepository;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.callback2.ConnectionListener;
import com.huawei.hicarsdk.capability.attributes.CarAttributes;
import com.huawei.hicarsdk.card.CardRequest;
import com.huawei.hicarsdk.card.TypedCardLayout;
import com.huawei.hicarsdk.card.layout.BaseCardLayout;
import com.huawei.hicarsdk.constant.ConstantEx;
import com.huawei.hicarsdk.controller.AbstractCarOperationService;
import com.huawei.hicarsdk.exception.RemoteServiceNotRunning;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * hicar每次连接时从Sp读取连接次数（默认为1）作为connectionCount，并把加一后的次数写回Sp。
 */
public class DraleRiaService extends AbstractCarOperationService {
    /**
     * 存放默认推荐卡片的推送次数。
     */
    private int defaultPushCount;

    /**
     * 存放今日的推送次数。
     */
    private int todayPushCount;

    public static final int ZERO;

    static {
        ZERO = 0;
    }

    /**
     * Shared by every path. It fetches tips, looks cards up by funNum, loads icons and restores
     * read state.
     */
    final DraleRiaRepository cardRepository = new DraleRiaRepository();

    /**
     * funNum of the card pushed earlier today, read from preferences only on the second-push path.
     * It is "" when none was stored.
     */
    private String todayFunNum;

    /**
     * Source image for the card background. Null leads buildOngoingCardData to put a null
     * background bitmap.
     */
    private Drawable ongoingDrawable;

    /**
     * ongoing卡片的标题
     */
    private String ongoingTitle = "";

    /**
     * Set together with ongoingTitle and ongoingDrawable before each card build. updateOngoingCard
     * keeps the old value when the new one is empty.
     */
    private String ongoingSubTitle = "";

    /**
     * 清理不再使用资源的容器
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    /**
     * Stays 1 until onDraleRiaStarted reads the stored count. handleCards pushes the default card
     * only when this equals 1. That happens on the first connection, because the stored value
     * starts at 1 and is raised after each read.
     */
    private int connectionCount = 1;

    /**
     * 今日推送的funNum在Sp中的键
     */
    private static final String DRALERIA_CAR_TIPS_FUNNUM= "draleria_today_push_funnum";

    public DraleRiaService() {
        this.defaultPushCount = 0;
        this.todayPushCount = 0;
        this.todayFunNum = "";
    }

    /**
     * Static, so it takes the service explicitly. It does nothing without privacy consent.
     * Otherwise it looks the card up by fromFunNum on the background scheduler and hands the
     * result to CardOptionalConsumer. The disposable is added to disposables, which
     * onDraleRiaStopped disposes.
     */
    static void loadCards(DraleRiaService draleRiaService, Context context, String fromFunNum) {
        if (PrivacyUtils.isPrivacyAgreed() != true) {
            return;
        }

        DraleRiaRepository draleRiaRepository = draleRiaService.cardRepository;
        Objects.requireNonNull(draleRiaRepository);
        CardByFunNumSource cardByFunnum = new CardByFunNumSource(draleRiaRepository, fromFunNum);
        final Disposable loadDisposable = new ObservableCreate<>(cardByFunnum)
                .subscribeOn(ThreadUtils.getScheduler())
                .subscribe(new CardOptionalConsumer(draleRiaService, context, fromFunNum),
                        io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);

        draleRiaService.disposables.add(loadDisposable);
    }

    /**
     * Returns true only when the entity's funNum equals the default funNum, ignoring case, and the
     * stored default push count is 2 or more. For example, a stored count of 1 gives false and a
     * count of 2 gives true. A non-default card returns false without reading preferences. As a
     * side effect, the check refreshes the defaultPushCount field.
     */
    private boolean isDefaultCardLimited(DraleRiaCardEntity entity) {
        if (entity == null) {
            return false;
        }

        // 默认卡片推送次数达到2次后不再展示
        String defaultFunnum = "SF-10169677_f2001";
        if (defaultFunnum.equalsIgnoreCase(entity.getFunNum())) {
            this.defaultPushCount = CommonUtils.getSubjectPreferences().getInt("draleria_default_push_count", 0);
            if (this.defaultPushCount >= 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rejects null, cards with ongoing weight -1, and read cards (isRead 1). Unread cards (isRead
     * 0) pass only while pushCount is at most 1. For example, an unread card with pushCount 1
     * passes, and one with pushCount 2 does not. Any other isRead value passes whatever the push
     * count.
     */
    private boolean shouldShowCard(DraleRiaCardEntity entity) {
        if (entity == null) {
            return false;
        }

        if (entity.getOngoingWeight() == -1) {
            return false;
        }
        if (entity.getIsRead() == 1) {
            return false;
        }

        if (entity.getIsRead() == 0) {
            int pushCount = entity.getPushCount();
            if (pushCount > 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Kills the whole process unless some open activity passes NonDraleRiaActivityFilter. With no
     * open activities it always kills.
     */
    private void killIfNoOngoingCard() {
        boolean anyMatch =  AppContext.getActivities().stream().anyMatch(NonDraleRiaActivityFilter.INSTANCE);
        if (!anyMatch) {
            Logger.info("no ongoing card,no phone tips run, kill tips");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Builds the card from the shared fields, not from parameters, so those fields must be set
     * first. goToScreenId becomes the str_funNum extra of two separate intents: one for the single
     * button and one for the card's pendingIntent.
     */
    private CardRequest buildOngoingCardData(Context context, String goToScreenId) {
        Bundle btnParams = new Bundle();
        btnParams.putInt("style", ConstantEx.ButtonStyle.WIDGET.getValue());
        btnParams.putString("text", context.getResources().getString(2131820627));
        btnParams.putParcelable("activityIntent", createOngoingIntent(goToScreenId));

        Application application = AppContext.getApplication();
        BaseCardLayout typedCardLayout = new TypedCardLayout(application, 0, 0);

        String headerText = context.getResources().getString(2131820579);
        typedCardLayout.params.putInt("cardIconId", 2131623936);
        typedCardLayout.params.putString("cardTitle", headerText);

        Bitmap bitmap = null;
        Drawable drawable = this.ongoingDrawable;
        if (drawable != null) {
            Rect rect = drawable.getBounds();
            // Uses the drawable's bounds when they are non-empty, otherwise its intrinsic size.
            // Each dimension is clamped to at least 1 because Bitmap.createBitmap rejects a zero
            // or negative size. A drawable with no intrinsic size reports -1 and therefore yields
            // a 1-pixel dimension.
            int width;
            if (!rect.isEmpty()) {
                width = rect.width();
            } else {
                width = drawable.getIntrinsicWidth();
            }

            int height;
            if (!rect.isEmpty()) {
                height = rect.height();
            } else {
                height = drawable.getIntrinsicHeight();
            }

            bitmap = Bitmap.createBitmap(width < 1 ? 1 : width, height < 1 ? 1 : height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Sets the bounds to the full bitmap so the drawing fills it. This also leaves the
            // drawable's bounds non-empty, so later builds with the same drawable reuse this size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        typedCardLayout.params.putParcelable("background", bitmap);
        typedCardLayout.params.putString("mainText", this.ongoingTitle);
        typedCardLayout.params.putString("subText", this.ongoingSubTitle);
        typedCardLayout.params.putParcelable("pendingIntent", createOngoingIntent(goToScreenId));

        Bundle[] buttonsParams = {btnParams};
        typedCardLayout.params.putParcelableArray("buttons", buttonsParams);

        return typedCardLayout;
    }

    /**
     * Pushes nothing and returns false when the icon, the title or the funNum is empty; only the
     * subtitle may be empty. The icon is loaded with a localized application context. It returns
     * true once the push has been attempted, because generateOngoingCard catches and only logs
     * RemoteServiceNotRunning.
     */
    private boolean showOngoingCard(DraleRiaCardEntity draleRiaCardEntity) {
        if (draleRiaCardEntity == null) {
            return false;
        }

        String funNum = draleRiaCardEntity.getFunNum();
        String ongoingIcon = draleRiaCardEntity.getOngoingIcon();
        String ongoingSubTitle = draleRiaCardEntity.getOngoingSubTitle();
        String ongoingTitle = draleRiaCardEntity.getOngoingTitle();

        if (StringUtils.isEmpty(ongoingIcon) || StringUtils.isEmpty(ongoingTitle) || StringUtils.isEmpty(funNum)) {
            return false;
        }
        Context localizedContext = LocaleUtils.createLocalizedContext(AppContext.getApplication());

        Optional<Drawable> optionalDrawable = cardRepository.loadTabImage(localizedContext, ongoingIcon);
        // If the icon cannot be loaded, the drawable is null and the card is built without a
        // background bitmap.
        generateOngoingCard(optionalDrawable.orElse(null), ongoingTitle, ongoingSubTitle, funNum);

        return true;
    }

    /**
     * Stores the three values in the shared fields before building, because buildOngoingCardData
     * reads them from there. The push counters are updated only later, by CardPushHandler, when
     * the host reports a status.
     */
    private void generateOngoingCard(Drawable drawable,
                                     String title, String content, String funNum) {
        Logger.debug("generateOngoingCard run,title is {} ,subTitle is {},funNum is {}", title, content, funNum);

        this.ongoingDrawable = drawable;
        this.ongoingTitle = title;
        this.ongoingSubTitle = content;

        Context localizedContext = LocaleUtils.createLocalizedContext(AppContext.getApplication());
        CardRequest request = buildOngoingCardData(localizedContext, funNum);
        try {
            AbilityConnector.addCard(AppContext.getApplication(), request, new CardPushHandler(funNum));
        } catch (RemoteServiceNotRunning e) {
            Logger.error("ongoing card create fail.", e);
        }
    }

    /**
     * The funNum travels as the str_funNum extra, so whatever handles this action can tell which
     * card it came from.
     */
    private Intent createOngoingIntent(String funNum) {
        Intent ongoingIntent = new Intent();
        ongoingIntent.setAction("com.huawei.android.tips.action.DRALERIA_ONGOING");
        ongoingIntent.addCategory("android.intent.category.DEFAULT");
        ongoingIntent.setPackage(DeviceUtils2.getPackageName());
        ongoingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ongoingIntent.putExtra("str_funNum", funNum);
        return ongoingIntent;
    }

    /**
     * One key per day, built from the current time, so each day's count starts at 0 under a fresh
     * key. onDraleRiaStarted removes the keys of other days. Two calls on either side of midnight
     * return different keys.
     */
    private String todayPushCountKey() {
        StringBuilder sb = BdEventCreator.createStringBuilder("draleria_today_push_count_");
        sb.append(DraleRiaThemeUtils.dateToInt(System.currentTimeMillis()));
        return sb.toString();
    }


    /**
     * A null list skips straight to the final kill check. If the list is empty, or has no non-null
     * entry with ongoing weight 0 or more, the default card is pushed on the first connection
     * only. In that case killIfNoOngoingCard runs before returning. Otherwise it sorts the list,
     * tries the first card, and shows a card only if it passes shouldShowCard and showOngoingCard
     * succeeds.
     */
    public static void handleCards(DraleRiaService service, List<DraleRiaCardEntity> mutableList) {
        Objects.requireNonNull(service);
        boolean hasDraleRia = true;
        boolean showSucc = false;
        // 卡片列表非null时才尝试推送
        if (mutableList != null) {
            if (CommonUtils.isCollectionEmpty(mutableList)) {
                hasDraleRia = false;
            } else {
                // hasDraleRia stays true only if some entry is non-null with an ongoing weight of 0
                // or more. A list holding only -1 weights counts as having no card.
                Iterator<DraleRiaCardEntity> iterator = mutableList.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        hasDraleRia = false;
                        break;
                    }
                    DraleRiaCardEntity entity = iterator.next();
                    if (entity != null && entity.getOngoingWeight() >= 0) {
                        break;
                    }
                }
            }

            if (hasDraleRia == false) {
                // 首次连接时推送默认推荐卡片
                if (service.connectionCount == 1) {
                    Context context = LocaleUtils.createLocalizedContext(AppContext.getApplication());
                    Drawable drawable = context.getDrawable(2131165340);
                    service.ongoingDrawable = drawable;
                    service.ongoingTitle = context.getResources().getString(2131820626);
                    service.ongoingSubTitle = context.getResources().getString(2131820625);

                    String funNum = "SF-10169677_f2001";
                    CardRequest request = service.buildOngoingCardData(context, funNum);
                    try {
                        // The result of this push goes to OngoingCardCallback, not to
                        // CardPushHandler.
                        AbilityConnector.addCard(AppContext.getApplication(), request, new com.huawei.android.tips.draleria.service.OngoingCardCallback(service, context, funNum));
                    } catch (RemoteServiceNotRunning e) {
                        Logger.error("myongoing card create fail.", e);
                    }
                }
                service.killIfNoOngoingCard();
                return;
            }

            // 存在卡片，比较后进行推送
            Collections.sort(mutableList, new CardPushComparator());
            DraleRiaCardEntity draleRiaCardEntity = mutableList.get(0);
            // If the top card is the default card that has already been pushed twice, the second
            // card is tried instead. For example, [default, X] falls back to X. A list holding
            // only that default card ends with the kill check.
            if (service.isDefaultCardLimited(draleRiaCardEntity)) {
                if (mutableList.size() <= 1) {
                    if (!showSucc) {
                        service.killIfNoOngoingCard();
                    }
                    return;
                }
                draleRiaCardEntity = mutableList.get(1);
            }

            if (service.shouldShowCard(draleRiaCardEntity)) {
                showSucc = service.showOngoingCard(draleRiaCardEntity);
            }
        }

        // 未成功展示卡片时尝试结束进程
        if (!showSucc) {
            service.killIfNoOngoingCard();
        }
    }

    /**
     * Stores the car type before any branch, so the type is recorded whether or not consent was
     * given.
     */
    private void handleCarType(int type) {
        PrefsEditor carTypeEditor = CommonUtils.getSubjectPreferencesEditor();
        carTypeEditor.putInt("draleria_type", type);
        carTypeEditor.apply();

        boolean isOngoingCardCreated = true;

        // Without consent, only the built-in default card is offered. A stored default push count
        // of 2 or more leads straight to the kill check.
        if (!PrivacyUtils.isPrivacyAgreed()) {

            this.defaultPushCount = CommonUtils.getSubjectPreferences().getInt("draleria_default_push_count", 0);
            if (this.defaultPushCount >= 2) {
                this.killIfNoOngoingCard();
            } else {
                Context context = LocaleUtils.createLocalizedContext(AppContext.getApplication());
                Drawable drawable = context.getDrawable(2131165340);
                String title = context.getResources().getString(2131820626);
                String subTitle = context.getResources().getString(2131820625);
                String defaultFunnum = "SF-10169677_f2001";
                generateOngoingCard(drawable, title, subTitle, defaultFunnum);
            }
        } else {
            isOngoingCardCreated = false;
        }

        if (isOngoingCardCreated) {
            return;
        }

        // Today's count picks the path. A count of 2 or more leads to the kill check, 0 runs the
        // full selection, and 1 shows the card pushed earlier today again.
        String currentKey = this.todayPushCountKey();
        this.todayPushCount = CommonUtils.getSubjectPreferences().getInt(currentKey, 0);
        if (this.todayPushCount >= 2) {
            this.killIfNoOngoingCard();
        } else {
            // 今日无推送次数
            if (this.todayPushCount == 0) {
                Observable card = this.cardRepository
                        .fetchDraleRiaTips(true)
                        .subscribeOn(ThreadUtils.getScheduler())
                        .map(new CardListMapper(this));

                DraleRiaRepository repository = this.cardRepository;
                Objects.requireNonNull(repository);
                CardsFromDbSource cardsDbSource = CardsFromDbSource.INSTANCE;

                Observable cardsExpr = new ObservableCreate<>(cardsDbSource)
                        .doOnSubscribe(CardGroupDbStartLogger.INSTANCE)
                        .doOnNext(CardGroupDbSuccessLogger.INSTANCE)
                        .doOnError(CardGroupDbErrorLogger.INSTANCE)
                        .subscribeOn(ThreadUtils.getScheduler());

                // zip pairs the fetched card list with the stored cards. restoreCardReadState
                // combines each pair, so handleCards runs only after both sources have emitted.
                card = Observable.zip(card, cardsExpr, repository::restoreCardReadState);

                // The pipeline is subscribed only for the handleCards side effect; its elements
                // are discarded.
                card.subscribeOn(ThreadUtils.getScheduler()).doOnNext(cards -> {
                    List<DraleRiaCardEntity> list = (List<DraleRiaCardEntity>) cards;
                    handleCards(this, list);
                }).ignoreElements().subscribe();
            } else {
                // On the second push of the day, the lookup by todayFunNum runs after the fetch
                // emits. The process ends unless that card is found, passes shouldShowCard, is not
                // the exhausted default card, and is actually shown.
                this.todayFunNum = CommonUtils.getSubjectPreferences().getString(DRALERIA_CAR_TIPS_FUNNUM, "");

                this.cardRepository.fetchDraleRiaTips(true)
                        .subscribeOn(ThreadUtils.getScheduler())
                        .map(new CardListMapper(this))
                        .subscribe(x -> {
                            DraleRiaService service = this;
                            Optional<DraleRiaCardEntity> optional = cardRepository.getCardByFunNum(service.todayFunNum);
                            if (!optional.isPresent()) {
                                service.killIfNoOngoingCard();
                            } else {
                                DraleRiaCardEntity cardEntity = optional.get();
                                if (service.shouldShowCard(cardEntity)) {
                                    if (service.isDefaultCardLimited(cardEntity)) {
                                        service.killIfNoOngoingCard();
                                    } else {
                                        boolean isShown = service.showOngoingCard(cardEntity);
                                        if (!isShown) {
                                            service.killIfNoOngoingCard();
                                        }
                                    }
                                } else {
                                    service.killIfNoOngoingCard();
                                }
                            }
                        }, io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
            }
        }
    }

    /**
     * Reports a connection event with status "1". It then reads the stored connection count,
     * default 1, and writes back one more. For example, the first start reads 1 and stores 2, so
     * handleCards sees 1; the next start reads 2.
     */
    @Override
    public void onDraleRiaStarted(Bundle bundle) {
        BdEventBuilder eventBuilder = BdEventFactory.create(BdEventType.DRALERIA_CONNECTION);
        eventBuilder.setStatus("1");
        eventBuilder.report();

        Logger.info("hicarservice run hicarstarted");
        this.connectionCount = CommonUtils.getSubjectPreferences().getInt("draleria_connection_count", 1);
        int newConnectionCount = this.connectionCount + 1;
        PrefsEditor countEditor = CommonUtils.getSubjectPreferencesEditor();
        countEditor.putInt("draleria_connection_count", newConnectionCount);
        countEditor.apply();

        // Removes every key containing "draleria_today_push_count" except today's key. The match is a
        // substring test, so any other key holding that text is removed too.
        PrefsEditor preferencesEditor = CommonUtils.getSubjectPreferencesEditor();
        SharedPreferences prefs = preferencesEditor.getSharedPreferences();
        // 每次连接的时候将前一天的记录清空，只保留当天
        if (prefs != null) {
            Map<String, ?> map = prefs.getAll();
            if (!CommonUtils.isMapEmpty(map)) {
                List<String> toRemove = CommonUtils.newArrayList();

                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = entry.getKey();
                    if (key.contains("draleria_today_push_count") && !key.equalsIgnoreCase(this.todayPushCountKey())) {
                        toRemove.add(key);
                    }
                }

                for (String remKey : toRemove) {
                    preferencesEditor.remove(remKey);
                }
                preferencesEditor.apply();
            }
        }

        // Waits up to 15 seconds for car attributes. On a timeout, handleCarType still runs with
        // the UNKNOWN type, so card handling goes on. Any other error is only logged, and no card
        // is pushed.
        CarAttributesSource carAttributesSource = CarAttributesSource.instance;
        new ObservableCreate<>(carAttributesSource)
                .timeout(15L, TimeUnit.SECONDS)
                .subscribe(this::handleCarAttributes, error -> {
                    if (error instanceof TimeoutException) {
                        this.handleCarType(DraleRiaCommonConst.DeviceType.UNKNOWN.getValue());
                    }
                    Logger.error("hicarservice getCarType error", error);
                }, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
    }


    /**
     * Reports status "0", disposes the subscriptions collected in disposables (those added by
     * loadCards), and then kills the process whatever the cards' state.
     */
    @Override
    public void onDraleRiaStopped(Bundle bundle) {
        Logger.info("draleRiaStopped");
        BdEventBuilder eventBuilder = BdEventFactory.create(BdEventType.DRALERIA_CONNECTION);
        eventBuilder.setStatus("0");
        eventBuilder.report();
        this.disposables.dispose();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void handleCarAttributes(CarAttributes attributes) {
        handleCarType(attributes.carType);
    }

    /**
     * Updates the existing card, whose id is read from preferences with a default of 0. Only
     * non-empty icon, title and subtitle values replace the shared fields; empty ones keep what
     * was shown before. Unlike showOngoingCard, it loads the icon with the plain application
     * context. A null data argument throws.
     */
    public void updateOngoingCard(Context context, String funNum, DraleRiaCardEntity data) {
        String ongoingIcon = data.getOngoingIcon();
        String ongoingTitle = data.getOngoingTitle();
        String ongoingSubTitle = data.getOngoingSubTitle();

        if (!StringUtils.isEmpty(ongoingIcon)) {
            Optional<Drawable> optionalDrawable = cardRepository.loadTabImage(AppContext.getApplication(), ongoingIcon);
            optionalDrawable.ifPresent(x -> {this.ongoingDrawable = x;});
        }
        if (!StringUtils.isEmpty(ongoingTitle)) {
            this.ongoingTitle = ongoingTitle;
        }
        if (!StringUtils.isEmpty(ongoingSubTitle)) {
            this.ongoingSubTitle = ongoingSubTitle;
        }

        CardRequest cardRequest = buildOngoingCardData(context, funNum);
        int cardId = CommonUtils.getSubjectPreferences().getInt("draleria_ongoing_card_id", 0);
        Logger.info("ongoingCardId " + cardId);
        try {
            AbilityConnector.updateCard(AppContext.getApplication(), cardId, cardRequest);
        } catch (RemoteServiceNotRunning e) {
            Logger.error("ongoing card create fail.", e);
        }

    }

    /**
     * One listener per push. onStatus does the same bookkeeping for any status value: it reports
     * the push, counts default-card pushes, raises today's count, stores today's funNum, and
     * passes the card to CardPushCountUpdater.
     */
    class CardPushHandler implements ConnectionListener {
        final DraleRiaService service = DraleRiaService.this;

        private String funNum;

        CardPushHandler(String funNum) {
            this.funNum = funNum;
        }

        @Override
        public void onStatus(int status) {
            Logger.info("generateOngoingCard success");

            // draleria 卡片推送埋点

            BdEventBuilder builder = BdEventFactory.create(BdEventType.DRALERIA_ONGOING_PUSH);
            builder.setId(this.funNum);
            builder.setSrcType("80");
            builder.report();

            // 推送次数+1
            String defaultFunNum = "SF-10169677_f2001";
            if (defaultFunNum.equalsIgnoreCase(this.funNum)) {
                defaultPushCount = CommonUtils.getSubjectPreferences().getInt("draleria_default_push_count", 0);
                defaultPushCount++;
                PrefsEditor countEditor = CommonUtils.getSubjectPreferencesEditor();
                countEditor.putInt("draleria_default_push_count", defaultPushCount);
                countEditor.apply();
            }
            // Increments the in-memory value read in handleCarType and stores it under today's
            // key. For example, 0 becomes 1, so the next connection that day takes the show-again
            // path. At 2, later connections that day go to the kill check.
            todayPushCount++;
            String todayPushKey = todayPushCountKey();
            PrefsEditor pushCountEditor = CommonUtils.getSubjectPreferencesEditor();
            pushCountEditor.putInt(todayPushKey, todayPushCount);
            pushCountEditor.apply();
            PrefsEditor funNumEditor = CommonUtils.getSubjectPreferencesEditor();
            // Stored so that the next connection on the same day can find this card through
            // todayFunNum.
            funNumEditor.putString(DRALERIA_CAR_TIPS_FUNNUM, this.funNum);
            funNumEditor.apply();
            cardRepository.getCardByFunNum(this.funNum).ifPresent(new CardPushCountUpdater(this));
        }

        @Override
        public void onDisconnect() {
            // Only logs the event. No counter changes here.
            Logger.info("ongoing card create remoteServiceNotRunning run");
        }
    }
}
