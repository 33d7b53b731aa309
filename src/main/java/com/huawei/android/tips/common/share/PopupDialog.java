package com.huawei.android.tips.common.share;

/**
 * 从底部弹出的对话框（分享面板、评论面板）
 */
public interface PopupDialog {
    /**
     * 显示
     */
    void show();

    /**
     * 带动画隐藏
     */
    void dismiss();

    /**
     * 无动画隐藏，默认与 dismiss 相同
     */
    default void dismissNoAnim() {
        dismiss();
    }
}
