/*
 * A base fragment that inflates the subclass layout and runs the subclass view setup once the host
 * activity exists. It keeps the fragment subscribed to window-state changes for as long as its
 * view lives. Subclasses supply getLayoutId and initViews and override the empty hooks. The root
 * view sits in one field that getView and the lookup helpers read.
 */
package com.huawei.android.tips.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.android.tips.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.notch.NotchBaseActivity;

import java.util.Optional;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    /**
     * A single stored method reference, so the same object is passed to add and remove. A fresh
     * this::onWindowStateChanged at removal would be a different instance and would not match the
     * registered one.
     */
    private final BaseWindowStateUpdateActivity.WindowStateCallback windowStateCallback = this::onWindowStateChanged;

    @Override
    public final View getView() {
        return this.rootView;
    }

    public final Optional<View> getRootViewOptional() {
        return Optional.ofNullable(this.rootView);
    }

    /**
     * The inflated root view, null before onCreateView.
     */
    public final View getRootView() {
        return this.rootView;
    }

    /**
     * The activity hosting this fragment, null while detached.
     */
    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs before the listener is registered, so window-state callbacks arriving
        // after registration find the views already set up.
        initViews();
        FragmentActivity activity = getActivity();
        // Only a BaseWindowStateUpdateActivity host delivers window-state events; under any other
        // host onWindowStateChanged is never called from here.
        if (activity instanceof BaseWindowStateUpdateActivity) {
            ((BaseWindowStateUpdateActivity) activity).addWindowStateListener(windowStateCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        // Mirrors the registration in onActivityCreated, so the host stops calling back into a
        // fragment whose view is gone.
        if (activity instanceof BaseWindowStateUpdateActivity) {
            ((BaseWindowStateUpdateActivity) activity).removeWindowStateListener(windowStateCallback);
        }
    }

    /**
     * Returns null before onCreateView. The cast to T is unchecked, so the caller must ask for the
     * right view type.
     */
    protected final <T extends View> T findViewById(@IdRes int id) {
        if (this.rootView == null) {
            return null;
        }
        return (T) this.rootView.findViewById(id);
    }

    public void onWindowStateChanged(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
    }

    public void scrollToTop() {
    }

    /**
     * Called when the fragment is shown or hidden in its host; no-op by default.
     *
     * @param visible true when shown
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Turns the hidden flag into visibility for subclasses, so onVisibilityChanged(true) means
        // the fragment is now shown.
        onVisibilityChanged(!hidden);
    }
}
