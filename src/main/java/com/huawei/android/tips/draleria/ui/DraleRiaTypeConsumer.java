/*
 * Takes the CarAttributes emitted by a car-type request and stores its carType in the subject
 * preferences under "draleria_type". The edit is applied before the view model is asked to load
 * the index data.
 */
package com.huawei.android.tips.draleria.ui;

import io.reactivex.rxjava3.functions.Consumer;
import app.util.CommonUtils;

import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.draleria.viewmodel.DraleRiaIndexViewModel;
import com.huawei.hicarsdk.capability.attributes.CarAttributes;

/**
 * 保存获取到的车型并加载首页数据
 */
public final class DraleRiaTypeConsumer implements Consumer {
    public final DraleRiaIndexViewModel viewModel;

    public DraleRiaTypeConsumer(DraleRiaIndexViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        // The emitted item has to be a CarAttributes; any other type makes this cast throw
        // ClassCastException.
        CarAttributes attributes = (CarAttributes) o;
        int carType = attributes.carType;
        PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
        editor.putInt("draleria_type", carType);
        editor.apply();
        viewModel.loadIndex();
    }
}
