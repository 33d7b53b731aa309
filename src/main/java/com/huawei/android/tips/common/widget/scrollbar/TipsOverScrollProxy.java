package com.huawei.android.tips.common.widget.scrollbar;

/**
 * Tells a scroll bar how far its list is pulled past its ends, so the thumb can follow.
 */
public interface TipsOverScrollProxy {
    int getOverScrollOffset();

    boolean isOverScroll();
}
