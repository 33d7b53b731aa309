/*
 * Shows a lazily loaded, paged list of subject items for one domain, with a loading overlay and a
 * no-network view. lazyLoad binds a SubjectViewModel: item lists it emits are appended to the
 * adapter, and its loading, no-more-data and failure signals drive the overlays. Reaching the list
 * bottom or regaining a validated network calls loadData to fetch more. Items are saved as JSON in
 * onSaveInstanceState and restored in onCreate, then seeded into the view model so paging resumes
 * after them. The network listener and the observers use adapter and the views directly, so they
 * rely on initViews having run first.
 */
package com.huawei.android.tips.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.R;
import com.huawei.android.tips.SubjectWebActivity;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.router.JumpInfo;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.utils.AnimUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.viewmodel.SubjectViewModel;
import com.huawei.android.tips.viewmodel.model.SubjectDomainModel;
import com.huawei.android.tips.viewmodel.model.SubjectItemModel;

import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;

public class RecommendListFragment extends LazyBaseFragment {

    /**
     * Created in initViews only when a Context is available; otherwise it stays null.
     */
    RecommendAdapter adapter;

    private int screenHeight;

    private String domainCode;

    private View loadingView;

    private View noNetView;

    private RecyclerView recyclerView;

    private SubjectViewModel subjectViewModel;

    private List<SubjectItemModel> subjectItems;

    /**
     * Set by requestLoadWithScroll and cleared the first time refreshOrShowNoNet handles it, so
     * the one-screen scroll happens at most once per request.
     */
    private boolean pendingScroll = false;

    /**
     * Runs only on a validated network: hides the parent's no-network banner, then loads when
     * nothing is shown yet, or just rebinds the existing rows.
     */
    private NetUtils.NetChangeListener networkListener = isValidated -> {
        if (isValidated) {
            setParentNoNetVisible(false);
            if (adapter.isEmpty()) {
                loadData();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Without a model no arguments are set, so lazyLoad leaves domainCode null; a model whose
     * domain code is null gets "suggestion" there, because Bundle.getString returns the default
     * for a null value.
     */
    public static RecommendListFragment newInstance(SubjectDomainModel model) {
        RecommendListFragment fragment = new RecommendListFragment();
        Bundle bundle = null;
        if (model != null) {
            bundle = new Bundle();
            bundle.putString("domainName", model.getDomainName());
            bundle.putString("domainCode", model.getDomainCode());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_recommend_list;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen height in pixels, used as the scroll distance in refreshOrShowNoNet.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (savedInstanceState != null) {
            // Reads the same "subjectItems" key that onSaveInstanceState writes; on malformed JSON
            // only a log is written, subjectItems stays null and lazyLoad fetches from the server
            // instead.
            String subjectsJson = savedInstanceState.getString("subjectItems", null);
            if (!TextUtils.isEmpty(subjectsJson)) {
                try {
                    Type listType = new TypeToken<List<SubjectItemModel>>() {}.getType();
                    subjectItems = JsonUtils.getGson().fromJson(subjectsJson, listType);
                } catch (JsonSyntaxException e) {
                    LogUtils.errorWithArgs("JsonSyntaxException:subjectsJson = {}", subjectsJson);
                }
            }
        }
        NetUtils.registerListener(this, networkListener);
    }

    @Override
    protected final void lazyLoad() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            domainCode = arguments.getString("domainCode", "suggestion");
        }
        // Scoped to this fragment's ViewModelStore through the application-backed factory.
        subjectViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(SubjectViewModel.class);

        // Seeds restored items and passes their count as the start value, e.g. 20 restored items
        // give setStart(20); this also makes the value non-null, so the fetch below is skipped.
        if (!CollectionUtils.isEmpty(subjectItems)) {
            subjectViewModel.getSubjectItems().setValue(subjectItems);
            subjectViewModel.setStart(subjectItems.size());
        }
        // Each non-empty emission is appended with addItems and fades the loading view out; an
        // empty or null list only logs and leaves the overlays unchanged.
        subjectViewModel.getSubjectItems().observe(this, items -> {
            if (CollectionUtils.isEmpty(items)) {
                LogUtils.info("domain exists but server no data.");
            } else {
                adapter.addItems(items);
                setLoadingVisible(false);
            }
        });

        subjectViewModel.getLoading().observe(this, new RecommendRefreshObserver(this));
        subjectViewModel.getNoMoreData().observe(this, new RecommendErrorObserver(this));
        // Only the NOT_NET failure type reacts, through refreshOrShowNoNet; all other types are
        // ignored.
        subjectViewModel.getLoadDataFailure().observe(this, loadDataFailureModel -> {
           if (loadDataFailureModel != null){
               switch (loadDataFailureModel.getFailureType()){
                   case NOT_NET:
                       refreshOrShowNoNet();
                       break;
                   default:
                       break;
               }
           }
        });

        // Fetches only when the view model holds no list yet, i.e. on a first start with nothing
        // restored.
        if (subjectViewModel.getSubjectItems().getValue() == null) {
            loadData();
        }
    }

    /**
     * Showing resets alpha to 1 because a previous fade leaves it at 0; hiding fades alpha from 1
     * to 0 and sets GONE only when the animation ends.
     */
    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.setAlpha(1.0f);
        } else {
            ObjectAnimator animator =
                ObjectAnimator.ofFloat(this.loadingView, "alpha", 1.0f, 0.0f);
            animator.addListener(new AnimUtils.AnimatorEndAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    RecommendListFragment.this.loadingView.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    /**
     * super runs only for a non-null bundle; the adapter's current items are stored as JSON under
     * the key onCreate reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            super.onSaveInstanceState(outState);
            if (adapter != null) {
                outState.putString("subjectItems", JsonUtils.getGson().toJson(adapter.getItems()));
            }
        }
    }

    /**
     * Only an empty list gets the full loading overlay, so loading a further page keeps the rows
     * visible.
     */
    final void showLoadingIfEmpty() {
        if (adapter.isEmpty()) {
            setLoadingVisible(true);
        }
    }

    final void refreshAdapter() {
        Optional.ofNullable(adapter).ifPresent(RecommendAdapter::notifyDataSetChanged);
    }

    private Optional<RecommendFragment> getRecommendFragment() {
        return Optional.ofNullable(getParentFragment())
            .filter(fragment -> fragment instanceof RecommendFragment)
            .map(fragment -> (RecommendFragment) fragment);
    }

    /**
     * With rows shown, a pending scroll shows the parent's banner and, after the next layout pass,
     * scrolls down one screen height; the listener removes itself first so it fires once. The
     * adapter then shows its load-failed state. With no rows, the full no-network view replaces
     * the loading view.
     */
    final void refreshOrShowNoNet() {
        if (!adapter.isEmpty()) {
            if (pendingScroll) {
                setParentNoNetVisible(true);
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            recyclerView.scrollBy(0, screenHeight);
                        }
                    });
                pendingScroll = false;
            }
            adapter.showLoadFailed();
        } else {
            setNoNetVisible(true);
        }
    }

    private void setParentNoNetVisible(boolean visible) {
        getRecommendFragment().ifPresent(f -> f.showNoNet(visible));
    }

    private void setNoNetVisible(boolean isVisible) {
        if (isVisible) {
            loadingView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        } else {
            noNetView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until lazyLoad has created the view model; hides the no-network view before
     * requesting the domain's subjects.
     */
    final void loadData() {
        if (subjectViewModel != null) {
            setNoNetVisible(false);
            subjectViewModel.loadSubjects(domainCode);
        }
    }

    @Override
    protected final void initViews() {
        noNetView = findViewById(R.id.fb_noNet);
        noNetView.setVisibility(View.GONE);
        View setBtn = noNetView.findViewById(R.id.load_setting);
        com.huawei.android.tips.common.utils.UiUtils.setSingleButtonNoMargins(setBtn);
        setBtn.setOnClickListener(new NoNetRetryListener(this));
        loadingView = findViewById(R.id.fl_loading);
        loadingView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.rv_items);
        // Without a Context no layout manager or adapter is attached and adapter remains null.
        Optional.ofNullable(getContext()).ifPresent(context -> {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new RecommendAdapter(context);
            adapter.setRetryClickListener(new AdapterEventListener(this));
            // Opens SubjectWebActivity with the item's URL, title and number, marking this domain
            // as the source.
            adapter.setItemClickListener(model -> {
                String funNum = model.getFunNum();
                String title = model.getTitle();
                String url = model.getTargetUrl();
                new JumpInfo.Builder().withUrl(url).withTitle(title).withFunNum(funNum).withCaller("na")
                    .withType("na").withFrom(domainCode).launch(context, SubjectWebActivity.class);
            });
            // Reports an analytics event with the subject id, item title and domain, then parses
            // the URI-decoded forward intent, clears its selector and every URI-grant flag, and
            // refuses targets that are non-exported activities of this app. Any failure is logged
            // and swallowed.
            adapter.setExperienceClickListener((subject, experience) -> {
                try {
                    LinkedHashMap<String, String> params = CollectionUtils.newLinkedHashMap();
                    params.put("id", subject.getFunNum());
                    params.put("title", experience.getItemTitle());
                    params.put("from", domainCode);
                    AnalyticsUtils.reportEvent(getContext(), 1064, AnalyticsUtils.toEventValue(params));
                    Intent forwardIntent = Intent.parseUri(Uri.decode(experience.getForwardIntent()), Intent.URI_INTENT_SCHEME);
                    forwardIntent.setSelector(null);
                    forwardIntent.setFlags(forwardIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    if (isInternalActivity(context, forwardIntent)) {
                        LogUtils.error("Exception jump failed");
                        return;
                    }
                    startActivity(forwardIntent);
                } catch (URISyntaxException e) {
                    LogUtils.error("URISyntaxException jump failed");
                } catch (Exception e) {
                    LogUtils.error("Exception jump failed");
                }
            });
            recyclerView.addOnScrollListener(new OnScrollBottomListener() {
                @Override
                public void onScrollBottom() {
                    LogUtils.debug("onScrollBottom");
                    // The Optional is present only for a non-null adapter that reached its end, so
                    // a null adapter still counts as having more data.
                    if (!Optional.ofNullable(adapter).filter(RecommendAdapter::isReachedEnd).isPresent()) {
                        if (!NetUtils.isNetworkValidated(getContext())) {
                            refreshOrShowNoNet();
                        } else {
                            loadData();
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        });
        // The bottom inset is reserved only when the parent is a RecommendFragment that reports a
        // reserved bottom navigation.
        applyBottomInset(getRecommendFragment().filter(RecommendFragment::isBottomNavReserved).isPresent());
    }

    /**
     * True only when the intent resolves to a non-exported activity in this package; an unresolved
     * intent yields false.
     */
    private static boolean isInternalActivity(Context context, Intent intent) {
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        return info != null && context.getPackageName().equals(info.packageName) && !info.exported;
    }

    /**
     * Marks the one-screen scroll that refreshOrShowNoNet performs if this load fails for lack of
     * network.
     */
    final void requestLoadWithScroll() {
        pendingScroll = true;
        loadData();
    }

    public final void scrollToTop2() {
        Optional.ofNullable(recyclerView).ifPresent(list -> list.scrollToPosition(0));
    }

    /**
     * apply insets
     *
     * @param isBnReserved is bottom navigation reserved
     */
    public final void applyBottomInset(boolean isBnReserved) {
        // The same offset goes to the list and both overlays so they share one bottom edge.
        ViewUtils.setBottomOffset(recyclerView, isBnReserved ? getBottomNavHeight() : 0);
        ViewUtils.setBottomOffset(noNetView, isBnReserved ? getBottomNavHeight() : 0);
        ViewUtils.setBottomOffset(loadingView, isBnReserved ? getBottomNavHeight() : 0);
    }

    /**
     * Returns 0 with no Context; otherwise picks the portrait or landscape bottom-navigation
     * minimum height and truncates it to whole pixels.
     */
    private int getBottomNavHeight() {
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        Resources resources = getResources();
        return (int) (UiUtils.isScreenPortrait(context) ? resources.getDimension(R.dimen.hwbottomnav_item_port_minheight)
            : resources.getDimension(R.dimen.hwbottomnav_item_land_minheight));
    }
}
