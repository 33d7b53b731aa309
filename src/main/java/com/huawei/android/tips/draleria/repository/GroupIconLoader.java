/*
 * Loads one icon for each group model through the repository and emits them in a SparseArray keyed
 * by each model's position in the list, then completes. An icon that fails to load gets a shared
 * default drawable, so every index from 0 to count-1 has an entry. With no models the stream
 * completes without emitting anything.
 */
package com.huawei.android.tips.draleria.repository;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.draleria.model.DraleRiaGroupModel;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;
import java.util.Optional;

/**
 * 将tab对应的icon加载到map里使用
 *
 */
public final class GroupIconLoader implements ObservableOnSubscribe<SparseArray<Drawable>> {
    private final DraleRiaRepository repository;

    private final List<DraleRiaGroupModel> groupModels;

    private final Context context;

    public GroupIconLoader(DraleRiaRepository repository, List<DraleRiaGroupModel> groupModels, Context context) {
        this.repository = repository;
        this.groupModels = groupModels;
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<SparseArray<Drawable>> emitter) {
        // count is 0 when the list is empty, and in that case no array is emitted.
        int count = CommonUtils.isCollectionEmpty(groupModels) ? 0 : groupModels.size();
        if (count <= 0) {
            emitter.onComplete();
            return;
        }
        SparseArray<Drawable> icons = new SparseArray<>();
        if (CommonUtils.isCollectionEmpty(groupModels)) {
            emitter.onNext(icons);
            emitter.onComplete();
            return;
        }
        // One default drawable object is reused for every missing icon, so all those entries point
        // to the same instance.
        Drawable defaultDrawable = context.getDrawable(R.drawable.ic_group_default);
        for (int i = 0; i < count; i++) {
            // Keys are list indices. For three models where the second icon fails, the array holds
            // 0 with its icon, 1 with the default, and 2 with its icon.
            Optional<Drawable> loadResult = repository.loadTabImage(context, groupModels.get(i).getGroupIcon());
            if (loadResult.isPresent()) {
                icons.put(i, loadResult.get());
            } else {
                icons.put(i, defaultDrawable);
            }
        }
        emitter.onNext(icons);
        emitter.onComplete();
    }
}
