/*
 * Hands one keyword to a HotTopicsViewModel through applyKeyword, in a form that
 * Optional.ifPresent or a stream can take as an argument.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.viewmodel.HotTopicsViewModel;

import java.util.function.Consumer;

/**
 * Consumer to call {@link HotTopicsViewModel#applyKeyword(String)}.
 */
public final class ApplySearchKeyword implements Consumer<HotTopicsViewModel> {
    /**
     * Set once in the constructor, so every accept call applies this same keyword.
     */
    public final String keyword;

    public ApplySearchKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void accept(HotTopicsViewModel hotTopicsViewModel) {
        hotTopicsViewModel.applyKeyword(keyword);
    }
}
