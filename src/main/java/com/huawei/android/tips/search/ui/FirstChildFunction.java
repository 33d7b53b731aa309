/*
 * Maps a ViewPager2 to its first direct child view, using one shared stateless Function instance.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Function;

public final class FirstChildFunction
        implements Function<ViewPager2, View> {

    @NonNull
    public static final FirstChildFunction INSTANCE = new FirstChildFunction();

    private FirstChildFunction() {
    }

    @Override
    public View apply(ViewPager2 pager) {
        // getChildAt returns null when the pager has no children yet, which turns an Optional.map
        // chain empty.
        return pager.getChildAt(0);
    }
}
