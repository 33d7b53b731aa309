/*
 * Replaces LinkMovementMethod's touch handling for TextView links. A press paints the touched
 * ClickableSpan with a chosen background colour and selects its range. A release fires that span's
 * onClick and clears the highlight, and a cancel only clears it. Any other touch action falls
 * through to the parent class.
 */
package com.huawei.android.tips.common.widget.textview;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;

/**
 * 按下链接时显示选中样式，抬起时直接触发跳转
 *
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    /**
     * ARGB colour, supplied through newInstance, used for the background span laid over a pressed
     * link.
     */
    private int pressedColor;

    private LinkTouchMovementMethod(@ColorInt int pressedColor) {
        this.pressedColor = pressedColor;
    }

    /**
     * 取消超链接选中后的背景色
     */
    private void clearLinkBackground(TextView textView, Spannable spannableText) {
        // Covers the full text, not just the last link, with a transparent background span, then
        // drops the selection set on press.
        spannableText.setSpan(new BackgroundColorSpan(Color.TRANSPARENT),
                0, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Selection.removeSelection(spannableText);
    }

    /**
     * 生成Method实例，用于设置textView的MovementMethod
     * @param color 超链接选中后需要显示的颜色
     * @return MovementMethod的实例
     */
    public static MovementMethod newInstance(@ColorInt int color) {
        return new LinkTouchMovementMethod(color);
    }

    /**
     * Once all arguments are non-null, down, up and cancel always return true (consumed); a null
     * argument returns false without touching the text.
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget == null || buffer == null || event == null) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            // 其余事件处理
            return super.onTouchEvent(widget, buffer, event);
        }

        // Truncates the float touch point, then converts it into layout coordinates: a touch at
        // x=120 with 20 px total left padding and scrollX 40 becomes 120 - 20 + 40 = 140.
        int x = Float.valueOf(event.getX()).intValue();
        int y = Float.valueOf(event.getY()).intValue();
        // 获取bounding box的点
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        // 获取TextView的滚动点
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int characterOffset = layout.getOffsetForHorizontal(line, x);
        // Spans covering the character nearest the touch; if several overlap, only the first in
        // the returned array is used below.
        ClickableSpan[] link = buffer.getSpans(characterOffset, characterOffset, ClickableSpan.class);

        if (action == MotionEvent.ACTION_UP) {// 单击跳转事件
            // The click fires on release, using the link under the release point, which can differ
            // from the one highlighted on press.
            if (link.length != 0) {
                link[0].onClick(widget);
            }
            clearLinkBackground(widget, buffer);
            return true;
        } else if (action == MotionEvent.ACTION_DOWN) {// 选中链接时背景高亮
            if (link.length != 0) {
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(pressedColor);
                buffer.setSpan(backgroundColorSpan, buffer.getSpanStart(link[0]),
                        buffer.getSpanEnd(link[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
            }
            return true;
        } else {
            clearLinkBackground(widget, buffer);
            return true;
        }
    }
}
