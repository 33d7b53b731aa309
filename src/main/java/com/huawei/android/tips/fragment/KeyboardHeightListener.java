/*
 * Shifts the comment sheet so it stays visible above the soft keyboard and puts it back when the
 * keyboard goes away. It reads and writes the fragment's package-private layout fields directly,
 * so it works only after MeasureLayoutListener has filled them. The keyboard height stored on show
 * is reused on hide and is reset to 0 only after it has been used.
 */
package com.huawei.android.tips.fragment;

import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.utils.AnimUtils;
import com.huawei.android.tips.view.design.KeyboardUtils;

/** Moves the sheet up while the soft keyboard is shown and back when it is hidden. */
final class KeyboardHeightListener implements KeyboardUtils.KeyboardListener {
    /**
     * Tags height as it was when the keyboard appeared, so hiding can make up for any change in
     * the tags height measured in between.
     */
    private int savedTagsHeight;
    final OpenCommentFragment fragment;

    KeyboardHeightListener(OpenCommentFragment openCommentFragment) {
        this.fragment = openCommentFragment;
    }

    @Override
    public final void onKeyboardShown(int height) {
        savedTagsHeight = fragment.tagsHeight;
        fragment.keyboardHeight = height;
        // Example: keyboard 800 and navigation bar 120 give an offset of -680, so the root is
        // translated 680 upward.
        int offset = -fragment.keyboardHeight;
        if (NotchUtils.isNavigationBarExist(fragment.getContext())) {
            offset += fragment.navigationBarHeight;
        }
        int shiftedY = fragment.currentY - fragment.keyboardHeight;
        fragment.tagsScrollView.scrollTo(0, fragment.tagsHeight);
        // Only a sheet that would be pushed above minTop is moved. Its Y inside the root becomes
        // minTop + 680, which puts it on screen at minTop once the root has moved up by 680.
        if (shiftedY < fragment.minTop) {
            AnimUtils.animateViewY(fragment.slideBar, fragment.currentY, fragment.minTop - offset, 50L);
        }
        AnimUtils.animateViewTranslationY(fragment.getRootView(), 0.0F, offset);
    }

    @Override
    public final void onKeyboardHidden() {
        // Runs after a fresh measurement, so tagsHeight here is the new value. keyboardHeight must
        // still hold the shown value until the offset is rebuilt below.
        fragment.runAfterLayout(() -> {
            int offset = -fragment.keyboardHeight;
            if (NotchUtils.isNavigationBarExist(fragment.getContext())) {
                offset += fragment.navigationBarHeight;
            }
            if (fragment.currentY - fragment.keyboardHeight < fragment.minTop) {
                AnimUtils.animateViewY(fragment.slideBar, fragment.minTop - offset,
                        fragment.currentY + savedTagsHeight - fragment.tagsHeight, 50L);
            }
            AnimUtils.animateViewTranslationY(fragment.getRootView(), offset, 0.0F);
            fragment.keyboardHeight = 0;
            fragment.tagsScrollView.scrollTo(0, fragment.tagsHeight);
            // Completes a dismissal that was postponed while the keyboard was open, and clears the
            // flag so it runs only once.
            if (fragment.dismissAfterKeyboardHidden) {
                fragment.isShowing = false;
                fragment.animateSlideDown();
                fragment.dismissAfterKeyboardHidden = false;
            }
        });
    }
}
