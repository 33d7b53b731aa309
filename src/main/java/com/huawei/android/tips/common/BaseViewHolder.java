/*
 * ViewHolder that caches child views by id after their first lookup in the item view.
 */
package com.huawei.android.tips.common;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @Desc: RecyclerView BaseViewHolder
 *
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViewArray;

    public BaseViewHolder(View view) {
        super(view);
        mViewArray = new SparseArray<>();
    }

    /**
     * On a miss it searches itemView and stores the result, even null. On a hit it calls
     * findViewById on the cached view, which returns that view itself because its own id matches.
     * The cast to V is unchecked.
     */
    public <V extends View> V getViewById(@IdRes int id) {
        View view = mViewArray.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViewArray.put(id, view);
            return (V) view;
        }
        return view.findViewById(id);
    }
}
