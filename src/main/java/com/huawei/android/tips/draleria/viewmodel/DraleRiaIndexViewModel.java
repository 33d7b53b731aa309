/*
 * Loads the home page's group list and the group icons on the shared thread scheduler, and
 * publishes them through LiveData together with the data's update time. loadIndex concatenates a
 * local database read with a network fetch of the same data. The entity from each source goes
 * through toGroupModels and is posted to groups in turn, database first. toGroupModels also posts
 * the parsed update time to timestamp as a side effect. loadGroupIcons is a separate call that
 * takes a group list and posts a SparseArray of drawables.
 */
package com.huawei.android.tips.draleria.viewmodel;

import app.util.CommonUtils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.draleria.convert.GroupEntityToModelConverter;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;
import com.huawei.android.tips.draleria.model.DraleRiaGroupModel;
import com.huawei.android.tips.draleria.repository.GroupIconLoader;
import com.huawei.android.tips.draleria.repository.DraleRiaDbErrorLogger;
import com.huawei.android.tips.draleria.repository.DraleRiaDbLoader;
import com.huawei.android.tips.draleria.repository.DraleRiaDbStartLogger;
import com.huawei.android.tips.draleria.repository.DraleRiaDbSuccessLogger;
import com.huawei.android.tips.draleria.repository.DraleRiaLoadStartLogger;
import com.huawei.android.tips.draleria.repository.DraleRiaLoadSuccessLogger;
import com.huawei.android.tips.draleria.repository.DraleRiaRepository;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * HiCar首页数据加载中心
 */
public class DraleRiaIndexViewModel extends BaseViewModel {
    private final DraleRiaRepository repository = new DraleRiaRepository();

    private final MutableLiveData<List<DraleRiaGroupModel>> groups = new MutableLiveData<>();

    private final MutableLiveData<SparseArray<Drawable>> icons = new MutableLiveData<>();

    /**
     * Written only from toGroupModels, once for each source that yields groups.
     */
    private MutableLiveData<Long> timestamp = new MutableLiveData<>();

    /**
     * 构造函数
     *
     * @param application app
     */
    public DraleRiaIndexViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 加载首页数据
     */
    public void loadIndex() {
        // concat subscribes to the network fetch only after the database source completes. If the
        // database source errors, its error logger runs and concat ends, so the fetch is skipped
        // and IndexLoadFailureHandler receives the error.
        autoRecyclerDisposable(Observable.concat(new ObservableCreate<>(DraleRiaDbLoader.INSTANCE)
                        .doOnSubscribe(DraleRiaDbStartLogger.INSTANCE)
                        .doOnNext(DraleRiaDbSuccessLogger.INSTANCE)
                        .doOnError(DraleRiaDbErrorLogger.INSTANCE),
                repository.fetchDraleRiaTips(false).map(DraleRiaRespWrapper :: getDraleRiaCommonEntity))
                .doOnSubscribe(DraleRiaLoadStartLogger.INSTANCE)
                .doOnNext(DraleRiaLoadSuccessLogger.INSTANCE)
                .map(this :: toGroupModels)
                .subscribeOn(ThreadUtils.getScheduler())
                .subscribe(groups::postValue, new IndexLoadFailureHandler(this), io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION));
    }

    /**
     * 加载模块图标
     *
     * @param context context
     * @param groupModel 模块
     */
    public void loadGroupIcons(Context context, @NonNull List<DraleRiaGroupModel> groupModel) {
        // An empty group list starts no work and leaves icons unchanged.
        if (CommonUtils.isCollectionEmpty(groupModel)) {
            return;
        }
        GroupIconLoader icon = new GroupIconLoader(repository, groupModel, context);
        // Icon errors go only to the logger, so a failed icon load posts nothing and observers
        // keep any earlier icons.
        autoRecyclerDisposable(new ObservableCreate<>(icon).subscribeOn(ThreadUtils.getScheduler())
                .subscribe(icons::postValue, TabImageErrorLogger.INSTANCE, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION));
    }

    public MutableLiveData<SparseArray<Drawable>> getIcons() {
        return icons;
    }

    public MutableLiveData<List<DraleRiaGroupModel>> getGroups() {
        return groups;
    }

    public MutableLiveData<Long> getTimestamp() {
        return timestamp;
    }

    /**
     * 将原始数据转为展示模型
     *
     * @param entity 原始数据
     * @return 展示模型
     */
    public List<DraleRiaGroupModel> toGroupModels(DraleRiaCommonEntity entity) {
        // Empty groups return an empty list without posting a timestamp, so timestamp keeps the
        // value from the previous source.
        if (CommonUtils.isCollectionEmpty(entity.getGroups())) {
            return CommonUtils.newArrayList();
        }
        String lastUpdateTime = entity.getUpdateTime();
        long timestampMillis = 0L;
        if (!StringUtils.isEmpty(lastUpdateTime)) {
            DateTimeFormatter formatter =
                    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            // Any string that does not match the pattern throws DateTimeParseException, which is
            // caught, so timestamp is posted as 0.
            try {
                OffsetDateTime offsetDateTime = OffsetDateTime.parse(lastUpdateTime, formatter);
                if (offsetDateTime != null) {
                    // The offset carried by the string is applied when converting to epoch millis.
                    timestampMillis = offsetDateTime.toInstant().toEpochMilli();
                }
            } catch (DateTimeParseException e) {
                // 解析失败时时间戳保持为0
            }
        }
        // Posted even when parsing failed or the time was empty, so observers see 0 rather than an
        // older time.
        timestamp.postValue(timestampMillis);
        Logger.info("DraleRiaIndexViewModel getDraleRiaIndexDatas run ，groupModels size is {}", entity.getGroups().size());
        // Each group entity maps to one model in the same order; this list is what groups
        // receives.
        return entity.getGroups().stream().map(new GroupEntityToModelConverter()).collect(Collectors.toList());
    }
}
