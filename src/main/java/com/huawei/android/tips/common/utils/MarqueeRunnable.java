package com.huawei.android.tips.common.utils;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Starts the marquee of a one-line text once the view is laid out: the text scrolls only when it is
 * selected and wider than the view.
 */
public class MarqueeRunnable implements Runnable {
    private final String text;
    private final TextView textView;

    public MarqueeRunnable(String text, TextView textView) {
        this.text = text;
        this.textView = textView;
    }

    @Override
    public void run() {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSelected(true);
    }
}
