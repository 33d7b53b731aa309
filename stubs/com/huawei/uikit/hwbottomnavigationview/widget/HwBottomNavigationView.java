// Stand-in for the Huawei UI kit's HwBottomNavigationView (bottom tab bar): a LinearLayout of tab
// items (icon, label with id menu_text, red dot), none checked until a tap or setItemChecked, then one
// at a time; taps and setItemChecked tell the BottomNavListener (rebuilding the menu clears the check).
// Horizontal: tabs share the width; vertical (side bar): tabs stack. The hwBottomNavViewMenu attribute
// names a menu resource whose items become the first tabs. Unchecked tabs are dark, or light in night mode.
package com.huawei.uikit.hwbottomnavigationview.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.huawei.android.tips.R;

import java.util.ArrayList;
import java.util.List;

public class HwBottomNavigationView extends LinearLayout {
    private static final int CHECKED_COLOR = 0xFF007DFF;
    private static final int UNCHECKED_COLOR = 0x99000000;
    private static final int UNCHECKED_NIGHT_COLOR = 0x99FFFFFF;
    private static final int DOT_COLOR = 0xFFFA2A2D;

    protected Context mContext;

    private final MenuBuilder menu;
    private final List<BottomNavigationItemView> items = new ArrayList<>();
    private final Paint dividerPaint = new Paint();
    private BottomNavListener listener;
    private boolean dividerEnabled;
    private int checkedIndex = -1;
    private int focusPathColor = CHECKED_COLOR;

    public HwBottomNavigationView(Context context) {
        this(context, null);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        menu = new MenuBuilder(context);
        dividerPaint.setColor(0x33000000);
        dividerPaint.setStrokeWidth(Math.max(1f, dp(0.5f)));
        setWillNotDraw(false);
        setGravity(Gravity.CENTER);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwBottomNavigationView, defStyleAttr, 0);
        int menuRes = array.getResourceId(R.styleable.HwBottomNavigationView_hwBottomNavViewMenu, 0);
        array.recycle();
        if (menuRes != 0) {
            MenuBuilder source = new MenuBuilder(context);
            new MenuInflater(context).inflate(menuRes, source);
            for (int i = 0; i < source.size(); i++) {
                if (source.getItem(i).isVisible()) {
                    addMenu(source.getItem(i).getTitle(), source.getItem(i).getIcon());
                }
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Adds a tab whose label is the string resource {@code titleRes}. */
    public boolean addMenu(int titleRes, Drawable icon, boolean isMessage) {
        return addMenu(getResources().getText(titleRes), icon);
    }

    /** Adds a tab. */
    public boolean addMenu(CharSequence title, Drawable icon) {
        MenuItem item = menu.add(0, items.size(), items.size(), title);
        item.setIcon(icon);
        BottomNavigationItemView itemView = new BottomNavigationItemView(getContext(), item, items.size());
        items.add(itemView);
        itemView.setLayoutParams(itemParams());
        itemView.setOnClickListener(view -> select(((BottomNavigationItemView) view).index, true));
        addView(itemView);
        refreshChecked();
        return true;
    }

    private LayoutParams itemParams() {
        return getOrientation() == HORIZONTAL
                ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        if (items != null) {
            for (BottomNavigationItemView itemView : items) {
                itemView.setLayoutParams(itemParams());
            }
        }
    }

    /** Removes every tab. */
    public void removeMenuItems() {
        for (BottomNavigationItemView itemView : items) {
            removeView(itemView);
        }
        items.clear();
        menu.clear();
        checkedIndex = -1;
    }

    public MenuItem getMenuItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index).item : null;
    }

    public int getSelectedIndex() {
        return checkedIndex;
    }

    /** Checks the tab at {@code index} and tells the listener, as a tap does. */
    public void setItemChecked(int index) {
        select(index, true);
    }

    private void select(int index, boolean notify) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        int old = checkedIndex;
        checkedIndex = index;
        refreshChecked();
        if (!notify || listener == null) {
            return;
        }
        if (old == index) {
            listener.onBottomNavItemReselected(items.get(index).item, index);
            return;
        }
        if (old >= 0 && old < items.size()) {
            listener.onBottomNavItemUnselected(items.get(old).item, old);
        }
        listener.onBottomNavItemSelected(items.get(index).item, index);
    }

    private void refreshChecked() {
        for (BottomNavigationItemView itemView : items) {
            itemView.setChecked(itemView.index == checkedIndex);
        }
    }

    /** Shows or hides the red dot of the tab at {@code index}. */
    public void notifyDotMessage(int index, boolean show) {
        if (index >= 0 && index < items.size()) {
            items.get(index).setDotVisible(show);
        }
    }

    public boolean isDotShown(int index) {
        return index >= 0 && index < items.size() && items.get(index).dot.getVisibility() == VISIBLE;
    }

    public void setBottomNavListener(BottomNavListener listener) {
        this.listener = listener;
    }

    /** A thin line along the top edge. */
    public void setDividerEnabled(boolean enabled) {
        dividerEnabled = enabled;
        invalidate();
    }

    public int getFocusPathColor() {
        return focusPathColor;
    }

    public void setFocusPathColor(int color) {
        focusPathColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dividerEnabled) {
            canvas.drawLine(0, 0, getWidth(), 0, dividerPaint);
        }
    }

    /** Told of tab selections. */
    public interface BottomNavListener {
        void onBottomNavItemSelected(MenuItem item, int index);

        void onBottomNavItemUnselected(MenuItem item, int index);

        void onBottomNavItemReselected(MenuItem item, int index);
    }

    /** One tab: icon, label (id menu_text) and red dot. */
    public static class BottomNavigationItemView extends LinearLayout {
        final MenuItem item;
        final int index;
        final ImageView icon;
        final TextView label;
        final View dot;

        public BottomNavigationItemView(Context context, MenuItem item, int index) {
            super(context);
            this.item = item;
            this.index = index;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            setClickable(true);
            setFocusable(true);
            int pad = Math.round(4 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            FrameLayout iconBox = new FrameLayout(context);
            icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            int size = Math.round(24 * getResources().getDisplayMetrics().density);
            iconBox.addView(icon, new FrameLayout.LayoutParams(size, size));
            dot = new View(context);
            GradientDrawable dotShape = new GradientDrawable();
            dotShape.setShape(GradientDrawable.OVAL);
            dotShape.setColor(DOT_COLOR);
            dot.setBackground(dotShape);
            dot.setVisibility(GONE);
            int dotSize = Math.round(6 * getResources().getDisplayMetrics().density);
            iconBox.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.END | Gravity.TOP));
            addView(iconBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            label = new TextView(context);
            label.setId(R.id.menu_text);
            label.setText(item.getTitle());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            setContentDescription(item.getTitle());
        }

        public MenuItem getItemData() {
            return item;
        }

        void setChecked(boolean checked) {
            item.setCheckable(true);
            item.setChecked(checked);
            setSelected(checked);
            boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;
            int color = checked ? CHECKED_COLOR : night ? UNCHECKED_NIGHT_COLOR : UNCHECKED_COLOR;
            label.setTextColor(color);
            if (icon.getDrawable() != null) {
                icon.getDrawable().mutate().setTint(color);
            }
        }

        void setDotVisible(boolean visible) {
            dot.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
