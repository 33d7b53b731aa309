package com.huawei.android.tips.common.ui;

import android.util.Size;

import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.widget.OnOpenSearchListener;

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
}
