/*
 * Splits the column-system gutter into halves on each side of every item, with no offset on the
 * first item's left or the last item's right, so neighbours end up one full gutter apart.
 */
package com.huawei.android.tips.me.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.tips.me.AbilityConnector;

import java.util.Optional;

/**
 * RecyclerView item decoration, splits the gutter between neighbouring items.
 *
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final Context context;

    public ItemSpacingDecoration(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int count = Optional.ofNullable(parent.getAdapter())
            .map(RecyclerView.Adapter::getItemCount)
            .orElse(0);
        // No adapter or an empty one leaves the offsets as the base class set them.
        if (count == 0) {
            return;
        }
        // Halving uses integer division. A gutter of 12 gives 6 per side, so three items get
        // offsets 0/6, 6/6 and 6/0; an odd gutter of 13 gives 6 per side and a 12-pixel gap.
        int realSpace = AbilityConnector.createColumnSystem(context)
            .getGutter() / 2;
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? 0 : realSpace;
        outRect.right = position == count - 1
            ? 0
            : realSpace;
    }
}
