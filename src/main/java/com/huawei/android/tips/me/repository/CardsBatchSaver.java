package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.bean.DevicesCardsBatchRespBean;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * batch card response consumer
 */
public final class CardsBatchSaver implements Consumer {
    public final DeviceRepository repository;

    /**
     * CardsBatchSaver
     *
     * @param repository DeviceRepository
     */
    public CardsBatchSaver(DeviceRepository repository) {
        this.repository = repository;
    }

    /**
     * When the body is null an empty list is saved instead, so saveCards never receives null from here.
     * The locale is read for each response.
     */
    @Override
    public void accept(Object resp) {
        repository.saveCards(
                (List) (((retrofit2.Response) resp).body() == null ? CommonUtils.newArrayList()
                        : ((DevicesCardsBatchRespBean) ((retrofit2.Response) resp).body()).getCards()),
                LocaleUtils.getLanguage(),
                true);
    }
}
