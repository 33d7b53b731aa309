/*
 * Writes a source string captured at construction into any CardDetailViewModelBase it is applied
 * to, via setSource; nothing here checks the value for null.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.viewmodel.CardDetailViewModelBase;

import java.util.function.Consumer;

/**
 * 设置来源值
 */
public final class SourceValueSetter implements Consumer {
    private final String value;

    public SourceValueSetter(String value) {
        this.value = value;
    }

    @Override
    public void accept(Object obj) {
        CardDetailViewModelBase viewModel = (CardDetailViewModelBase) obj;
        viewModel.setSource(value);
    }
}
