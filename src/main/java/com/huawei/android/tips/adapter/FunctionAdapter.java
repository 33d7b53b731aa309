/*
 * Binds category entries into list_item rows shown in a grid or list. For each row it lays the
 * item out through AdapterBindHelper and loads the category icon with Glide from the resource base
 * URL, or shows the default icon. It then fills the title, a capped count, the content text and an
 * update marker, and finally sets dividers using the grid span count.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.category.entity.CategoryEntity;
import com.huawei.android.tips.category.repository.CategoryRepository;
import com.huawei.android.tips.serive.DataRepository;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.UiUtils;

import java.util.List;

/**
 * 功能分类列表适配器
 */
public class FunctionAdapter extends BaseRecyclerViewAdapter<CategoryEntity> {
    private RecyclerView recyclerView;

    public FunctionAdapter(Context context, RecyclerView recycler) {
        super(context);
        this.recyclerView = recycler;
    }

    @Override
    protected final View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.list_item, parent, false);
    }

    @Override
    public final void bindItem(@NonNull BaseViewHolder holder, @NonNull CategoryEntity item, int position) {
        // The item is looked up again by position instead of using the item parameter; both come
        // from the same base list.
        getItem(position).ifPresent(categoryEntity -> {
            AdapterBindHelper.bindItemLayout(position, holder, this.recyclerView);
            ImageView imageView = holder.findView(R.id.image);
            int placeholder = AdapterBindHelper.getDefaultIcon(categoryEntity);
            // filter only runs the Glide request as a side effect and always returns true, so the
            // placeholder branch runs only when getIconUrl is empty.
            AdapterBindHelper.getIconUrl(categoryEntity).filter(url -> {
                // The same default icon shows while loading and on error; the memory cache stays
                // enabled and the disk strategy is AUTOMATIC.
                RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(this.mContext).load((CommonConfig.getResourceBaseUrl() + url)).apply(options).into(imageView);
                return true;
            }).orElseGet(() -> {
                imageView.setImageResource(placeholder);
                return "";
            });
            final String title = categoryEntity.getTitle();
            ((TextView) holder.findView(R.id.title)).setText(title);
            // 最大显示数字99
            final int total = categoryEntity.getCount();
            // For example a total of 150 is shown as 99, while 42 stays 42.
            final int count = total > 99 ? 99 : total;
            String totalStr = AdapterBindHelper.formatCount(DataRepository.getInstance(), count);
            TextView textView = holder.findView(R.id.number);
            textView.setText(totalStr);
            List<CardEntity> cardInfos = CategoryRepository.getCardsByCategory(categoryEntity.getCategoryId());
            // The count is hidden only when the category holds exactly one card with that feature
            // id; otherwise it is made visible again, because a recycled holder may still have it
            // hidden.
            if (cardInfos.size() == 1 && StringUtils.isEqual(cardInfos.get(0).getFunNum(), "SF-10044737_f001")) {
                // 只有这一张特定卡片时不显示数字
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
            final String content = categoryEntity.getContent();
            TextView contentView = holder.findView(R.id.content);
            contentView.setText(content);
            UiUtils.setTextEllipsize(contentView, content);
            // Any non-zero update status shows the marker; it is hidden explicitly so a recycled
            // holder doesn't keep a stale marker.
            if (categoryEntity.getUpdateStatus() != 0) {
                holder.findView(R.id.icon_update).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.icon_update).setVisibility(View.GONE);
            }

            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            // A GridLayoutManager supplies its span count; any other layout manager, such as a
            // LinearLayoutManager, counts as 1 column.
            int spanCount = layoutManager instanceof GridLayoutManager ?
                ((GridLayoutManager) layoutManager).getSpanCount() : 1;
            AdapterBindHelper.updateItemDivider(holder, getItemCount(), position, spanCount);
        });
    }
}
