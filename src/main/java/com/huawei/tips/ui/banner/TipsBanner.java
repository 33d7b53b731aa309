/*
 * Wraps a ViewPager2 with a timer. startPlay posts playRunnable after the interval; each run of
 * playNext turns at most one page and posts itself again, and a user drag restarts the wait. A
 * page selection updates the indicator at once and tells the selected listener after a post, once
 * the page's holder is looked up. Taps reach the event listener through click listeners set on
 * each page view as the inner RecyclerView attaches it. The flags autoPlay, playing and paused
 * decide whether the timer runs and whether it turns pages.
 */
package com.huawei.tips.ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.tips.ui.banner.listener.BannerListener;

import java.util.Optional;

/**
 * Banner carousel: a horizontal pager of the adapter's pages that turns to the next page every
 * few seconds while auto-play is on and it is not paused, and wraps round after the last page.
 */
public class TipsBanner extends FrameLayout {
    /**
     * Wait between page turns, in milliseconds, as passed to postDelayed.
     */
    private static final long PLAY_INTERVAL = 5000L;

    private final ViewPager2 viewPager;
    private IndicatorListener indicatorListener;
    private BannerListener eventListener;
    private BannerListeners.BannerSelectedListener selectedListener;
    private boolean autoPlay;
    /**
     * Whether the timer reposts itself; autoPlay is the setting that resumeAutoPlay and attaching
     * to a window restore.
     */
    private boolean playing;
    private boolean paused;
    /**
     * Set just before a timed page turn, cleared when the pager goes idle or the user starts
     * dragging.
     */
    private boolean autoScrolling;
    /**
     * A single Runnable instance, so removeCallbacks finds and removes the pending turn.
     */
    private final Runnable playRunnable = this::playNext;

    public TipsBanner(@NonNull Context context) {
        this(context, null);
    }

    public TipsBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicatorListener != null) {
                    indicatorListener.onUpdateIndicator(position);
                }
                // Deferred with post; dispatchSelected drops the call if the current page changed
                // meanwhile.
                post(() -> dispatchSelected(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    autoScrolling = false;
                } else if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    autoScrolling = false;
                    // A user drag pushes the next timed turn a full interval away.
                    restartTimer();
                }
            }
        });
        // Tap reporting works only when the pager's first child is a RecyclerView; otherwise no
        // click listeners are set.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) child;
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Each attached page view gets a listener, removed again on detach. The
                    // position is read at tap time and can be RecyclerView.NO_POSITION (-1).
                    view.setOnClickListener(v -> {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                        if (eventListener != null && holder != null) {
                            eventListener.onItemClick(holder, holder.getBindingAdapterPosition());
                        }
                    });
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    view.setOnClickListener(null);
                }
            });
        }
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setBannerListener(IndicatorListener listener) {
        indicatorListener = listener;
    }

    public void setEventListener(BannerListener listener) {
        eventListener = listener;
    }

    public void setSelectedListener(BannerListeners.BannerSelectedListener listener) {
        selectedListener = listener;
    }

    public void addPageChangeListener(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
    }

    public void setRtl(boolean rtl) {
        viewPager.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * The view holder of the page shown now, if it is laid out.
     */
    public Optional<RecyclerView.ViewHolder> getCurrentViewHolder() {
        View child = viewPager.getChildAt(0);
        if (!(child instanceof RecyclerView)) {
            return Optional.empty();
        }
        return Optional.ofNullable(((RecyclerView) child).findViewHolderForAdapterPosition(viewPager.getCurrentItem()));
    }

    /**
     * Whether the page now moving was turned by auto-play rather than by the user.
     */
    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            // Turning auto-play on starts the timer now; turning it off removes the pending turn.
            startPlay();
        } else {
            stopPlay();
        }
    }

    public void resumeAutoPlay() {
        if (autoPlay) {
            startPlay();
        }
    }

    public void startPlay() {
        playing = true;
        restartTimer();
    }

    public void stopPlay() {
        playing = false;
        removeCallbacks(playRunnable);
    }

    /**
     * While paused the timer keeps running but no page is turned.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    private void restartTimer() {
        // Removing before posting keeps at most one turn pending, so repeated calls do not speed
        // up play.
        removeCallbacks(playRunnable);
        if (playing) {
            postDelayed(playRunnable, PLAY_INTERVAL);
        }
    }

    private void playNext() {
        RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // Example: with 4 pages and page 3 current, (3 + 1) % 4 = 0, so play wraps to the first
        // page with a smooth scroll. If the banner is paused, hidden or has fewer than two pages,
        // no page turns, but the timer still reposts.
        if (!paused && count > 1 && isShown()) {
            autoScrolling = true;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
        restartTimer();
    }

    private void dispatchSelected(int position) {
        // Skips when no listener is set or the user has already moved on from this position.
        if (selectedListener == null || position != viewPager.getCurrentItem()) {
            return;
        }
        getCurrentViewHolder().ifPresent(holder -> selectedListener.onSelected(holder, position));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again resumes play only if auto-play is on.
        resumeAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending turn is removed; the flags are kept, so onAttachedToWindow can resume
        // play.
        removeCallbacks(playRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Told of the page that the indicator should mark.
     */
    public interface IndicatorListener {
        void onUpdateIndicator(int position);
    }
}
