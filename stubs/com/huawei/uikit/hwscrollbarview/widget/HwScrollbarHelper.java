// Stand-in for the Huawei UI kit's HwScrollbarHelper: binds an HwScrollbarView to a RecyclerView,
// ListView or ScrollView so that the bar follows it and can drag it.
package com.huawei.uikit.hwscrollbarview.widget;

import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public final class HwScrollbarHelper {
    private HwScrollbarHelper() {
    }

    public static boolean bindRecyclerView(RecyclerView recyclerView, HwScrollbarView scrollbarView) {
        if (recyclerView == null || scrollbarView == null) {
            return false;
        }
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                scrollbarView.onScrollableViewScrolled();
            }
        });
        scrollbarView.setSource(new HwScrollbarView.ScrollableSource() {
            @Override
            public int range() {
                return recyclerView.computeVerticalScrollRange();
            }

            @Override
            public int extent() {
                return recyclerView.computeVerticalScrollExtent();
            }

            @Override
            public int offset() {
                return recyclerView.computeVerticalScrollOffset();
            }

            @Override
            public void scrollToFraction(float fraction) {
                int target = Math.round(fraction * (range() - extent()));
                recyclerView.scrollBy(0, target - offset());
            }
        });
        return true;
    }

    public static boolean bindListView(AbsListView listView, HwScrollbarView scrollbarView) {
        if (listView == null || scrollbarView == null) {
            return false;
        }
        listView.setVerticalScrollBarEnabled(false);
        // A tree listener, so that the list's own scroll listener stays in place.
        listView.getViewTreeObserver().addOnScrollChangedListener(scrollbarView::onScrollableViewScrolled);
        scrollbarView.setSource(new HwScrollbarView.ScrollableSource() {
            @Override
            public int range() {
                return listView.getCount() * 100;
            }

            @Override
            public int extent() {
                return listView.getChildCount() * 100;
            }

            @Override
            public int offset() {
                int top = 0;
                if (listView.getChildCount() > 0 && listView.getChildAt(0).getHeight() > 0) {
                    top = -listView.getChildAt(0).getTop() * 100 / listView.getChildAt(0).getHeight();
                }
                return listView.getFirstVisiblePosition() * 100 + top;
            }

            @Override
            public void scrollToFraction(float fraction) {
                int count = listView.getCount();
                listView.setSelection(Math.min(count - 1, Math.round(fraction * Math.max(0, count - listView.getChildCount()))));
            }
        });
        return true;
    }

    public static boolean bindScrollView(ScrollView scrollView, HwScrollbarView scrollbarView) {
        if (scrollView == null || scrollbarView == null) {
            return false;
        }
        scrollView.setVerticalScrollBarEnabled(false);
        // A tree listener, so that the scroll view's own scroll-change listener stays in place.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollbarView::onScrollableViewScrolled);
        scrollbarView.setSource(new HwScrollbarView.ScrollableSource() {
            @Override
            public int range() {
                return scrollView.getChildCount() == 0 ? 0 : scrollView.getChildAt(0).getHeight();
            }

            @Override
            public int extent() {
                return scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
            }

            @Override
            public int offset() {
                return scrollView.getScrollY();
            }

            @Override
            public void scrollToFraction(float fraction) {
                scrollView.scrollTo(0, Math.round(fraction * Math.max(0, range() - extent())));
            }
        });
        return true;
    }
}
