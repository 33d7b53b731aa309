/*
 * Reports whether focus in the grid inside a FrameLayout sits on adapter position 0; a view of any
 * other type yields false.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;
import android.widget.FrameLayout;

import com.huawei.android.tips.R;

import java.util.function.Function;

/**
 * 判断焦点是否在首页第一行第一个的Function
 */
public final class FirstItemChecker implements Function<View, Boolean> {
    public static final FirstItemChecker INSTANCE = new FirstItemChecker();

    private FirstItemChecker() {}

    @Override
    public Boolean apply(View view) {
        if (view instanceof FrameLayout) {
            DraleRiaIndexGridRecyclerView recyclerView = view.findViewById(R.id.draleria_recycler_view);
            // getChildAdapterPosition gives the focused child's position in the adapter, so 0
            // means the very first item no matter how far the grid is scrolled.
            if (recyclerView.getChildAdapterPosition(recyclerView.getFocusedChild()) == 0) {
                return true;
            }
        }
        return false;
    }
}
