package com.huawei.android.tips.common.ui;

import android.util.Size;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.widget.OnOpenSearchListener;

import java.util.Optional;
import java.util.function.IntConsumer;

/**
 * Index screens get no-op search defaults that subclasses override.
 */
public abstract class BaseIndexActivity<VM extends BaseViewModel> extends BaseActivity<VM>
        implements OnOpenSearchListener {
    /**
     * A single shared zero-size instance, returned by every getEmptySize call.
     */
    public static final Size EMPTY_SIZE = new Size(0, 0);

    /**
     * 获取空尺寸
     *
     * @return 空尺寸
     */
    public Size getEmptySize() {
        return EMPTY_SIZE;
    }

    @Override
    public void onAnimatorProgress(float progress) {
    }

    /**
     * 搜索是否打开
     *
     * @return 是否打开
     */
    public boolean isSearchOpen() {
        return false;
    }

    /**
     * 设置搜索是否可见
     *
     * @param visible 是否可见
     */
    public void setSearchVisible(boolean visible) {
    }

    /**
     * The page's bottom navigation bar, if it has one.
     */
    protected Optional<? extends View> getBottomNavigation() {
        return Optional.empty();
    }

    /**
     * Hands the bottom navigation bar's height, in px, to fun once the bar is laid out; 0 when
     * the page has none.
     */
    public void measureBottomBarSize(@Nullable IntConsumer fun) {
        if (fun == null) {
            return;
        }
        Optional<? extends View> bottomBar = getBottomNavigation();
        if (bottomBar.isPresent()) {
            View view = bottomBar.get();
            view.post(() -> fun.accept(view.getVisibility() == View.VISIBLE ? view.getHeight() : 0));
        } else {
            fun.accept(0);
        }
    }
}
