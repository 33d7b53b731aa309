/*
 * Consumer that sets one fixed secondary progress on a seek bar; the argument is cast to
 * HwSeekBar, so a plain SeekBar or any other view throws ClassCastException.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.widget.SeekBar;

import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import java.util.function.Consumer;

public final class SecondaryProgressSetter implements Consumer {
    public final int secondaryProgress;

    @Override
    public final void accept(Object obj) {
        final SeekBar seekBar = (HwSeekBar) obj;
        seekBar.setSecondaryProgress(this.secondaryProgress);
    }

    public SecondaryProgressSetter(int secondaryProgress) {
        this.secondaryProgress = secondaryProgress;
    }
}
