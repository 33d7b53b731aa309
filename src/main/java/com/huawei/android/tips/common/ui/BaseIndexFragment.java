/*
 * Fragments hosted by a BaseIndexActivity ask it for the bottom navigation bar size on every
 * resume and receive the pixel value through onBottomBarSizeChangeListener. When there is no host,
 * or the host is of another type, nothing is measured and the listener is not called.
 */
package com.huawei.android.tips.common.ui;

import androidx.annotation.Nullable;

import com.huawei.android.tips.common.BaseViewModel;

import java.util.Optional;
import java.util.function.IntConsumer;

/**
 * 被 {@link BaseIndexActivity} 管理的 {@link BaseFragment}.
 * 每个fragment会响应底部导航栏高度变化(不同布局底部导航栏高度不同)
 */
public abstract class BaseIndexFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
    /**
     * 获取托管的 {@link BaseIndexActivity}.
     */
    protected Optional<BaseIndexActivity> getIndexActivity() {
        return getBaseActivity().filter(activity -> activity instanceof BaseIndexActivity)
                .map(activity -> (BaseIndexActivity) activity);
    }

    /**
     * 测量底部导航栏高度
     *
     * @param fun 测量回调 px
     */
    protected void measureBottomBarSize(@Nullable IntConsumer fun) {
        // The callback is passed on unchanged, including null, to the activity's own
        // measureBottomBarSize.
        getIndexActivity().ifPresent(indexActivity -> indexActivity.measureBottomBarSize(fun));
    }

    /**
     * 底部导航栏尺寸改变
     *
     * @param bottomBarSize 底部导航栏尺寸 px
     */
    protected abstract void onBottomBarSizeChangeListener(int bottomBarSize);

    @Override
    public void onResume() {
        super.onResume();
        measureBottomBarSize(this::onBottomBarSizeChangeListener);
    }
}
