// Stand-in for the Huawei UI kit's HwSubTabWidget: a horizontally scrollable row of text tabs with an
// underline under the selected one. A tap selects a tab and tells its listener;
// setSubTabSelected / setSubTabScrollingOffsets follow a pager without calling listeners.
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF007DFF;
    private static final int NORMAL_COLOR = 0x99000000;

    private final List<HwSubTab> tabs = new ArrayList<>();
    private final HorizontalScrollView scrollView;
    private final TabStrip strip;
    private int selectedPosition = -1;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        strip = new TabStrip(context);
        scrollView.addView(strip, new HorizontalScrollView.LayoutParams(
                HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public HwSubTab newSubTab(CharSequence text, HwSubTabListener listener, Object tag) {
        return new HwSubTab(this, text, listener, tag);
    }

    public HwSubTab newSubTab(CharSequence text) {
        return new HwSubTab(this, text, null, null);
    }

    public void addSubTab(HwSubTab tab, boolean setSelected) {
        addSubTab(tab, tabs.size(), setSelected);
    }

    public void addSubTab(HwSubTab tab, int position, boolean setSelected) {
        if (tab == null) {
            return;
        }
        int index = Math.max(0, Math.min(position, tabs.size()));
        tabs.add(index, tab);
        TextView view = new TextView(getContext());
        view.setText(tab.getText());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int padH = dp(12);
        int padV = dp(10);
        view.setPadding(padH, padV, padH, padV);
        view.setOnClickListener(clicked -> selectSubTab(tabs.get(strip.indexOfChild(clicked))));
        strip.addView(view, index, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        renumber();
        if (index <= selectedPosition) {
            selectedPosition++;
        }
        if (setSelected || selectedPosition < 0) {
            selectSubTab(tab);
        } else {
            refresh();
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void renumber() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setPosition(i);
        }
    }

    public void removeSubTabAt(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        tabs.remove(position).setPosition(-1);
        strip.removeViewAt(position);
        renumber();
        if (selectedPosition >= tabs.size()) {
            selectedPosition = tabs.size() - 1;
        }
        refresh();
    }

    public void removeAllSubTabs() {
        for (HwSubTab tab : tabs) {
            tab.setPosition(-1);
        }
        tabs.clear();
        strip.removeAllViews();
        selectedPosition = -1;
        strip.offset = 0f;
        strip.invalidate();
    }

    public int getSubTabCount() {
        return tabs.size();
    }

    public HwSubTab getSubTabAt(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public int getSelectedSubTabPostion() {
        return selectedPosition;
    }

    public HwSubTab getSelectedSubTab() {
        return getSubTabAt(selectedPosition);
    }

    /** Selects {@code tab} and tells the listeners (unselected / selected, or reselected). */
    public void selectSubTab(HwSubTab tab) {
        if (tab == null || tab.getPosition() < 0) {
            return;
        }
        HwSubTab old = getSelectedSubTab();
        if (old == tab) {
            if (tab.getCallback() != null) {
                tab.getCallback().onSubTabReselected(tab, null);
            }
            return;
        }
        selectedPosition = tab.getPosition();
        strip.offset = 0f;
        refresh();
        if (old != null && old.getCallback() != null) {
            old.getCallback().onSubTabUnselected(old, null);
        }
        if (tab.getCallback() != null) {
            tab.getCallback().onSubTabSelected(tab, null);
        }
    }

    /** Marks the tab at {@code position} selected (e.g. following a pager); no listener is told. */
    public void setSubTabSelected(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selectedPosition = position;
        strip.offset = 0f;
        refresh();
    }

    /** Moves the underline between {@code position} and the next tab by {@code offset} (0..1). */
    public void setSubTabScrollingOffsets(int position, float offset) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        selectedPosition = position;
        strip.offset = Math.max(0f, Math.min(1f, offset));
        strip.invalidate();
        refreshColors();
    }

    void updateTabText(HwSubTab tab) {
        int position = tab.getPosition();
        if (position >= 0 && position < strip.getChildCount()) {
            ((TextView) strip.getChildAt(position)).setText(tab.getText());
        }
    }

    private void refresh() {
        refreshColors();
        strip.invalidate();
        if (selectedPosition >= 0 && selectedPosition < strip.getChildCount()) {
            View selected = strip.getChildAt(selectedPosition);
            scrollView.post(() -> scrollView.smoothScrollTo(
                    Math.max(0, selected.getLeft() - (scrollView.getWidth() - selected.getWidth()) / 2), 0));
        }
    }

    private void refreshColors() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView view = (TextView) strip.getChildAt(i);
            view.setTextColor(i == selectedPosition ? SELECTED_COLOR : NORMAL_COLOR);
            view.setSelected(i == selectedPosition);
        }
    }

    /** The row of tab views; draws the underline. */
    private final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float offset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(SELECTED_COLOR);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selectedPosition < 0 || selectedPosition >= getChildCount()) {
                return;
            }
            View current = getChildAt(selectedPosition);
            float left = current.getLeft();
            float right = current.getRight();
            if (offset > 0f && selectedPosition + 1 < getChildCount()) {
                View next = getChildAt(selectedPosition + 1);
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            int inset = dp(12);
            canvas.drawRect(left + inset, getHeight() - dp(2), right - inset, getHeight(), paint);
        }
    }
}
