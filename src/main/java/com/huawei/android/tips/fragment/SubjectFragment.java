/*
 * Shows subject cards read from SubjectRepository for the current domain and language, in a
 * RecyclerView inside a SubjectView. updateLayoutManager picks a vertical list or a 1-, 2- or
 * 3-column grid from device type, width mode and orientation, and runs again on every
 * configuration change. Window insets feed updateSubjectMargins, which moves the SubjectView clear
 * of side notches or display cutouts; onResume re-dispatches insets so this is recomputed. Each
 * layout pass overwrites the shared padding fields and swaps the single tracked item decoration.
 */
package com.huawei.android.tips.fragment;

import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.huawei.android.tips.R;
import com.huawei.android.tips.adapter.SubjectAdapter;
import com.huawei.android.tips.subject.bean.SubjectBean;
import com.huawei.android.tips.data.repository.SubjectRepository;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.common.utils.ScreenUtils;
import com.huawei.android.tips.view.subject.GridLayoutItemDecoration;
import com.huawei.android.tips.view.subject.LinearItemDecoration;
import com.huawei.android.tips.view.subject.SubjectView;

import java.util.List;
import java.util.Optional;

public class SubjectFragment extends BaseFragment implements View.OnApplyWindowInsetsListener {
    /**
     * Twice halfSpacing; e.g. at density 2.0, halfSpacing is round(8) = 8 px, so this is 16 px.
     */
    private int doubleSpacing;

    private List<SubjectBean> subjectItems;

    private SubjectView subjectView;

    private SubjectAdapter subjectAdapter;

    private int paddingEnd;

    private int paddingStart;

    private int halfSpacing;

    private int sideMargin;

    /**
     * Last insets received; while null, updateSubjectMargins falls back to measuring the notch
     * itself.
     */
    private WindowInsets windowInsets;

    private RecyclerView recyclerView;

    /**
     * The decoration currently attached, tracked so the next layout pass can remove it before
     * adding another.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject;
    }

    @Override
    protected void initViews() {
        // Consume clicks on the root view
        getView().setOnClickListener(view -> { });
        halfSpacing = Math.round(UiUtils.dp2px(getActivity(), 4));
        doubleSpacing = halfSpacing + halfSpacing;
        sideMargin = DeviceUtils.getSideMargin();

        subjectView = getView().findViewById(R.id.view_subject);
        recyclerView = getView().findViewById(R.id.recycler_subject);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        subjectAdapter = new SubjectAdapter(getActivity(), this);
        recyclerView.setAdapter(subjectAdapter);

        subjectView.setOnApplyWindowInsetsListener(this);

        // Layout runs before the margin pass, whose padding then overrides the padding set here on
        // compact widths.
        updateLayoutManager();
        if (DeviceUtils.isCompactWidth(getActivity())) {
            updateSubjectMargins();
        }

        subjectAdapter.setItemClickListener(new SubjectAdapterListener(this));

        // Unlike refreshData, the list is handed to the adapter without checking its size.
        subjectItems = SubjectRepository.getInstance().getSubjects(UiUtils.getDomainCode(), UiUtils.getLanguageType(getActivity()));
        subjectAdapter.setItems(subjectItems);
    }

    @Override
    public final void scrollToTop() {
        Optional.ofNullable(recyclerView).ifPresent(recycler -> recycler.scrollToPosition(0));
    }

    /**
     * Before any insets, margins are sideMargin plus the notch size on the notch side: left at 90°
     * rotation, right at 270° only without a navigation bar. E.g. notch 80, side margin 24,
     * rotation 90 gives left 104, right 24. With insets, margins are zero at natural rotation or
     * without a cutout, else the cutout's four safe insets, with no side margin added.
     */
    private void updateSubjectMargins() {
        ViewGroup.LayoutParams subjectParams = subjectView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = null;
        int displayRotate = NotchUtils.getDisplayRotate(getActivity());
        if (subjectParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) subjectParams;
        } else {
            // Non-margin params are wrapped in a new MarginLayoutParams so the margins can be set
            // on them.
            params = new ViewGroup.MarginLayoutParams(subjectParams);
        }

        if (windowInsets == null) {
            int notchMargin = ScreenUtils.getNotchSize(getActivity());
            int leftNotchMargin = ((NotchUtils.hasSideNotch(getActivity())) && (displayRotate == Surface.ROTATION_90)) ? notchMargin : 0;
            int rightNotchMargin = ((NotchUtils.hasSideNotch(getActivity())) && (displayRotate == Surface.ROTATION_270)
                    && !(NotchUtils.isNavigationBarExist(getActivity()))) ? notchMargin : 0;
            params.setMargins(leftNotchMargin + sideMargin, 0, rightNotchMargin + sideMargin, 0);
        } else {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout == null || displayRotate == Surface.ROTATION_0) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetTop(),
                        displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
            }
        }

        paddingStart = UiUtils.getAttrDimension(getContext(), R.attr.hwtips_maxPaddingStart, 0);
        paddingEnd = UiUtils.getAttrDimension(getContext(), R.attr.hwtips_maxPaddingEnd, 0);

        subjectView.setLayoutParams(params);

        // adjust start margin
        if (DeviceUtils.isCompactWidth(getActivity())) {
            recyclerView.setPaddingRelative(paddingStart, 0, paddingEnd, 0);
        } else {
            // Non-compact widths trim halfSpacing from each side, e.g. 24 px padding with 8 px
            // half spacing gives 16 px.
            recyclerView.setPaddingRelative(paddingStart - halfSpacing, 0, paddingEnd - halfSpacing, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Reread here, but updateLayoutManager recomputes both values before applying them.
        paddingStart = UiUtils.getAttrDimension(getContext(), R.attr.hwtips_maxPaddingStart, 0);
        paddingEnd = UiUtils.getAttrDimension(getContext(), R.attr.hwtips_maxPaddingEnd, 0);

        subjectView.updateLayout();

        updateLayoutManager();
        subjectAdapter.notifyDataSetChanged();
    }

    private void updateLayoutManager() {
        // Removing the previous decoration keeps spacings from stacking across repeated passes.
        Optional.ofNullable(itemDecoration).ifPresent(decoration -> recyclerView.removeItemDecoration(decoration));

        ViewGroup.LayoutParams subjectParams = subjectView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = null;
        if (subjectParams instanceof ViewGroup.MarginLayoutParams) {
            params = (ViewGroup.MarginLayoutParams) subjectParams;
        } else {
            params = new ViewGroup.MarginLayoutParams(subjectParams);
        }
        paddingStart = UiUtils.getAttrDimension(getContext(), R.attr.hwtips_maxPaddingStart, 0);
        paddingEnd = UiUtils.getAttrDimension(getContext(), R.attr.hwtips_maxPaddingEnd, 0);
        boolean specialWidth = DeviceUtils.isSpecialScreenMode(getContext());
        // Tablets and special screen modes use a grid with both paddings reduced by halfSpacing.
        if (UiUtils.isTablet() || specialWidth) {
            paddingStart -= halfSpacing;
            paddingEnd -= halfSpacing;
            // two columns in portrait or special width, three otherwise, one on single-column screens
            int spanCount = (specialWidth || DeviceUtils.isPortrait(getActivity())) ? 2 : 3;
            // Single-column displays override the span count to 1 regardless of orientation.
            spanCount = DeviceUtils2.isSingleColumn(getActivity()) ? 1 : spanCount;
            itemDecoration = new GridLayoutItemDecoration(doubleSpacing, doubleSpacing);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        } else {
            int displayRotate = NotchUtils.getDisplayRotate(getActivity());
            // In portrait or compact width only natural rotation sets side margins and a vertical
            // list; other rotations just log, keeping the current layout manager but with the old
            // decoration already removed.
            if (DeviceUtils.isPortrait(getActivity()) || DeviceUtils.isCompactWidth(getActivity())) {
                if (displayRotate == Surface.ROTATION_0) {
                    params.setMargins(sideMargin, 0, sideMargin, 0);
                    subjectView.setLayoutParams(params);
                    itemDecoration = new LinearItemDecoration(doubleSpacing);
                    recyclerView.addItemDecoration(itemDecoration);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                } else {
                    LogUtils.i("SubjectFragment", "notifyOrientationChanged");
                }
            } else {
                // Landscape phones get a two-column grid; below large-screen size the end padding
                // ignores the attribute and becomes doubleSpacing minus halfSpacing, e.g. 16 − 8 =
                // 8 px.
                if (!DeviceUtils2.isLargeScreen()) {
                    paddingStart -= halfSpacing;
                    paddingEnd = doubleSpacing - halfSpacing;
                }
                itemDecoration = new GridLayoutItemDecoration(doubleSpacing, doubleSpacing);
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            }
        }
        recyclerView.setPaddingRelative(paddingStart, 0, paddingEnd, 0);
    }

    /**
     * The field always takes the new repository list, but the adapter is updated only when views
     * exist and the list is non-empty, so an empty result keeps the current cards on screen.
     */
    public final void refreshData() {
        String domainCode = UiUtils.getDomainCode();
        int language = UiUtils.getLanguageType(getActivity());
        subjectItems = SubjectRepository.getInstance().getSubjects(domainCode, language);
        if (recyclerView == null || subjectItems.size() == 0) {
            return;
        }
        subjectAdapter.setItems(subjectItems);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-sends the root window insets to a visible SubjectView so onApplyWindowInsets
        // recomputes margins on return; absent insets make the Optional empty and nothing is sent.
        Optional.ofNullable(subjectView)
                .filter(view -> view.getVisibility() == View.VISIBLE)
                .map(view -> view.getRootWindowInsets())
                .ifPresent(insets -> subjectView.dispatchApplyWindowInsets(insets));
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        this.windowInsets = insets;
        if (NotchUtils.hasNotchInScreen(getActivity()) && !DeviceUtils.isPortrait(getActivity())) {
            updateSubjectMargins();
        } else if (UiUtils.isTablet() && NotchUtils.hasNotchInScreen(getContext())) {
            ViewUtils.setHorizontalOffset(subjectView, 0);
        }
        return insets;
    }
}
