package com.huawei.android.tips.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The older home page's banner: a horizontal, endless, page-snapping list of banner cards
 * (MzBannerAdapter) that turns to the next card every few seconds while auto play is on.
 */
public class BannerLayout extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 4000L;
    private static final long ENTER_ANIMATION_DURATION = 300L;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            recyclerView.smoothScrollToPosition(getCurrentPosition() + 1);
            handler.postDelayed(this, AUTO_PLAY_DELAY);
        }
    };
    private MzBannerAdapter adapter;
    private List<? extends IBannerData> data = new ArrayList<>();
    private ViewGroup nestedParent;
    private OnBannerChangeListener bannerChangeListener;
    private OnBannerItemClickListener itemClickListener;
    private boolean autoPlay;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The scrolling parent that must not take the banner's horizontal drags.
     */
    public void setNestedpParent(ViewGroup parent) {
        nestedParent = parent;
    }

    public void initBannerImageView(List<? extends IBannerData> list) {
        initBannerImageView(list, true);
    }

    /**
     * Shows the banners, starting in the middle of the endless list at the first banner.
     */
    public void initBannerImageView(List<? extends IBannerData> list, boolean autoPlay) {
        data = list == null ? new ArrayList<IBannerData>() : list;
        adapter = new MzBannerAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
        adapter.setOnBannerItemClickListener(this::dispatchBannerClick);
        if (!data.isEmpty()) {
            int middle = Integer.MAX_VALUE / 2;
            layoutManager.scrollToPosition(middle - middle % data.size());
        }
        this.autoPlay = autoPlay;
        handler.removeCallbacks(nextPage);
        if (autoPlay && data.size() > 1) {
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
        }
    }

    /**
     * Shows the banners (the function page's name for initBannerImageView).
     */
    public void setBanners(List<? extends BannerInfo> list, boolean autoPlay) {
        initBannerImageView(list, autoPlay);
    }

    /**
     * Shows new banners with auto play, at the banner of the given index.
     */
    public void updateBanners(List<? extends BannerInfo> list, int index) {
        initBannerImageView(list, true);
        updateBannerLayout(index);
    }

    /**
     * Told when a banner that carries BannerInfo is tapped; it stays set when the banners change.
     */
    public void setOnBannerChangeListener(OnBannerChangeListener listener) {
        bannerChangeListener = listener;
    }

    private void dispatchBannerClick(int position, IBannerData bannerData) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, bannerData);
        }
        if (bannerChangeListener != null && bannerData instanceof BannerInfo) {
            bannerChangeListener.onBannerClick((BannerInfo) bannerData);
        }
    }

    /**
     * Shows the banner of the given index, moved vertically by offsetY pixels (the page's
     * scroll).
     */
    public void moveBanner(int index, int offsetY) {
        updateBannerLayout(index);
        recyclerView.setTranslationY(offsetY);
    }

    /**
     * Back to the first banner, not moved.
     */
    public void reset() {
        updateBannerLayout(0);
        recyclerView.setTranslationY(0);
    }

    /**
     * Binds the shown banners again (e.g. after their images changed).
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Auto play goes on again if it was on and there is more than one banner.
     */
    public void onResume() {
        handler.removeCallbacks(nextPage);
        if (autoPlay && data.size() > 1) {
            handler.postDelayed(nextPage, AUTO_PLAY_DELAY);
        }
    }

    /**
     * Pauses auto play; onResume starts it again.
     */
    public void onStop() {
        handler.removeCallbacks(nextPage);
    }

    /**
     * Stops auto play until banners are set again.
     */
    public void stopAutoScroll() {
        autoPlay = false;
        handler.removeCallbacks(nextPage);
    }

    /**
     * Fades the banner in.
     */
    public void playEnterAnimation() {
        setAlpha(0f);
        animate().alpha(1f).setDuration(ENTER_ANIMATION_DURATION).start();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * The index of the banner shown, within the banner list.
     */
    public int getCurrentIndex() {
        return data.isEmpty() ? 0 : getCurrentPosition() % data.size();
    }

    /**
     * Shows the banner of the given index again after the layout changed (e.g. rotation).
     */
    public void updateBannerLayout(int index) {
        if (data.isEmpty()) {
            return;
        }
        int middle = Integer.MAX_VALUE / 2;
        layoutManager.scrollToPosition(middle - middle % data.size() + index % data.size());
    }

    private int getCurrentPosition() {
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? layoutManager.findFirstVisibleItemPosition() : position;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {
            nestedParent.requestDisallowInterceptTouchEvent(ev.getAction() != MotionEvent.ACTION_UP
                    && ev.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /**
     * Told which banner was tapped.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position, IBannerData bannerData);
    }

    /**
     * Told which banner was tapped, on the function page.
     */
    public interface OnBannerChangeListener {
        void onBannerClick(BannerInfo bannerInfo);
    }
}
