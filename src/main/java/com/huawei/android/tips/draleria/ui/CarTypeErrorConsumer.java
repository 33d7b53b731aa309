/*
 * Handles a failed car-type request. Only a TimeoutException is recovered from: type 0 is written
 * to the subject preferences under "draleria_type" and the view model is asked to load the index,
 * so the home page still loads.
 */
package com.huawei.android.tips.draleria.ui;

import io.reactivex.rxjava3.functions.Consumer;
import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.draleria.viewmodel.DraleRiaIndexViewModel;

import java.util.concurrent.TimeoutException;

/**
 * 获取车型失败时的处理，超时则使用默认车型加载首页数据
 */
public final class CarTypeErrorConsumer implements Consumer {
    public final DraleRiaIndexViewModel viewModel;

    public CarTypeErrorConsumer(DraleRiaIndexViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        if (throwable instanceof TimeoutException) {
            Logger.warn("DraleRiaIndexActivity request draleria mototype time,put default mototype to sp");
            PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
            editor.putInt("draleria_type", 0);
            editor.apply();
            viewModel.loadIndex();
        }

        // This runs after the timeout branch as well, so a timeout is both recovered from and
        // logged as an error.
        Logger.error("hicarindexactivity getCarType error", throwable);
    }
}
