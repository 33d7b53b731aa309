package com.huawei.android.tips.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 缓存子View的ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    /**
     * 根据id查找view
     *
     * @param id View Id
     * @param <V> 要返回的view类型
     * @return view
     */
    public final <V extends View> V findView(@IdRes int id) {
        // Cache lookups by id. On a hit, findViewById on the cached view returns that view itself,
        // because its own id matches.
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            // A null result is stored too, but get() returns null again, so a missing id is looked
            // up on every call.
            this.views.put(id, view);
        } else {
            view = view.findViewById(id);
        }
        return (V) view;
    }

    /**
     * Sets the checked state of a checkable child view; ids of other views are ignored.
     *
     * @param id View Id
     * @param checked checked state
     */
    public final void setChecked(@IdRes int id, boolean checked) {
        View view = findView(id);
        if (view instanceof android.widget.Checkable) {
            ((android.widget.Checkable) view).setChecked(checked);
        }
    }
}
