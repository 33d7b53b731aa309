/*
 * Turns the marked prompt text from PrivacyStatementFormatter into styled, clickable text on a
 * TextView. applyStatementText scans the string for the SpanType prefix and suffix pairs and
 * splits it into plain and typed Segment objects. It then appends them to a
 * SpannableStringBuilder, where typed ones get a medium typeface plus either the primary text
 * color or a click span that opens the agreement or the statement.
 */
package com.huawei.android.tips.launch.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.huawei.android.tips.common.utils.UiUtils;
import com.huawei.android.tips.common.widget.textview.LinkTouchMovementMethod;
import com.huawei.android.tips.launch.R;

import java.util.List;

/**
 * 协议和声明弹窗的文本动态化处理
 *
 */
public class PrivacyStatementTextViewHelper {
    public static final int DEFAULT_FLAG = 0;

    /**
     * 协议和声明弹窗的文本类型
     *
     */
    public enum SpanType {
        /**
         * Each prefix and suffix is exactly two characters; the scanner compares two characters at
         * a time and depends on this length.
         */
        BOLD("*#", "#*"), // 普通加粗样式
        AGREEMENT("*%", "%*"), // 用户协议链接
        STATEMENT("*@", "@*"); // 隐私声明链接

        String prefix;
        String suffix;

        SpanType(String prefix, String suffix) {
            this.prefix = prefix;
            this.suffix = suffix;
        }
    }

    /**
     * 协议和声明弹窗的文本动态内容
     *
     */
    private static class Segment {
        String text;
        SpanType type;

        Segment(String text, SpanType type) {
            this.text = text;
            this.type = type;
        }
    }

    /**
     * 在目标文本两侧加上对应的标识字符
     *
     * @param part 目标文本
     * @param type 对应类型
     * @return 带标识字符的文本
     */
    public static String wrapWithMarkers(@NonNull String part, @NonNull SpanType type) {
        return type.prefix + part + type.suffix;
    }

    public static void applyStatementText(
        FragmentActivity activity,
        TextView textView,
        Context context) {
        // Both are dereferenced below for the theme color, the listeners and setText, so if either
        // is null the view is left untouched.
        if (activity == null || textView == null) {
            return;
        }
        String text = PrivacyStatementFormatter.INSTANCE.apply(context);
        int textColor = UiUtils.getThemeColorAttr(activity, android.R.attr.textColorPrimary, Color.BLACK);
        // 拆分得到动态显示内容的字符
        List<Segment> segments = CommonUtils.newArrayList();
        // A mutable copy: markers are deleted from it in place while offset walks forward, and
        // normalBuffer collects plain characters until a marked segment flushes them.
        StringBuilder stringBuilder = new StringBuilder(text);
        StringBuilder normalBuffer = new StringBuilder();
        int offset = DEFAULT_FLAG;
        // Stops once fewer than three characters remain, so the last two are never matched as a
        // prefix and are copied as plain text after the loop.
        while (offset < stringBuilder.length() - 2) {
            Segment segment = null;
            String currPrefix = stringBuilder.substring(offset, offset + 2);
            SpanType type = null;
            if (SpanType.BOLD.prefix.equals(currPrefix)) {
                type = SpanType.BOLD;
            } else if (SpanType.AGREEMENT.prefix.equals(currPrefix)) {
                type = SpanType.AGREEMENT;
            } else if (SpanType.STATEMENT.prefix.equals(currPrefix)) {
                type = SpanType.STATEMENT;
            }
            if (type != null) {
                // The prefix is removed first, so offset now points at the first character of the
                // marked text and the suffix search starts there.
                stringBuilder.delete(offset, offset + type.prefix.length());
                int endIndex = stringBuilder.indexOf(type.suffix, offset);
                String specialStr;
                if (endIndex < 0) {
                    specialStr = "";
                } else {
                    specialStr = stringBuilder.substring(offset, endIndex);
                    // Removes two characters at offset; because every suffix is two characters,
                    // advancing offset by the text length lands just past the old suffix. Example:
                    // "A *#Tips#* B" becomes "A Tips#* B", Tips is taken, then "A ps#* B", and
                    // offset 2 + 4 = 6 points at " B".
                    stringBuilder.delete(offset, offset + type.suffix.length());
                }
                // For empty or unclosed text the prefix stays deleted and one character is stepped
                // over without being added to any segment.
                if (TextUtils.isEmpty(specialStr)) {
                    // 内容为空时跳过当前字符
                    offset++;
                    continue;
                }
                segment = new Segment(specialStr, type);
                offset += specialStr.length();
            }
            if (segment != null) {
                // Plain text gathered before the marker is flushed as its own untyped segment
                // first, which keeps the original order.
                if (normalBuffer.length() > 0) {
                    segments.add(new Segment(normalBuffer.toString(), null));
                }
                segments.add(segment);
                normalBuffer.delete(0, normalBuffer.length());
            } else {
                normalBuffer.append(stringBuilder.charAt(offset));
                offset++;
            }
        }
        // At most the last two characters can remain here, and they join the trailing plain
        // segment.
        if (offset < stringBuilder.length()) {
            normalBuffer.append(stringBuilder.substring(offset));
        }
        if (normalBuffer.length() > 0) {
            segments.add(new Segment(normalBuffer.toString(), null));
        }
        // 处理动态内容的样式
        SpannableStringBuilder stringBuilderResult = new SpannableStringBuilder();
        for (Segment segment : segments) {
            if (segment.type == null) {
                stringBuilderResult.append(segment.text);
                continue;
            }
            int startIndex = stringBuilderResult.length();
            stringBuilderResult.append(segment.text);
            int endIndex = stringBuilderResult.length();
            switch (segment.type) {
                case BOLD:
                    // Bold segments get the medium typeface and the theme's primary text color but
                    // no click handling.
                    stringBuilderResult.setSpan(
                        new TypefaceSpan("HwChinese-medium"), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilderResult.setSpan(
                        new ForegroundColorSpan(textColor), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case AGREEMENT:
                    stringBuilderResult.setSpan(
                        new TypefaceSpan("HwChinese-medium"), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The agreement text becomes clickable through ListenerClickableSpan, which
                    // draws it in the link color without an underline and opens the user
                    // agreement.
                    stringBuilderResult.setSpan(
                        new ListenerClickableSpan(new UserAgreementClickListener(activity)),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case STATEMENT:
                    stringBuilderResult.setSpan(
                        new TypefaceSpan("HwChinese-medium"), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    stringBuilderResult.setSpan(
                        new ListenerClickableSpan(new PrivacyStatementClickListener(activity)),
                        startIndex,
                        endIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }
        textView.setText(stringBuilderResult);
        // A ClickableSpan only receives taps when the TextView has a movement method; this one
        // gets the theme's hwcolorblue, with the color resource of that name as fallback.
        textView.setMovementMethod(LinkTouchMovementMethod.newInstance(UiUtils.getThemeColorAttr(context, R.attr.hwcolorblue,
            activity.getColor(R.color.hwcolorblue))));
    }
}
