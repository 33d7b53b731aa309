/*
 * Generic RecyclerView adapter that keeps its own item list and leaves view creation and binding
 * to subclasses. onCreateViewHolder wraps each view from createItemView in a BaseViewHolder.
 * onBindViewHolder looks the item up by position and calls bindItem only when that position lies
 * inside the list. setItems replaces the whole list and refreshes every row, and item clicks reach
 * the registered listener through dispatchItemClick.
 */
package com.huawei.android.tips.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.tips.base.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;

/**
 * 基类，包括了获取数据，设置数据
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    /**
     * Never reassigned: setItems changes its contents in place and getItems returns this same
     * list, so a caller that edits the returned list must refresh the adapter itself.
     */
    private final List<T> items = CollectionUtils.newArrayList();

    protected OnItemClickListener<? super T> listener;
    protected Context mContext;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 每一个item对应类型填充数据
     *
     * @param holder 内容Holder
     * @param item 当前数据
     * @param position 当前位置
     */
    public abstract void bindItem(@NonNull BaseViewHolder holder, @NonNull T item, int position);

    /**
     * 创建item的view
     *
     * @param inflater 渲染item的布局LayoutInflate
     * @param parent 父容器
     * @return 容器里的item填充的view
     */
    protected abstract View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder here only creates BaseViewHolder instances.
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        this.getItem(position).ifPresent(item -> this.bindItem(holder, item, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        View itemView = this.createItemView(inflater, parent);
        return new BaseViewHolder(itemView);
    }

    /**
     * 获取当前item数据
     *
     * @param position item 位置
     * @return 当前位置的数据信息
     */
    protected final Optional<T> getItem(int position) {
        // Negative positions and positions at or past the size give an empty Optional; with 3
        // items, positions -1 and 3 are empty and 2 returns the last item.
        return position < 0 ? Optional.empty() : Optional.of(this.items)
                .filter(items -> position < items.size())
                .map(items -> items.get(position));
    }

    /**
     * 设置列表
     *
     * @param newItems 列表数据
     */
    public final void setItems(List<T> newItems) {
        this.items.clear();
        // An empty argument leaves the adapter with no items, and the view is still notified.
        if (!CollectionUtils.isEmpty(newItems)) {
            this.items.addAll(newItems);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 获取item数据列表
     *
     * @return 当前item数据列表
     */
    @NonNull
    public final List<T> getItems() {
        return this.items;
    }

    final void dispatchItemClick(Object item, int position) {
        // Does nothing when no listener has been set.
        Optional.ofNullable(listener).ifPresent(clickListener -> clickListener.onItemClick((T) item, position));
    }

    public final void setItemClickListener(OnItemClickListener<? super T> itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return Optional.of(items).map(List::size).orElse(0);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(@NonNull T t, int pos);
    }
}
