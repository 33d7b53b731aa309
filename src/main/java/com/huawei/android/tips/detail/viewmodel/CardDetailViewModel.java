/*
 * View model for the function card detail screen: given a card number, it finds the card's group,
 * publishes that group and then every card in it, and reports push clicks for both outcomes. The
 * group lookup source depends on where the jump came from. A bundle with an empty origin uses the
 * cloud-then-database loader; any other case uses the database-then-cloud loader. It also loads
 * device card status through an optional DeviceCardProvider and clears group badges and per-card
 * red dots. Results go to cardsLiveData, groupLiveData and statusLiveData, and failures go to the
 * inherited failure LiveData.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.data.repository.GroupCardRepository;
import com.huawei.android.tips.common.data.repository.convert.GroupEntityToModel;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.model.CardsStatusModel;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.model.GroupModel;
import com.huawei.android.tips.common.provider.ProviderRouter;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.router.JumpBundle;
import com.huawei.android.tips.common.utils.BadgeUtils;
import com.huawei.android.tips.common.utils.RedDotSpUtils;
import com.huawei.android.tips.detail.viewmodel.convert.CardEntityConvert2CardModel;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 功能卡片详情ViewModel
 *
 */
public class CardDetailViewModel extends BaseCommentViewModel {
    /**
     * Source for group lookups, group card lists and red dot clearing.
     */
    private final GroupCardRepository groupCardRepository;

    private MutableLiveData<List<CardModel>> cardsLiveData;
    private MutableLiveData<GroupModel> groupLiveData;
    private final MutableLiveData<CardsStatusModel> statusLiveData = new MutableLiveData<>();

    public CardDetailViewModel(@NonNull Application application) {
        super(application);
        groupCardRepository = new GroupCardRepository();
        cardsLiveData = new MutableLiveData<>();
        groupLiveData = new MutableLiveData<>();
    }

    /**
     * 处理加载分组信息。
     *
     * @param groupEntityMaybe 分组实体
     * @param jumpBundle 跳转数据包
     * @param funcNum 当前卡片号
     */
    private void handLoadCardGroup(Observable<Optional<GroupEntity>> groupEntityMaybe,
            JumpBundle jumpBundle, String funcNum) {
        // A found group leads to a second query: the group is posted, then
        // loadNormalCardsByGroupNum fetches its cards, so groupLiveData is updated before
        // cardsLiveData.
        autoRecyclerDisposable(groupEntityMaybe.subscribeOn(Schedulers.io())
                .subscribe((Consumer<Optional<GroupEntity>>) groupEntityOpt -> {
            if (groupEntityOpt.isPresent()) {
                // A push report with isExist true happens only when GroupEntityToModel yields a
                // model; an empty mapping posts nothing and reports nothing.
                groupEntityOpt.map(new GroupEntityToModel()).ifPresent(groupModel -> {
                    GroupEntity groupEntity = groupEntityOpt.get();
                    getGroupLiveData().postValue(groupModel);
                    loadNormalCardsByGroupNum(groupEntity.getGroupNum());
                    reportPushInvoke(jumpBundle, funcNum, true);
                });
            } else {
                // 如果查询不到数据
                reportPushInvoke(jumpBundle, funcNum, false);
                // An empty result and a stream error are handled the same way: a push report with
                // isExist false and a failure carrying WHAT_REQUEST_FAILED.
                getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED));
            }
        }, (Consumer<Throwable>) e -> {
            reportPushInvoke(jumpBundle, funcNum, false);
            // 如果查询不到数据
            getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED));
        }));
    }

    private void handleInnerJump(JumpBundle jumpBundle, @NonNull String funNum) {
        handLoadCardGroup(groupCardRepository.loadCardGroupDbAndCloud(funNum), jumpBundle, funNum);
    }

    private void handleNormalCardByFunNum(JumpBundle jumpBundle, @NonNull String funNum) {
        // Routes by origin as decided by isFromOuter; a null bundle counts as an inner jump.
        if (isFromOuter(jumpBundle)) {
            handleOuterJump(jumpBundle, funNum);
        } else {
            handleInnerJump(jumpBundle, funNum);
        }
    }

    private void handleOuterJump(JumpBundle jumpBundle, @NonNull String funNum) {
        handLoadCardGroup(groupCardRepository.loadCardGroupCloudAndDb(funNum), jumpBundle,
                funNum);
    }

    /**
     * True only for a non-null bundle whose from value is empty; a null bundle gives false.
     */
    private boolean isFromOuter(JumpBundle jumpBundle) {
        return jumpBundle != null && StringUtils.isEmpty(jumpBundle.getFrom());
    }

    private void reportPushInvoke(JumpBundle jumpBundle, String funNum, boolean isExist) {
        // Nothing is reported unless the bundle exists and carries a non-empty pushType extra, so
        // ordinary navigation produces no push events.
        if (Objects.isNull(jumpBundle)) {
            return;
        }

        String pushType = jumpBundle.getString("pushType");
        if (StringUtils.isEmpty(pushType)) {
            return;
        }
        int type = jumpBundle.getType();
        // The open type is looked up in ResourceManager by card number, and the same fields are
        // sent to both the bd and ha reporters.
        String openType = ResourceManager.getInstance().getResourceCode(funNum);
        Reporter.bd(BdEventType.PUSH_CLICK)
                .putId(funNum)
                .putType(String.valueOf(type))
                .putPushType(pushType)
                .putOpenType(openType)
                .putIsExist(isExist)
                .report();
        Reporter.ha(HaEventType.PUSH_CLICK)
                .putType(String.valueOf(type))
                .putOpenType(openType)
                .putPushType(pushType)
                .putIsExist(isExist)
                .putId(funNum)
                .report();
    }

    /**
     * 清理分组与卡片提示小红点
     *
     * @param groupModel 当前维护的分组模型
     */
    public void clearGroupRedDotAndBadge(CardGroupModel groupModel) {
        if (groupModel == null) {
            return;
        }
        // 清理该分组提示为新卡片红点个数
        if (groupModel.getNewCardNum() > 0) {
            // The badge is set to one less than the current group red dot count, so a count of 3
            // becomes 2. Before that, the subject red dot count is saved as the last subject
            // count.
            int groupRedDotNum = RedDotSpUtils.getGroupRedDotNum();
            RedDotSpUtils.setLastSubjectRedDotNum(RedDotSpUtils.getSubjectRedDotNum());
            BadgeUtils.setGroupBadgeNum(groupRedDotNum - 1);
            // Only groups with a positive new card count reach this step. The repository clear
            // runs on the calling thread, with no scheduler given and no tracked disposable, and
            // onErrorComplete swallows its errors.
            Completable.fromObservable(groupCardRepository.clearRedDot(groupModel.getGroupNum()))
                    .onErrorComplete()
                    .subscribe();
        }
    }

    /**
     * 清理单张卡片NEW标签。
     *
     * @param funNum 当前卡片编号
     */
    public void clearRetDot(String funNum) {
        if (StringUtils.isEmpty(funNum)) {
            return;
        }
        // Runs on io and is observed on the main thread; a false result or an error is only
        // logged, so callers get no feedback.
        autoRecyclerDisposable(groupCardRepository.clearCardRedDot(funNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) success -> {
                    if (!success) {
                        Logger.warnFormat("clear red dot failed {}", funNum);
                    }
                }, (Consumer<Throwable>) e -> Logger.warn("clear red dot exception")));
    }

    public MutableLiveData<List<CardModel>> getCardsLiveData() {
        return cardsLiveData;
    }

    public MutableLiveData<GroupModel> getGroupLiveData() {
        return groupLiveData;
    }

    /**
     * 加载功能卡片 根据卡片编号加载，先用卡片编号去查所属分组，再去查询分组的所有功能卡片
     *
     * @param jumpBundle 跳转数据包
     */
    public void loadCardsByFunNum(JumpBundle jumpBundle, String funcNum) {
        // An empty card number still reports the push click as not existing, then stops without
        // posting a failure.
        if (StringUtils.isEmpty(funcNum)) {
            reportPushInvoke(jumpBundle, funcNum, false);
            return;
        }
        handleNormalCardByFunNum(jumpBundle, funcNum);
    }

    /**
     * 根绝分组编号 处理加载分组下的所有卡片
     *
     * @param groupNum 分组编号
     */
    public void loadNormalCardsByGroupNum(String groupNum) {
        // Cards are read from the database only. An empty list and an error both post a default
        // FailureModel; otherwise each entity is converted with CardEntityConvert2CardModel in
        // list order.
        autoRecyclerDisposable(groupCardRepository.loadCardsFromDb(groupNum)
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<List<CardEntity>>) cardEntities -> {
                    if (CollectionUtils.isEmpty(cardEntities)) {
                        getFailureLiveData().postValue(new FailureModel());
                        return;
                    }
                    List<CardModel> cardModelList = cardEntities.stream()
                            .map(new CardEntityConvert2CardModel())
                            .collect(Collectors.toList());
                    getCardsLiveData().postValue(cardModelList);
                }, (Consumer<Throwable>) e -> getFailureLiveData().postValue(new FailureModel())));
    }

    public MutableLiveData<CardsStatusModel> getStatusLiveData() {
        return statusLiveData;
    }

    /**
     * 加载设备定制卡分组（分组编号即产品id）的卡片状态
     *
     * @param group 设备分组
     */
    public void requestGroupStatus(CardGroupModel group) {
        if (group == null) {
            return;
        }
        // The group number serves as the product id, and no referrer is passed.
        requestDeviceStatus(group.getGroupNum(), null);
    }

    /**
     * 按产品id加载设备定制卡片及加载状态，结果经 getStatusLiveData 通知
     *
     * @param prodId 产品id
     * @param referrer 来源
     */
    public void requestDeviceStatus(String prodId, String referrer) {
        // An empty product id posts a default failure, while a missing provider or a provider
        // error posts WHAT_REQUEST_FAILED, so observers can tell the two cases apart.
        if (StringUtils.isEmpty(prodId)) {
            getFailureLiveData().postValue(new FailureModel());
            return;
        }
        Logger.infoFormat("request device cards, referrer {}", referrer);
        java.util.Optional<com.huawei.android.tips.common.provider.DeviceCardProvider> provider =
                ProviderRouter.getDeviceCardProvider();
        if (!provider.isPresent()) {
            getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED));
            return;
        }
        // Passes false as the second getCards argument and posts the status model as received.
        autoRecyclerDisposable(provider.get().getCards(prodId, false)
                .subscribeOn(Schedulers.io())
                .subscribe((Consumer<CardsStatusModel>) status -> getStatusLiveData().postValue(status),
                        (Consumer<Throwable>) e -> getFailureLiveData().postValue(new FailureModel(WHAT_REQUEST_FAILED))));
    }

    /**
     * 标记本地（离线资源）卡片已读
     *
     * @param funNum 卡片编号
     */
    public void markLocalCardRead(String funNum) {
        // The card is marked read at the provider when one exists; its red dot is then cleared
        // through the repository even when no provider is present.
        ProviderRouter.getDeviceCardProvider().ifPresent(provider -> provider.markRead(funNum));
        clearRetDot(funNum);
    }
}
