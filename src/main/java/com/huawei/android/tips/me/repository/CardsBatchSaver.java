package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.bean.DevicesCardsBatchRespBean;

import app.util.CommonUtils;

import e.a.a.b.d_2;

import java.util.List;

/**
 * batch card response consumer
 */
public final class CardsBatchSaver implements d_2 {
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
     * When a() is null an empty list is saved instead, so saveCards never receives null from here.
     * The locale is read for each response.
     */
    @Override
    public void accept(Object resp) {
        repository.saveCards(
                (List) (((retrofit2.u) resp).a() == null ? CommonUtils.newArrayList()
                        : ((DevicesCardsBatchRespBean) ((retrofit2.u) resp).a()).getCards()),
                LocaleUtils.getCurrentLocale(),
                true);
    }
}
