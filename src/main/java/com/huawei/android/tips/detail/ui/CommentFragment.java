/*
 * Hosts the comment panel as a popup dialog whose open and close are driven through CommentView
 * rather than the dialog itself. initView wires the view's listeners and caches navigation-bar
 * visibility. On submit, the fragment builds a report from the card number, the like state and the
 * host activity's caller, source and type. Public setters and show quietly do nothing until
 * initView has set commentView.
 */
package com.huawei.android.tips.detail.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.ui.BaseScreenAdapterHelper;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.detail.model.CommentModel;
import com.huawei.android.tips.detail.model.CommentReportInfo;
import com.huawei.android.tips.detail.ui.widget.CommentView;

import java.util.Optional;

public class CommentFragment extends PopupDialogFragment<BaseViewModel> {
    private CommentView commentView;

    private boolean isNavigationBarShow;

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_comment;
    }

    /**
     * Closes the panel instead of dismissing the dialog, and does nothing before the view exists.
     */
    @Override
    public void dismiss() {
        if (commentView == null) {
            return;
        }
        commentView.close();
    }

    @Override
    protected void initView(@NonNull View view) {
        commentView = view.findViewById(R.id.commentView);
        // Registers the view as an observer of the fragment's view lifecycle, so it follows that
        // lifecycle rather than the fragment's.
        getViewLifecycleOwner().getLifecycle().addObserver(commentView);
        commentView.setProgressListener(showListener);
        commentView.setPopupListener(hideListener);

        // Cached so onWindowStateUpdate can relayout only when visibility actually changes.
        isNavigationBarShow = ScreenUtils.isNavigationBarShow(getContext());

        commentView.setSubmitListener((tags, comment, cardNumber, userAction) -> {
            // LIKE maps to "1"; any other show type, including null, maps to "0".
            String valueStatus = (userAction == CommentView.ShowType.LIKE) ? "1" : "0";
            getBaseActivity().ifPresent(baseActivity -> {
                CommentReportInfo info = new CommentReportInfo(cardNumber, valueStatus);
                info.setContent(comment);

                // Caller, source and type come from the host activity. Other hosts leave them
                // unset but are still reported.
                if (baseActivity instanceof CardDetailActivity) {
                    info.setCaller(((CardDetailActivity) baseActivity).getCallerName());
                    info.setFrom(((CardDetailActivity) baseActivity).getFrom());
                    info.setType(((CardDetailActivity) baseActivity).getType());
                } else if (baseActivity instanceof DetailActivity) {
                    info.setCaller(((DetailActivity) baseActivity).getHelper().getCaller());
                    info.setFrom(((DetailActivity) baseActivity).getHelper().getFrom());
                    info.setType(((DetailActivity) baseActivity).getHelper().getType());
                } else {
                    Logger.info("no comment page");
                }

                // Both reports receive the same info object and tags.
                DetailReportHelper.reportCommentTag(info, tags);
                DetailReportHelper.reportSayMore(info, tags);
            });
        });
    }

    /**
     * Reports false while the view has not been created.
     */
    public boolean isCommentShow() {
        return Optional.ofNullable(commentView).map(CommentView::isPanelOpen).orElse(false);
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {

    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);

        // The notch and ring adaptation runs on every window-state update, whether or not the
        // navigation bar changed.
        BaseScreenAdapterHelper.adaptNotchAndRing(commentView, 0);

        // Relays out the panel and updates the cache only when navigation-bar visibility differs
        // from the last value seen.
        if (windowState.getNavigationBarState().isVisible() != isNavigationBarShow) {
            Optional.ofNullable(commentView).ifPresent(View::requestLayout);
            isNavigationBarShow = windowState.getNavigationBarState().isVisible();
        }
    }

    public void requestFocus() {
        if (commentView == null) {
            return;
        }
        commentView.requestFocus();
    }

    /**
     * A null model is passed through to the view; the call is ignored only when the view does not
     * exist yet.
     */
    public void setData(@Nullable CommentModel commentBean) {
        Optional.ofNullable(commentView).ifPresent(view -> view.setCommentModel(commentBean));
    }

    /**
     * A null show type is ignored, so the view keeps its current one.
     */
    public void setShowType(CommentView.ShowType showType) {
        if (showType == null) {
            return;
        }
        Optional.ofNullable(commentView).ifPresent(view -> view.setShowType(showType));
    }

    @Override
    public void show() {
        if (commentView == null) {
            return;
        }
        // The panel opens only when the view has tags, so with no tags set show has no visible
        // effect.
        if (!commentView.hasTags()) {
            return;
        }
        commentView.open();
    }
}
