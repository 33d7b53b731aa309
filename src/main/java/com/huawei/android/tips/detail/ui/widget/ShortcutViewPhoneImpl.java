/*
 * Shows the shortcut cards as an in-layout panel with a close button and a vertical RecyclerView
 * that slides in and out. createViews inflates the panel, binds the inherited recycler adapter and
 * its item click, sets up the close button and attaches the scrollbar. refresh sets the container
 * width as a fraction of the screen height. show scrolls to the selected card and slides the
 * container into place from above. hide hides the scrollbar and slides the container back up by
 * the list's height.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.detail.adapter.ShortcutRecyclerAdapter;
import com.huawei.android.tips.detail.anim.ViewAnimationHelper;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

import java.util.Optional;

/**
 * Shortcut view implementation for phone.
 *
 */
public class ShortcutViewPhoneImpl extends AbstractShortcutView {
    /**
     * Default phone mode.
     */
    public static final int DEFAULT_PHONE_MODE = 0;
    private ConstraintLayout rootLayout;
    private ViewGroup scrollContainer;
    private View closeButton;
    private HwRecyclerView recyclerView;
    /**
     * Package-private; bound to the recycler view in createViews, with its end margin and
     * visibility set in refresh and hide.
     */
    HwScrollbarView scrollbarView;

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public ShortcutViewPhoneImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyle
     */
    public ShortcutViewPhoneImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * shortcut View Phone Impl
     *
     * @param context context
     */
    public ShortcutViewPhoneImpl(@NonNull Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        // Reapplies the scrollbar end margin reported by DeviceUtils on each refresh.
        StringUtils.setEndMargin(scrollbarView, DeviceUtils.getScrollbarEndMargin());

        // Derived from the screen height: 0.7 of it in landscape, 0.56 otherwise. A 2000 px height
        // gives 1400 or 1120 px.
        int containerWidth = (int) (DeviceUtils.getScreenHeight(this.context)
                * (DeviceUtils.isLandscape(this.getContext()) ? 0.7f : 0.56f));
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning the current constraints means only the container width changes.
        constraintSet.clone(rootLayout);
        constraintSet.constrainWidth(R.id.shortcut_container, containerWidth);
        constraintSet.applyTo(rootLayout);
    }

    /**
     * hide shortcut view
     */
    @Override
    public void hide() {
        // Cleared before the slide animation starts.
        showing = false;
        // turn the scrollbar off while hiding
        StringUtils.setVisible(scrollbarView, false);
        Optional.ofNullable(closeButton).ifPresent(new ShortcutViewPhoneHideConsumer(this));
        Optional.ofNullable(recyclerView).ifPresent((view) -> {
            // Slides the container from 0 up to minus the list's measured height.
            int listHeight = view.getMeasuredHeight();
            ViewAnimationHelper.slideView(scrollContainer, 0, -listHeight, false, recyclerView);
        });
    }

    @Override
    protected void createViews(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.tips_detail_shortcut_view, this,
                true);
        // A negative top margin of the status bar height pulls the close button up by that amount.
        int statusHeight = DeviceUtils.getStatusBarHeight();
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new ShortcutViewPhoneClickListener(this));
        StringUtils.setTopMargin(closeButton, -statusHeight);

        // root constraint layout of the shortcut view
        rootLayout = findViewById(2131296426);
        scrollContainer = findViewById(R.id.scroll_container);
        recyclerView = findViewById(R.id.recycler_view);
        // Binds the adapter created by the base class before createViews ran.
        recyclerView.setAdapter(shortcutAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Item clicks from the recycler adapter go to a listener holding this view.
        shortcutAdapter.setOnItemClickListener(new ShortcutViewPhoneItemClickListener(this));
        scrollbarView = findViewById(R.id.hw_scrollbar);
        // Links the scrollbar to the recycler view's scrolling.
        HwScrollbarHelper.bindRecyclerView(recyclerView, scrollbarView);
    }

    /**
     * show shortcut view
     */
    @Override
    public void show() {
        showing = true;
        Optional.ofNullable(closeButton).ifPresent(new ShortcutViewPhoneShowConsumer(this));
        Optional.ofNullable(recyclerView).ifPresent((view) -> {
            // Falls back to position 0 when the adapter is missing.
            int selectedIndex = Optional.ofNullable(this.shortcutAdapter)
                    .map(ShortcutRecyclerAdapter::getSelectedPosition).orElse(0);
            view.scrollToPosition(selectedIndex);
            int scrollHeight = view.getHeight();
            // Slides the container from minus its current height down to 0.
            ViewAnimationHelper.slideView(scrollContainer, -scrollHeight, 0, true, recyclerView);
        });
        Optional.ofNullable(appearListener).ifPresent(AppearListener::onAppear);
    }
}
