/*
 * Reports whether the focused item of the grid inside a FrameLayout lies in its first row; a view
 * of any other type yields false.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.huawei.android.tips.R;

import java.util.function.Function;

/**
 * 判断焦点是否在首页第一行的Function
 */
public final class FirstRowChecker implements Function<View, Boolean> {
    public static final FirstRowChecker INSTANCE = new FirstRowChecker();

    private FirstRowChecker() {}

    @Override
    public Boolean apply(View view) {
        if (view instanceof FrameLayout) {
            DraleRiaIndexGridRecyclerView recyclerView = view.findViewById(R.id.draleria_recycler_view);
            // Positions below the span count make up the first row: with a span count of 4,
            // positions 0 to 3 return true and 4 returns false.
            if (recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) < recyclerView.getSpanCount()) {
                return true;
            }
        }
        return false;
    }
}
