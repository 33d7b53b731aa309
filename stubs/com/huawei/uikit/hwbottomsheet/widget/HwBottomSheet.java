// Stand-in for the Huawei UI kit's HwBottomSheet: the tree's support-library bottom sheet
// (com.huawei.support.widget.hwbottomsheet.HwBottomSheet, its older twin) with the UI kit's drag
// handle (HwDragImageView) wired to it and the members the handle asks for.
package com.huawei.uikit.hwbottomsheet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

import java.lang.reflect.Field;

public class HwBottomSheet extends com.huawei.support.widget.hwbottomsheet.HwBottomSheet {
    private ViewDragHelper dragHelper;

    public HwBottomSheet(Context context) {
        super(context);
    }

    public HwBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachDragHandles(this);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        attachDragHandles(child);
    }

    private void attachDragHandles(View view) {
        if (view instanceof HwDragImageView) {
            ((HwDragImageView) view).setBottomSheet(this);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachDragHandles(group.getChildAt(i));
            }
        }
    }

    /** Dragging is off while touch is off (disabled, hidden or no sheet content). */
    public boolean isDragDisabled() {
        return !isTouchEnabled();
    }

    /** A new drag may not start while the sheet is hidden or already being dragged. */
    public boolean isDragStartBlocked() {
        SheetState state = getSheetState();
        return state == SheetState.HIDDEN || state == SheetState.DRAGGING;
    }

    /** The sheet's drag helper (read once from the sheet). */
    public ViewDragHelper getViewDragHelper() {
        if (dragHelper == null) {
            try {
                Field field = com.huawei.support.widget.hwbottomsheet.HwBottomSheet.class.getDeclaredField("mDragHelper");
                field.setAccessible(true);
                dragHelper = (ViewDragHelper) field.get(this);
            } catch (ReflectiveOperationException | ClassCastException e) {
                dragHelper = null;
            }
        }
        return dragHelper;
    }
}
