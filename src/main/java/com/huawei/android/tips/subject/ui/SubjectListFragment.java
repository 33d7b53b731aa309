/*
 * Shows one domain's subjects in a single-column list inside a parent SubjectFragment, fed by a
 * SubjectListViewModel's live data. Pages pile up in the adapter: each emission is appended to the
 * items it already holds, and reload resets the load start and the adapter before asking again.
 * The parent, when present, gets the refresh layout, the search toolbar binding and bottom tab
 * sizes. After each load or failure it is told whether to show its no-network snack bar. The
 * domain code travels in the fragment arguments and goes into every load and every opened subject
 * link.
 */
package com.huawei.android.tips.subject.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.model.LoadDataFailureModel;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.widget.OnOpenSearchListener;
import com.huawei.android.tips.subject.R;
import com.huawei.android.tips.subject.viewmodel.SubjectListViewModel;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;
import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;
import com.huawei.tips.refresh.RsLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * One page of the subjects tab: the subjects of one domain, ten at a time. Scrolling to the
 * load-more footer loads the next page; a tapped subject opens its page.
 */
public class SubjectListFragment extends BaseFragment<SubjectListViewModel> implements OnOpenSearchListener {
    /**
     * Argument keys written by getInstance; onCreate reads only the domain code back.
     */
    private static final String KEY_DOMAIN_CODE = "domainCode";
    private static final String KEY_DOMAIN_NAME = "domainName";

    /**
     * Null when there was no domain or no arguments; passed unchanged to loadSubjects and
     * Navigator.openUrl.
     */
    private String domainCode;
    private RsLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubjectAdapter adapter;

    /**
     * A page for the given domain; a null domain gives a page without a domain code.
     */
    public static SubjectListFragment getInstance(SubjectDomainModel domain) {
        SubjectListFragment fragment = new SubjectListFragment();
        Bundle args = new Bundle();
        // With no domain the bundle stays empty, so onCreate reads a null code.
        if (domain != null) {
            args.putString(KEY_DOMAIN_CODE, domain.getDomainCode());
            args.putString(KEY_DOMAIN_NAME, domain.getDomainName());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Read from the arguments rather than kept from getInstance, because fragment arguments
        // are restored when the framework recreates the fragment.
        domainCode = args == null ? null : args.getString(KEY_DOMAIN_CODE);
    }

    @Override
    protected Class<SubjectListViewModel> bindViewModel() {
        return SubjectListViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.subject_list_fragment;
    }

    @Override
    protected void initView(@NonNull View view) {
        refreshLayout = view.findViewById(R.id.subject_refresh_layout);
        recyclerView = view.findViewById(R.id.subject_recycler_view);
        // A span count of 1 makes the grid a plain one-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubjectAdapter(view.getContext(), layoutManager);
        adapter.setOnItemClickListener(this::onSubjectClick);
        // The footer's retry goes through loadMore, so it is gated like scrolling.
        adapter.setReloadClickListener(clicked -> loadMore());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                int last = layoutManager.findLastVisibleItemPosition();
                // Only downward scrolls count; with 11 items, a last visible position of 10 meets
                // 10 and loads more. This can fire on several scroll events in a row, so loadMore
                // relies on its own checks.
                if (dy > 0 && last >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        // Without a SubjectFragment parent, none of this wiring happens.
        getParentSubjectFragment().ifPresent(parent -> {
            parent.bindRsLayout(refreshLayout);
            parent.getSubjectSearchToolbar().ifPresent(new SearchToolbarBinder(this));
            new BottomTabSizeDispatcher(this).accept(parent);
        });
    }

    @Override
    protected void observeLiveData(@NonNull SubjectListViewModel viewModel) {
        // Observing with the view's lifecycle owner detaches the observers when the view is
        // destroyed, so a rebuilt view does not get them twice.
        viewModel.getSubjectItemsLiveData().observe(getViewLifecycleOwner(), this::onSubjectsLoaded);
        viewModel.getSubjectItemsAllLoadCompleteLiveData().observe(getViewLifecycleOwner(), complete -> {
            // Boolean.TRUE.equals also treats a null emission as not complete.
            if (Boolean.TRUE.equals(complete) && adapter != null) {
                adapter.loadAllComplete();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first page is loaded once; later pages come from scrolling.
        if (adapter != null && adapter.isEmpty()) {
            // A null adapter means initView has not run yet, so nothing is loaded.
            getViewModel().ifPresent(viewModel -> viewModel.loadSubjects(domainCode));
        }
    }

    /**
     * Starts again from the first page.
     */
    void reload() {
        getViewModel().ifPresent(viewModel -> {
            // Start goes back to 0 and the adapter is reset before the load, because
            // onSubjectsLoaded appends each page to what the adapter holds.
            viewModel.setSubjectLoadStart(0);
            Optional.ofNullable(adapter).ifPresent(subjectAdapter -> subjectAdapter.setData(null));
            viewModel.loadSubjects(domainCode);
        });
    }

    private void loadMore() {
        // Two gates: the adapter's all-loaded state, then the view model's isHasLoadMore.
        if (adapter == null || adapter.isAllLoadComplete()) {
            return;
        }
        getViewModel().filter(SubjectListViewModel::isHasLoadMore)
                .ifPresent(viewModel -> viewModel.loadSubjects(domainCode));
    }

    private void onSubjectsLoaded(List<SubjectItemModel> items) {
        if (adapter == null || items == null) {
            return;
        }
        // Each emission is one page (the cached first page, then the pages from the server).
        List<SubjectItemModel> all = new ArrayList<>(adapter.getSubjectItemModels());
        // For example, 10 held items plus 10 new ones are set as 20.
        all.addAll(items);
        adapter.setData(all);
        // A page that arrived means the network works, so the parent's snack bar is hidden.
        getParentSubjectFragment().ifPresent(new NoNetSnackBarShower(false));
    }

    @Override
    protected void onViewModelFailure(@NonNull FailureModel failureModel) {
        if (adapter == null) {
            return;
        }
        // The footer shows the failure; its retry calls loadMore again.
        adapter.loadFail();
        boolean noNet = failureModel instanceof LoadDataFailureModel
                && ((LoadDataFailureModel) failureModel).getFailureType() == LoadDataFailureModel.FailureType.NOT_NET;
        // Only a no-network load failure raises the parent's snack bar; other failures show just
        // the footer.
        if (noNet) {
            getParentSubjectFragment().ifPresent(new NoNetSnackBarShower(true));
        }
    }

    private void onSubjectClick(View view, SubjectItemModel subject) {
        if (subject == null) {
            return;
        }
        Navigator.openUrl(view.getContext(), subject.getTargetUrl(), subject.getFunNum(), domainCode);
    }

    private Optional<SubjectFragment> getParentSubjectFragment() {
        // Empty when there is no parent fragment or it is no SubjectFragment.
        return Optional.ofNullable(getParentFragment())
                .filter(parent -> parent instanceof SubjectFragment)
                .map(SubjectFragmentCaster.INSTANCE)
                .map(parent -> (SubjectFragment) parent);
    }

    void onScrollContentTop() {
        // recyclerView is null until initView has run; the parent is told about the scroll either
        // way.
        Optional.ofNullable(recyclerView).ifPresent(view -> view.smoothScrollToPosition(0));
        getParentSubjectFragment().ifPresent(SubjectFragment::onScrollTopCallback);
    }

    /**
     * Pulling the page down only bounces while the app bar above it is fully expanded; otherwise
     * the pull expands the app bar.
     */
    void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports 0 when fully expanded and negative values while collapsing, so an
        // offset of -40 turns pull-down off.
        Optional.ofNullable(refreshLayout).ifPresent(layout -> layout.setEnablePullDown(verticalOffset >= 0));
    }

    /**
     * Without the sub-tab row the page applies the bottom tab size again.
     */
    void dispatchHideSubTab() {
        getParentSubjectFragment().ifPresent(new BottomTabSizeDispatcher(this));
    }

    /**
     * While the navigation bar is at the side, the list is padded at the bottom by the tab height;
     * otherwise it has no bottom padding.
     */
    void onBottomTabSizeChange(boolean isSideBar, int tabWidth, int tabHeight) {
        if (recyclerView == null) {
            return;
        }
        // Without this the bottom padding would clip items instead of letting them scroll through
        // it.
        recyclerView.setClipToPadding(false);
        // For example, a side bar with tabHeight 56 gives a bottom padding of 56; any other layout
        // gives 0.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), isSideBar ? tabHeight : 0);
    }

    @Override
    public void onOpenBegin() {
        // Stops a running fling when search opens.
        Optional.ofNullable(recyclerView).ifPresent(RecyclerView::stopScroll);
    }

    @Override
    public void scrollContentTop() {
        // The search listener's scroll request takes the same path as onScrollContentTop.
        onScrollContentTop();
    }
}
