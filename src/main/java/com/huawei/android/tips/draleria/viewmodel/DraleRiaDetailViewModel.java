/*
 * Loads one detail card by function number on an io thread, turns it into a page model, publishes
 * it and marks the card read. loadDetail resets detailLoaded and builds the Rx chain. onLoadStart
 * and onLoadFinished toggle the loading LiveData, and toDetailModel converts the entity.
 * onDetailLoaded publishes a model that has detail entries and sets detailLoaded. onLoadFinished
 * posts a failure if that flag is still false when the stream ends.
 */
package com.huawei.android.tips.draleria.viewmodel;

import app.event.BdEventCreator;
import app.util.CommonUtils;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.draleria.repository.CardByFunNumSource;
import com.huawei.android.tips.draleria.repository.DraleRiaRepository;
import com.huawei.android.tips.draleria.repository.UpdateTimeToMillisMapper;
import com.huawei.android.tips.draleria.db.dao.DraleRiaDaoImpl;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.model.DetailPageModel;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.Optional;

/**
 * HiCar详情页的ViewModel
 */
public class DraleRiaDetailViewModel extends BaseViewModel {
    private DraleRiaRepository repository = new DraleRiaRepository();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<DetailPageModel> detail = new MutableLiveData<>();

    /**
     * Cleared at the start of each load and set only by onDetailLoaded; onLoadFinished reads it to
     * decide whether this run showed anything.
     */
    private boolean detailLoaded = false;

    /**
     * 构造函数
     *
     * @param application app
     */
    public DraleRiaDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 加载详情页数据
     *
     * @param funNum 功能代号
     */
    public void loadDetail(String funNum) {
        // An empty function number posts a failure at once, before any loading state is posted.
        if (StringUtils.isEmpty(funNum)) {
            BdEventCreator.postFailure(getFailureLiveData());
            return;
        }
        // Cleared before subscribing so that a success from an earlier load cannot mask a failure
        // in this one.
        detailLoaded = false;
        CardByFunNumSource cardSource = new CardByFunNumSource(repository, funNum);
        // The lookup and the mapping both run on the io scheduler, and results reach observers
        // only through postValue. doFinally runs on completion, error or dispose, so loading is
        // reset in each case.
        autoRecyclerDisposable(new ObservableCreate<>(cardSource).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .map(this :: toDetailModel)
            .doOnSubscribe(this :: onLoadStart)
            .doFinally(this :: onLoadFinished)
            .subscribe(optional -> onDetailLoaded(funNum, optional), new DetailLoadFailureHandler(this), io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION));
    }

    public MutableLiveData<DetailPageModel> getDetail() {
        return detail;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    /**
     * 将查询到的卡片内容数据库数据转为页面展示模型
     *
     * @param optional 卡片数据库模型
     * @return 页面展示模型
     */
    public Optional<DetailPageModel> toDetailModel(Optional<DraleRiaCardEntity> optional) {
        // An absent entity posts a failure here and passes an empty Optional downstream, where
        // onDetailLoaded and then onLoadFinished also post failure events.
        if (!optional.isPresent()) {
            getFailureLiveData().postValue(new FailureModel());
            return Optional.empty();
        }
        // With no stored response entity the update time falls back to 0.
        long updateTime = DraleRiaDaoImpl.getInstance().getDraleRiaRespEntity()
            .map(UpdateTimeToMillisMapper.INSTANCE).orElse(0L);
        DetailPageModel detailModel = new DetailPageModel();
        optional.ifPresent(new DetailPageFiller(this, updateTime, detailModel));
        return Optional.of(detailModel);
    }

    /**
     * 加载详情开始回调
     *
     * @param d 可销毁标识
     */
    public void onLoadStart(@SuppressWarnings("unused") Disposable d) {
        loading.postValue(true);
    }

    /**
     * 加载详情结束回调
     */
    public void onLoadFinished() {
        loading.postValue(false);
        if (!detailLoaded) {
            // 没有详情数据加载成功
            BdEventCreator.postFailure(getFailureLiveData());
        }
    }

    /**
     * 加载详情模型成功回调
     *
     * @param funNum 功能代号
     * @param optional 详情页展示模型
     */
    public void onDetailLoaded(String funNum, Optional<DetailPageModel> optional) {
        // A model with an empty detail list counts as a failure, so a card without entries is
        // never posted to detail.
        if (!optional.isPresent() || CommonUtils.isCollectionEmpty(optional.get().getDetailInfoList())) {
            BdEventCreator.postFailure(getFailureLiveData());
            return;
        }
        detailLoaded = true;
        detail.postValue(optional.get());
        // The card is looked up in the repository again and is marked read only after the model
        // has been posted.
        repository.getCardByFunNum(funNum).ifPresent(this :: markAsRead);
    }

    /**
     * 标记为已读
     *
     * @param cardEntity 数据库模型
     */
    public void markAsRead(DraleRiaCardEntity cardEntity) {
        // A card whose flag is already 1 is skipped, so repeated opens write to the database only
        // once.
        if (cardEntity.getIsRead() == 1) {
            return;
        }
        cardEntity.setIsRead(1);
        DraleRiaDaoImpl.getInstance().updateCard(cardEntity);
    }
}
