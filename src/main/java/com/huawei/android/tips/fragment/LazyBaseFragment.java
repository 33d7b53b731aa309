/*
 * Defers data loading until the view exists and the fragment is visible, then calls lazyLoad once
 * per view lifecycle. onDestroyView clears both flags, so a recreated view loads again.
 */
package com.huawei.android.tips.fragment;

import android.os.Bundle;

import io.reactivex.annotations.Nullable;

public abstract class LazyBaseFragment extends BaseFragment {
    /**
     * Protected, so subclasses can clear it to let lazyLoad run again.
     */
    protected boolean dataLoaded = false;
    private boolean viewCreated = false;

    protected abstract void lazyLoad();

    @Override // com.huawei.android.tips.fragment.BaseFragment
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super runs initViews first, so lazyLoad always sees views that are already set up.
        super.onActivityCreated(savedInstanceState);
        this.viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    private void tryLazyLoad() {
        if (getUserVisibleHint() && this.viewCreated && !this.dataLoaded) {
            lazyLoad();
            this.dataLoaded = true;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.dataLoaded = false;
        this.viewCreated = false;
    }
}
