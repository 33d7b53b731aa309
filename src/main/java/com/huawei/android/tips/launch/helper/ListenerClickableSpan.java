/*
 * Clickable text span that forwards clicks to an optional View.OnClickListener and draws its text
 * in the paint's link color without an underline.
 */
package com.huawei.android.tips.launch.helper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Optional;

/**
 * 带链接的文字样式
 *
 */
class ListenerClickableSpan extends ClickableSpan {
    private final View.OnClickListener listener;

    ListenerClickableSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null listener makes the click do nothing; otherwise the listener receives the clicked
        // widget as its view.
        Optional.ofNullable(listener).ifPresent(new ClickListenerConsumer(widget));
    }

    // 文字显示样式
    @Override
    public void updateDrawState(@NonNull TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(false);
    }
}
