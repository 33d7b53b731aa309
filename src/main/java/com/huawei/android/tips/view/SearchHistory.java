/*
 * An abstract vertical LinearLayout that inflates a header, with a title and a right-hand text,
 * above a FlowTagLayout. How tags are built is left to setTags in a subclass, and clearTags
 * empties the tag layout. After the normal layout pass, onLayout shares the header width between
 * the two texts by capping the right text's maximum width.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.huawei.android.tips.R;

import huawei.android.widget.HwTextView;

import java.util.List;

public abstract class SearchHistory extends LinearLayout {
    private final int edgePadding = getResources().getDimensionPixelSize(R.dimen.padding_l);
    private final int gapSize = getResources().getDimensionPixelSize(R.dimen.padding_m);
    private HwTextView titleView;
    private HwTextView rightTextView;
    private FlowTagLayout tagLayout;

    public SearchHistory(Context context) {
        this(context, null);
    }

    public SearchHistory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SearchHistory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_history_layout, this, true);
        titleView = findViewById(R.id.search_history_title);
        rightTextView = findViewById(R.id.search_history_right_text);
        tagLayout = findViewById(R.id.hwpattern_taglayout);
    }

    public final void clearTags() {
        if (tagLayout != null) {
            tagLayout.removeAllViews();
        }
    }

    public abstract void setTags(List<String> tags, OnTagClickListener tagClickListener);

    public final void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Space left for the two texts: the measured width minus both edge paddings and one gap
        // between them.
        int allPadding = edgePadding * 2 + gapSize;
        int maxWidth = getMeasuredWidth() - allPadding;
        // Measures the title's current text with its own paint, in pixels.
        TextPaint textPaint = titleView.getPaint();
        float textLength = textPaint.measureText(titleView.getText().toString());
        // If the title takes under two-thirds of that space, the right text gets the rest;
        // otherwise it gets a third. For example, with 900 px, a 400 px title leaves the right
        // text 500 px, and a 700 px title leaves it 300 px.
        if (textLength < maxWidth - maxWidth / 3) {
            rightTextView.setMaxWidth(maxWidth - (int) textLength);
        } else {
            rightTextView.setMaxWidth(maxWidth / 3);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String content);
    }
}
