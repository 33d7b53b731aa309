/*
 * Builds a SearchHistory's tags as plain single-line TextViews. The constructor reads the text
 * size, colour and background tint from the theme and resources once. setTags replaces all tags
 * with one view per string, and each view gets a TagClickListener carrying its index and text.
 * notifyTagClick is a static helper that passes a tag's text to the caller's listener.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.util.List;

public class SearchHistoryEx extends SearchHistory {
    private ViewGroup tagContainer;
    private ColorStateList tagTint;
    private int tagTextSize;
    private int tagTextColor;

    public SearchHistoryEx(Context context) {
        this(context, null);
    }

    public SearchHistoryEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryEx(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchHistoryEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Same id as the parent's tagLayout, looked up again as a ViewGroup so that tags can be
        // added to it.
        tagContainer = findViewById(R.id.hwpattern_taglayout);
        // Falls back to 12 sp converted to pixels when the theme lacks the attribute; setTags
        // applies the size in pixels.
        tagTextSize = UiUtils.getAttrDimension(this.getContext(), R.attr.hwtips_textSizeBody3, (int) UiUtils.spToPx(this.getContext(), 12));
        tagTextColor = UiUtils.getAttrColor(this.getContext(), android.R.attr.textColorPrimary, 0x191919);
        tagTint = this.getResources().getColorStateList(R.color.tag_selector, context.getTheme());
    }

    @Override
    public final void setTags(List<String> tags, OnTagClickListener tagClickListener) {
        int tagHeight = this.getContext().getResources().getDimensionPixelSize(R.dimen.history_tag_height);
        // Remove existing tags
        clearTags();
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        for (int i = 0, len = tags.size(); i < len; i++) {
            TextView tag = new TextView(getContext());
            tag.setLines(1);
            tag.setSingleLine(true);
            // Long tags are cut with an ellipsis at the end instead of wrapping.
            tag.setEllipsize(TextUtils.TruncateAt.END);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            tag.setTextColor(tagTextColor);
            tag.setHeight(tagHeight);
            tag.setGravity(Gravity.CENTER_VERTICAL);
            tag.setBackgroundResource(R.drawable.bg_tag_normal);
            // Blends the tag_selector colours onto the background with DARKEN, using the colour
            // for the tag's current state.
            tag.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
            tag.setBackgroundTintList(tagTint);
            String tagText = tags.get(i);
            tag.setText(tagText);
            View.OnClickListener listener = new TagClickListener(tagClickListener, i, tagText);
            tag.setOnClickListener(listener);
            // Without a container, the tag views are built but never shown.
            if (tagContainer != null) {
                tagContainer.addView(tag);
            }
        }
    }

    final static void notifyTagClick(OnTagClickListener tagClickListener, String tagText) {
        // With a null listener, the call does nothing.
        if (tagClickListener != null) {
            tagClickListener.onTagClick(tagText);
        }
    }
}
