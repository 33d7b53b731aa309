/*
 * Shows the shortcut cards in a ListPopupWindow anchored to a view. createViews builds a modal
 * popup around the inherited list adapter, with a dismiss callback and a rounded-corner outline
 * provider. refresh measures each card title in an unattached row to size the popup's width and
 * height, caps the height by the space left on screen, and re-shows the popup if it is open. show
 * styles and opens the popup, then configures its ListView and adds a scrollbar at most once. hide
 * clears the showing flag and dismisses the popup. When the host activity passes
 * DialogWindowActivityPredicate, showing and dismissal each run a shadow action on it.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.huawei.android.tips.R;
import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;
import com.huawei.uikit.phone.hwscrollbarview.widget.HwScrollbarView;

import java.util.List;
import java.util.Optional;

/**
 * Shortcut view implementation for pad.
 *
 */
public class ShortcutViewPadImpl extends AbstractShortcutView {
    /**
     * Default pad mode.
     */
    public static final int DEFAULT_PAD_MODE = 0;
    /**
     * Created in createViews, so it is set once construction finishes.
     */
    private ListPopupWindow popupWindow;
    /**
     * Popup width in px from the last refresh with cards; an empty card list leaves it unchanged.
     */
    private int contentWidth;
    /**
     * Summed row height plus 8dp from the last refresh with cards; an empty list leaves it
     * unchanged.
     */
    private int contentHeight;
    private ViewOutlineProvider outlineProvider;

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public ShortcutViewPadImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyle
     */
    public ShortcutViewPadImpl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * constructor
     *
     * @param context context
     */
    public ShortcutViewPadImpl(@NonNull Context context) {
        super(context);
    }

    /**
     * Yields the context as an Activity only when it passes FragmentActivityPredicate; otherwise
     * the result is empty and every step depending on it is skipped.
     */
    private Optional<Activity> getActivity() {
        return Optional.ofNullable(this.getContext())
                .filter(FragmentActivityPredicate.INSTANCE)
                .map(ContextFragmentActivityFunction.INSTANCE);
    }

    /**
     * Reached from both hide() and the popup's dismiss listener; hide() calls it directly only
     * when the popup is not open, so a single hide() runs it once.
     */
    private void notifyDismissed() {
        // Acts only on an activity that also passes DialogWindowActivityPredicate.
        getActivity().filter(DialogWindowActivityPredicate.INSTANCE)
                .map(ActivityCastFunction.INSTANCE)
                .ifPresent(ActivityShadowAnimAction.INSTANCE);
    }

    @Override
    public void refresh() {
        int tempWidth = 0;
        int tempHeight = 0;
        List<CardModel> cards = listAdapter.getCards();
        if (!CommonUtils.isCollectionEmpty(cards)) {
            // A single row, inflated without attaching, is reused to measure every card title in
            // turn.
            View virtualView = LayoutInflater.from(context).inflate(R.layout.tips_detail_cards_list_item, this, false);
            TextView cardTitle = virtualView.findViewById(R.id.tips_detail_card_item_title_textview);
            contentHeight = 0;
            for (CardModel card : cards) {
                if (cardTitle != null) {
                    cardTitle.setText(card.getTitle());
                }
                // measure(0, 0) passes UNSPECIFIED for both dimensions, so the row reports its
                // natural size for the current title.
                virtualView.measure(0, 0);
                if (tempWidth < virtualView.getMeasuredWidth()) {
                    tempWidth = virtualView.getMeasuredWidth();
                }
                tempHeight = contentHeight;
                contentHeight = tempHeight + virtualView.getMeasuredHeight();
            }
            // At 1 px per dp, a widest row of 200 px gives a width of 296, and three 48 px rows
            // give a height of 144 + 8 = 152.
            contentWidth = tempWidth + CommonUtils.dpToPx(96);
            contentHeight += CommonUtils.dpToPx(8);
        }
        popupWindow.setContentWidth(contentWidth);
        Context mContext = getContext();
        // calculate max popup height
        int maxHeight = 0;
        int screenHeight;
        // For an Activity with a configuration, the height comes from screenHeightDp; otherwise it
        // comes from DeviceUtils.
        if (!(mContext instanceof Activity)) {
            screenHeight = DeviceUtils.getScreenHeight(mContext);
        } else if (mContext.getResources().getConfiguration() == null) {
            screenHeight = DeviceUtils.getScreenHeight(mContext);
        } else {
            screenHeight = CommonUtils
                    .dpToPx(mContext.getResources().getConfiguration().screenHeightDp);
        }
        int navigationBarHeight = DeviceUtils.getNavigationBarHeight();
        // The action bar size defaults to 0 when the attribute is missing. Example: 800 - 56 - 48
        // - 32 = 664, so the popup height is min(152, 664) = 152.
        maxHeight = screenHeight - DeviceUtils3
                .getAttrDimension(getContext(), android.R.attr.actionBarSize, 0)
                - navigationBarHeight - CommonUtils.dpToPx(32);
        popupWindow.setHeight(Math.min(contentHeight, maxHeight));
        // Re-showing makes an open popup pick up the new width and height.
        if (showing) {
            show();
        }
    }

    /**
     * hide
     */
    @Override
    public void hide() {
        // Cleared first so isShowing is already false when any dismiss callback runs.
        showing = false;
        if (!popupWindow.isShowing()) {
            notifyDismissed();
        }
        popupWindow.dismiss();
    }

    @Override
    protected void createViews(@NonNull Context context) {
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAdapter(listAdapter);
        // No list selector is set on the popup; configureListView later gives the ListView a
        // transparent selector.
        popupWindow.setListSelector(null);
        popupWindow.setDropDownGravity(Gravity.END);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new ShortcutViewPadItemClickListener(this));
        // Dismissal from any cause clears showing, runs the activity shadow action and then
        // forwards to the caller's dismiss listener.
        popupWindow.setOnDismissListener(() -> {
            showing = false;
            notifyDismissed();
            Optional.ofNullable(dismissListener).ifPresent(PopupWindow.OnDismissListener::onDismiss);
        });
        // Rounds the list's outline to 16dp corners; configureListView turns on clipping to this
        // outline.
        outlineProvider = new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null || outline == null) {
                    return;
                }
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), CommonUtils.dpToPx(16));
            }
        };
    }

    @Override
    public void onAnchorChanged(View anchor) {
        // The new anchor is used by the next show.
        Optional.ofNullable(popupWindow).ifPresent((window) -> window.setAnchorView(anchor));
    }

    @Override
    public void show() {
        // The activity shadow action runs before the popup opens.
        showing = true;
        getActivity().filter(DialogWindowActivityPredicate.INSTANCE)
                .map(ActivityCastFunction.INSTANCE)
                .ifPresent(ActivityShadowAnimConsumer.INSTANCE);
        popupWindow.setBackgroundDrawable(getContext().getDrawable(R.drawable.background_shortcut_view));
        // Places the popup 12dp below the anchor and 12dp toward the start (a negative horizontal
        // offset).
        popupWindow.setVerticalOffset(CommonUtils.dpToPx(12));
        popupWindow.setHorizontalOffset(-CommonUtils.dpToPx(12));
        popupWindow.show();
        // The ListView is configured only after show, since that is when the popup exposes it.
        Optional.ofNullable(popupWindow.getListView()).ifPresent(this::configureListView);
        Optional.ofNullable(appearListener).ifPresent(AppearListener::onAppear);
    }

    // configure listView to appear elegant
    public void configureListView(ListView listView) {
        // Resets scroll, removes dividers and clips the list to the rounded outline.
        listView.scrollTo(0, 0);
        listView.setDividerHeight(0);
        listView.setClipToOutline(true);
        listView.setOutlineProvider(outlineProvider);
        ViewParent textParent = listView.getParent();
        if (textParent instanceof ViewGroup) {
            ViewGroup listParent = (ViewGroup) textParent;
            // A parent with more than one child already holds the scrollbar, so repeated shows do
            // not add another.
            if (listParent.getChildCount() <= 1) {
                View scrollbar = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_hwscrollbar_pc, listParent, false);
                if (scrollbar instanceof HwScrollbarView) {
                    HwScrollbarView realScrollBar = (HwScrollbarView) scrollbar;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.topMargin = CommonUtils.dpToPx(16);
                    params.gravity = Gravity.END;
                    // Index 1 places the scrollbar after the list, so it is drawn above it along
                    // the end edge.
                    listParent.addView(realScrollBar, 1, params);
                    HwScrollbarHelper.bindListView(listView, realScrollBar);
                }
            }
        }
        listView.setSelector(android.R.color.transparent);
        CommonUtils.sendFocusEvent(listView);
        // Posted so the runnable runs on a later loop turn, after the shown list has been laid
        // out.
        listView.post(new ShortcutSelectionRunnable(this, listView));
    }
}
