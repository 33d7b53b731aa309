package com.huawei.android.tips.serive;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the manual's fragments: the subclass builds rootView in initView; the host activity is
 * kept in mActivity while the fragment is attached.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public Activity getmActivity() {
        return mActivity;
    }

    /**
     * Inflates the fragment's views into rootView.
     */
    protected abstract void initView(LayoutInflater inflater, ViewGroup container);
}
