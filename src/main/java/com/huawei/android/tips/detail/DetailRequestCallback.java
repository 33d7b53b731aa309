/*
 * Holds the outcome of one detail request. Until onResult runs, isDone and isFound both read
 * false, so isFound only means something once isDone is true.
 */
package com.huawei.android.tips.detail;

/**
 * 单卡详情请求的结果回调：记录请求是否查到了卡片
 */
public class DetailRequestCallback {
    private boolean found;

    private boolean done;

    /**
     * 请求结束
     *
     * @param isFound 是否查到卡片
     */
    public void onResult(boolean isFound) {
        this.found = isFound;
        this.done = true;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isFound() {
        return found;
    }
}
