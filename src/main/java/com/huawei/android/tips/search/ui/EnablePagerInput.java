/*
 * Turns swiping on for a ViewPager2 as one shared Consumer, used by SearchResultFragment once
 * device groups exist.
 */
package com.huawei.android.tips.search.ui;

import androidx.viewpager2.widget.ViewPager2;

import java.util.function.Consumer;

/**
 * Consumer to call {@link ViewPager2#setUserInputEnabled(boolean)} with true argument.
 */
public final class EnablePagerInput implements Consumer<ViewPager2> {
    public static final EnablePagerInput INSTANCE = new EnablePagerInput();

    private EnablePagerInput() {
    }

    @Override
    public void accept(ViewPager2 pager) {
        pager.setUserInputEnabled(true);
    }
}
