/*
 * Pauses or resumes the home banner on each draw pass based on the nested scroll view's vertical
 * translation, reading both views from the fragment.
 */
package com.huawei.android.tips.home.ui;

import android.view.ViewTreeObserver;

class DrawListener implements ViewTreeObserver.OnDrawListener {
    final HomeFragment fragment;

    DrawListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraw() {
        // If either view is null, the banner's paused state is left unchanged.
        if (fragment.mNestedScrollView == null || fragment.mBanner == null) {
            return;
        }
        // 滚动视图有位移时暂停banner
        float translationY = fragment.mNestedScrollView.getTranslationY();
        // A band of one pixel either way counts as at rest: translationY 0.5 keeps the banner
        // playing, while -3 pauses it.
        fragment.mBanner.setPaused(translationY < -1 || translationY > 1);
    }
}
