/*
 * Fills the category list with eight fixed entries built from string and drawable resources.
 * Binding mirrors FunctionAdapter: it uses the same list_item layout and the same
 * AdapterBindHelper layout and divider handling. The differences are that icons come from local
 * resources, the count is always formatted from 0, and there is no update marker or count hiding.
 */
package com.huawei.android.tips.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.model.MenuCategory;
import com.huawei.android.tips.serive.DataRepository;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.common.utils.UiUtils;

import java.util.List;

/**
 * 功能分类列表无数据时的默认适配器
 */
public class FunctionEmptyAdapter extends BaseRecyclerViewAdapter<MenuCategory> {
    private RecyclerView recyclerView;

    public FunctionEmptyAdapter(Context context, RecyclerView recycler) {
        super(context);
        this.recyclerView = recycler;
        List<MenuCategory> emptyItems = CollectionUtils.newArrayList();
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_01, R.string.menu_category_subtitle_v9_01, R.drawable.menu_category_01));
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_02, R.string.menu_category_subtitle_v9_02, R.drawable.menu_category_02));
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_03, R.string.menu_category_subtitle_v9_03, R.drawable.menu_category_03));
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_04, R.string.menu_category_subtitle_v9_04, R.drawable.menu_category_04));
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_05, R.string.menu_category_subtitle_v9_05, R.drawable.menu_category_05));
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_06, R.string.menu_category_subtitle_v9_06, R.drawable.menu_category_06));
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_07, R.string.menu_category_subtitle_v9_07, R.drawable.menu_category_07));
        emptyItems.add(new MenuCategory(R.string.menu_category_title_v9_08, R.string.menu_category_subtitle_v9_08, R.drawable.menu_category_08));
        // setItems copies the entries into the base list and notifies the view, so rows appear
        // without any further call.
        setItems(emptyItems);
    }

    @Override
    protected final View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.list_item, parent, false);
    }

    @Override
    public final void bindItem(@NonNull BaseViewHolder holder, @NonNull MenuCategory item, int position) {
        getItem(position).ifPresent(menuCategory -> {
            AdapterBindHelper.bindItemLayout(position, holder, this.recyclerView);
            ImageView imageView = holder.findView(R.id.image);
            // The icon is set straight from the drawable resource, with no image loading.
            imageView.setImageResource(menuCategory.getIconRes());
            ((TextView) holder.findView(R.id.title)).setText(menuCategory.getTitleRes());
            // Every entry shows the count formatted from 0, using the same formatter as
            // FunctionAdapter.
            final int count = 0;
            String totalStr = AdapterBindHelper.formatCount(DataRepository.getInstance(), count);

            ((TextView) holder.findView(R.id.number)).setText(totalStr);

            TextView contentView = holder.findView(R.id.content);
            // The subtitle is resolved through the view's own context, then passed both to setText
            // and to setTextEllipsize.
            final String content = contentView.getContext().getString(menuCategory.getSubtitleRes());
            contentView.setText(content);
            UiUtils.setTextEllipsize(contentView, content);

            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            // A GridLayoutManager supplies its span count, for example 2 in a two-column grid; any
            // other layout manager counts as 1 column.
            int spanCount = layoutManager instanceof GridLayoutManager ?
                    ((GridLayoutManager) layoutManager).getSpanCount() : 1;
            AdapterBindHelper.updateItemDivider(holder, getItemCount(), position, spanCount);
        });
    }
}
