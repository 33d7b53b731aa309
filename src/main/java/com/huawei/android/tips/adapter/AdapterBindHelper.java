package com.huawei.android.tips.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.huawei.android.tips.R;
import com.huawei.android.tips.category.entity.CategoryEntity;
import com.huawei.android.tips.serive.DataRepository;

import java.text.NumberFormat;
import java.util.Optional;

/**
 * What the function page's two category adapters (FunctionAdapter, FunctionEmptyAdapter) do alike
 * when they bind a row of the category grid.
 */
final class AdapterBindHelper {
    /**
     * Placeholder icons, one per slot of the placeholder grid.
     */
    private static final int[] DEFAULT_ICONS = {
        R.drawable.menu_category_01, R.drawable.menu_category_02, R.drawable.menu_category_03,
        R.drawable.menu_category_04, R.drawable.menu_category_05, R.drawable.menu_category_06,
        R.drawable.menu_category_07, R.drawable.menu_category_08
    };

    private AdapterBindHelper() {
    }

    /**
     * Makes the row tappable: a tap hands the row's item to the list adapter's item click
     * listener, with the row's position at the time of the tap.
     */
    static void bindItemLayout(int position, @NonNull BaseViewHolder holder, RecyclerView recyclerView) {
        holder.itemView.setOnClickListener(view -> {
            if (recyclerView == null || !(recyclerView.getAdapter() instanceof BaseRecyclerViewAdapter)) {
                return;
            }
            BaseRecyclerViewAdapter<?> adapter = (BaseRecyclerViewAdapter<?>) recyclerView.getAdapter();
            int current = holder.getAdapterPosition();
            int index = current == RecyclerView.NO_POSITION ? position : current;
            adapter.getItem(index).ifPresent(item -> adapter.dispatchItemClick(item, index));
        });
    }

    /**
     * The icon shown while the category's own icon loads, or instead of it: always the same one of
     * the placeholder icons for the same category.
     */
    static int getDefaultIcon(@NonNull CategoryEntity category) {
        String id = category.getCategoryId();
        int slot = id == null ? 0 : Math.floorMod(id.hashCode(), DEFAULT_ICONS.length);
        return DEFAULT_ICONS[slot];
    }

    /**
     * The category's icon address (relative to the resource base URL), empty when it has none.
     */
    static Optional<String> getIconUrl(@NonNull CategoryEntity category) {
        return Optional.ofNullable(category.getIconUrl()).filter(url -> !TextUtils.isEmpty(url.trim()));
    }

    /**
     * The count as shown in the content's locale, e.g. 12 in Arabic gives "١٢".
     */
    static String formatCount(@NonNull DataRepository repository, int count) {
        return NumberFormat.getIntegerInstance(repository.getContentLocale()).format(count);
    }

    /**
     * Rows of the last grid line get no divider below them; all others do. With 7 items in 2
     * columns the last line is position 6 alone; with 8 it is positions 6 and 7.
     */
    static void updateItemDivider(@NonNull BaseViewHolder holder, int itemCount, int position, int spanCount) {
        View divider = holder.findView(R.id.divider);
        if (divider == null) {
            return;
        }
        int columns = Math.max(spanCount, 1);
        int lastLine = itemCount % columns == 0 ? columns : itemCount % columns;
        divider.setVisibility(position >= itemCount - lastLine ? View.INVISIBLE : View.VISIBLE);
    }
}
