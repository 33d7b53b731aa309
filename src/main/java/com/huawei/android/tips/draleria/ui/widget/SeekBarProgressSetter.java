/*
 * Consumer that applies a stored max and progress to an HwSeekBar without animation; max is set
 * first, so a progress of 3000 is not clamped by an older max of 100.
 */
package com.huawei.android.tips.draleria.ui.widget;

import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import java.util.function.Consumer;

public final class SeekBarProgressSetter implements Consumer {
    public final int max;

    public final int progress;

    @Override
    public final void accept(Object obj) {
        final HwSeekBar seekBar = (HwSeekBar) obj;
        seekBar.setMax(this.max);
        seekBar.setProgress(this.progress, false);
    }

    public SeekBarProgressSetter(int max, int progress) {
        this.max = max;
        this.progress = progress;
    }
}
