// Stand-in for the Huawei UI kit's HwFragmentStatePagerAdapter: an HwPagerAdapter that keeps one
// fragment per page and saves the state of pages that go away (AndroidX's FragmentStatePagerAdapter
// does the work).
package com.huawei.uikit.hwviewpager.widget;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class HwFragmentStatePagerAdapter extends HwPagerAdapter {
    private final FragmentStatePagerAdapter delegate;

    public HwFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        delegate = new FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return HwFragmentStatePagerAdapter.this.getItem(position);
            }

            @Override
            public int getCount() {
                return HwFragmentStatePagerAdapter.this.getCount();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return HwFragmentStatePagerAdapter.this.getItemPosition(object);
            }
        };
    }

    @NonNull
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        delegate.startUpdate(container);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        delegate.restoreState(state, loader);
    }
}
