/*
 * Hosts the comment panel as a popup dialog. initView finds the CommentView, attaches it to the
 * view lifecycle and wires its progress, popup and submit listeners; submissions are reported
 * through the hosting activity. Show, dismiss and the setters forward to the panel. Window-state
 * updates re-apply the column-based side margins and re-initialise the panel height, and they
 * request a layout only when navigation bar visibility changes.
 */
package com.huawei.android.tips.detail.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.ui.WindowStateHelper;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.ui.widget.CommentView;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.Optional;

/**
 * 评论弹窗
 *
 */
public class CommentDialogFragment extends PopupDialogFragment<BaseViewModel> {

    /**
     * Null until initView runs; show, dismiss, focus and the setters check it and do nothing while
     * it is null.
     */
    private CommentView commentView;

    private boolean darkMode;

    /**
     * Last seen navigation bar visibility; it is null until the first window-state update, so that
     * first update always triggers a layout request.
     */
    private Boolean navigationBarVisible;

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel baseViewModel) {}

    @Override
    protected int contentViewResId() {
        return R.layout.common_comment_fragment;
    }

    @Override
    protected void initView(@NonNull View view) {
        commentView = view.findViewById(R.id.comment_dialog_container);
        // Adding the panel as an observer lets it receive the fragment view's lifecycle events.
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        if (lifecycle != null) {
            lifecycle.addObserver(commentView);
        }
        commentView.setProgressListener(showListener);
        commentView.setPopupListener(hideListener);
        darkMode = DeviceUtils.isDarkMode(getContext());
        commentView.setSubmitListener((tags, content, funNum, showType) -> {
            // LIKE maps to report status "1"; every other show type maps to "0".
            String status = showType == CommentView.ShowType.LIKE ? "1" : "0";
            // Reporting goes through the hosting base activity; when none is available, the
            // submission is not reported.
            getBaseActivity().ifPresent(new CommentReportConsumer(funNum, status, content, tags));
        });
    }

    public boolean isCommentShown() {
        // Returns false both when the panel is closed and when the view has not been created yet.
        return Optional.ofNullable(commentView)
                .map(CommentView::isPanelOpen)
                .orElse(false);
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState state) {
        super.onWindowStateUpdate(state);
        if (commentView != null) {
            getActivityOpt().ifPresent(this::applyColumnMargins);
        }
        Optional.ofNullable(commentView).ifPresent(CommentView::requestHeightInit);
        WindowStateHelper.applyOffset(commentView, 0);
        // Requests a layout on the first update and whenever visibility flips, e.g. from visible
        // to hidden, then caches the new value for the next comparison.
        if (navigationBarVisible == null || state.getNavigationBarState().isVisible() != navigationBarVisible) {
            Optional.ofNullable(commentView).ifPresent(View::requestLayout);
            navigationBarVisible = state.getNavigationBarState().isVisible();
        }
    }

    public void applyColumnMargins(FragmentActivity activity) {
        try {
            // Construction can throw IllegalArgumentException; the catch below only logs, so the
            // margins stay unchanged.
            HwColumnSystem columnSystem = new HwColumnSystem(activity, "c4m12g12-c6m16g12-c6m24g12");
            int columns = columnSystem.getTotalColumnCount();
            int margin = columnSystem.getMargin();
            int singleWidth = (int) columnSystem.getSingleColumnWidth();
            // Four columns get no side margins, eight get margin plus one column width on each
            // side, and any other count gets margin plus getColumnWidth(3) on each side.
            switch (columns) {
                case 4:
                    StringUtils.setHorizontalMargins(commentView, 0, 0);
                    break;
                case 8:
                    StringUtils.setHorizontalMargins(commentView, singleWidth + margin, singleWidth + margin);
                    break;
                default:
                    StringUtils.setHorizontalMargins(
                            commentView,
                            (int) (margin + columnSystem.getColumnWidth(3)),
                            (int) (margin + columnSystem.getColumnWidth(3)));
            }
        } catch (IllegalArgumentException e) {
            Logger.error("construct HwColumnSystem error");
        }
    }

    public void requestCommentFocus() {
        if (commentView == null) {
            return;
        }
        commentView.requestFocus();
    }

    public void setShowType(CommentView.ShowType showType) {
        if (showType == null) {
            return;
        }
        // A null show type is ignored and leaves the panel's current type in place.
        Optional.ofNullable(commentView).ifPresent(new CommentShowTypeSetter(showType));
    }

    @Override
    public void show() {
        if (commentView == null) {
            return;
        }
        // Opens only when the panel has tags; without tags the call is silently ignored.
        if (!commentView.hasTags()) {
            return;
        }
        commentView.open();
    }

    @Override
    public void dismiss() {
        if (commentView == null) {
            return;
        }
        commentView.close();
    }

    @Override
    public void dismissNoAnim() {
        if (commentView == null) {
            return;
        }
        commentView.closeInstant();
    }

    public void setComment(@Nullable CommentModel comment) {
        Optional.ofNullable(commentView).ifPresent(new CommentModelBinder(comment));
    }

    /**
     * 切换到另一张卡片时复位：清除上一张卡片的标签，并无动画收起
     */
    public void reset() {
        // The comment model is cleared before the instant close, and both steps do nothing if the
        // view has not been created yet.
        setComment(null);
        dismissNoAnim();
    }
}
