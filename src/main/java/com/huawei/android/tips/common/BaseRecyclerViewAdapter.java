/*
 * Base RecyclerView adapter that holds a list of items of type T. Subclasses supply the item view
 * in onCreateView and fill it in convert. onBindViewHolder looks up the item by position, binds a
 * click handler that calls whatever listener is set at click time, then calls convert. setData
 * replaces the list and redraws everything, while addData appends and notifies only the affected
 * range. The context comes from the fragment when it has one, otherwise from the constructor.
 */
package com.huawei.android.tips.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.tips.base.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;

/**
 * recyclerview adapter
 *
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Fallback for getItemCount; because entities is never null, its size is what gets returned.
     */
    private static final int DEFAULT_ITEM_COUNT = 0;

    /**
     * Final and never null; setData, addData and clear change it in place.
     */
    private final List<T> entities = CollectionUtils.newArrayList();

    /**
     * Captured once in either constructor. In the fragment case it is null if the fragment was not
     * attached yet.
     */
    private Context context;

    private Fragment fragment;

    protected BaseRecyclerViewAdapter.OnItemClickListener<? super T> onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public BaseRecyclerViewAdapter(Fragment fragment) {
        this.fragment = fragment;
        if (fragment != null) {
            this.context = fragment.getContext();
        }
    }

    public void addData(List<T> elements) {
        if (CollectionUtils.isEmpty(elements)) {
            return;
        }
        int oldIndex = entities.size();
        entities.addAll(elements);
        int newIndex = entities.size();
        // Also marks the last old item as changed. With 3 items plus 2 added, it rebinds index 2
        // and inserts 3 and 4; starting from empty, it inserts 0 and 1.
        if (oldIndex > 0) {
            notifyItemChanged(oldIndex - 1);
        }
        notifyItemRangeInserted(oldIndex, newIndex - oldIndex);
    }

    public void clear() {
        entities.clear();
        notifyDataSetChanged();
    }

    protected abstract View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    public abstract void convert(@NonNull BaseViewHolder holder, @NonNull T element, int position);

    /**
     * The fragment's current context wins, so a fragment attached after construction still yields
     * one. The constructor context is the fallback, and both can be absent.
     */
    protected Optional<Context> getContext() {
        Optional<Context> context = Optional.ofNullable(fragment).map(Fragment::getContext);
        if (context.isPresent()) {
            return context;
        }
        return Optional.ofNullable(this.context);
    }

    @NonNull
    public List<T> getData() {
        // Returns the live list, not a copy, so changes made through it bypass the notify calls.
        return this.entities;
    }

    public Fragment getFragment() {
        return this.fragment;
    }

    /**
     * Negative or too-large positions give an empty Optional instead of throwing.
     */
    protected Optional<T> getItem(int position) {
        if (position < 0) {
            return Optional.empty();
        }
        return Optional.of(this.entities)
            .filter(array -> position < array.size())
            .map(array -> array.get(position));
    }

    @Override
    public int getItemCount() {
        return Optional.of(entities)
            .map(List::size)
            .orElse(DEFAULT_ITEM_COUNT);
    }

    /**
     * 是否为空
     *
     * @return 是否为空
     */
    public boolean isEmpty() {
        return entities.size() == 0;
    }

    /**
     * A null or empty input leaves the adapter empty; in every case the whole list is redrawn.
     */
    public void setData(List<T> elements) {
        entities.clear();
        if (!CollectionUtils.isEmpty(elements)) {
            entities.addAll(elements);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置OnItemClickListener
     *
     * @param onItemClickListener listener
     */
    public void setOnItemClickListener(OnItemClickListener<? super T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // A position out of range leaves the holder as it was, with neither a click handler nor
        // convert applied.
        getItem(position).ifPresent(item -> {
            // The listener field is read when the click happens, so a listener set after binding
            // is still used. The position passed is the one captured at bind time.
            holder.itemView.setOnClickListener(
                view -> Optional.ofNullable(onItemClickListener)
                    .ifPresent(listener -> listener.onItemClick(item, position)));
            convert(holder, item, position);
        });
    }

    @Override
    @NonNull
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses the view from onCreateView.
        View view = onCreateView(LayoutInflater.from(parent.getContext()), parent);
        return new BaseViewHolder(view);
    }

    /**
     * Interface definition for a callback to be invoked when a view is clicked.
     *
     * @param <T> entity type
     */
    public interface OnItemClickListener<T> {
        /**
         * Called when a view has been clicked.
         *
         * @param item     The item that was clicked.
         * @param position The position that was clicked.
         */
        void onItemClick(@NonNull T item, int position);
    }
}
