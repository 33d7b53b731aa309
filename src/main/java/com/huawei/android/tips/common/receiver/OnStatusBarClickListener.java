package com.huawei.android.tips.common.receiver;

/**
 * Told when the user taps the status bar (pages scroll back to their start).
 */
public interface OnStatusBarClickListener {
    void onStatusBarClick();
}
