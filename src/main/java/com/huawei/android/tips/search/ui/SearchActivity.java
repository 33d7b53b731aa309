/*
 * Runs the search screen, which is a search toolbar above a SearchFragment that fills the content
 * area. Each text change or submit in the toolbar goes through queryFragment to the fragment, and
 * a submit is flagged as a commit. The route parameters "searchQueryHint", "searchWord" and the
 * back-to-home flag are read through the lazily injected configHolder. loadData shows the search
 * box, applies the hint, posts bus message 2 with true, and then submits any linked search word.
 * Touches that lift outside the focused text field, and losing window focus, both clear focus and
 * hide the keyboard.
 */
package com.huawei.android.tips.search.ui;

import app.util.CommonUtils;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.common.lazy.Lazy;
import com.huawei.android.tips.common.router.Navigator;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.router.RouterManager;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.widget.toolbar.SimpleSearchToolbar;
import com.huawei.android.tips.search.R;
import com.huawei.android.tips.search.viewmodel.SearchViewModel;

import java.util.Locale;
import java.util.Optional;

@Route(path = "/search/activity/search")
public class SearchActivity extends BaseActivity {
    public static final int RESERVED;

    private SimpleSearchToolbar searchToolbar;

    private SearchFragment searchFragment;

    private int toolbarHeight;

    /**
     * Creates and injects the SearchLinkRouter on first get() only. The synchronized block makes
     * concurrent callers share one instance, so route parameters are injected from this activity
     * exactly once.
     */
    private final Lazy<SearchLinkRouter> configHolder = new Lazy<SearchLinkRouter>() {
        private SearchLinkRouter router;

        @NonNull
        @Override
        public SearchLinkRouter get() {
            synchronized (this) {
                if (router == null) {
                    router = new SearchLinkRouter();
                    RouterManager.getInstance().inject(SearchActivity.this, router);
                }
                return router;
            }
        }
    };

    static {
        RESERVED = 0;
    }

    /**
     * 构造函数
     */
    public SearchActivity() {
    }

    /**
     * 取消搜索
     */
    private void finishSearch() {
        // The activity finishes first in both cases; when the route asks for it, an empty
        // RouteBuilder route then opens the home page from this activity.
        finish();

        // 判断是否跳转到主页
        if (!configHolder.get().shouldBackToHome()) {
            return;
        }

        // 跳转到主页
        Navigator.navigate(this, RouteBuilder.builder().build());
    }

    /**
     * A non-empty "searchQueryHint" route parameter takes priority and skips the fetch. Otherwise
     * the view model is handed to RecommendKeywordsFetchConsumer, and the keywords come back
     * through observeLiveData into setToolbarHint. It runs from both loadData and onAuthSuccess.
     */
    private void applySearchQueryHint() {
        String queryHint = configHolder.get().getParam("searchQueryHint");

        if (!TextUtils.isEmpty(queryHint)) {
            if (searchToolbar != null && !TextUtils.isEmpty(queryHint))  {
                searchToolbar.setQueryHint(queryHint);
            }
            return;
        }

        getViewModelOpt().ifPresent(RecommendKeywordsFetchConsumer.INSTANCE);
    }

    @Override
    protected void initContentViewBefore() {
        // The 56 dp toolbar height scales with the font scale, so a scale of 1.5 gives 84 dp
        // before conversion to pixels. This must be set before bindToolbar reads toolbarHeight.
        toolbarHeight = CommonUtils.dpToPx(DeviceUtils3.getFontScale(this) * 56);
    }

    @Override
    protected Optional<Toolbar> bindToolbar() {
        searchToolbar = findViewById(R.id.simple_toolbar);
        StringUtils.setHeight(searchToolbar, toolbarHeight);
        searchToolbar.setOnBackClickListener(v -> finishSearch());
        // Submits pass isCommit true and text changes pass false. Returning false from submit
        // leaves SearchView its default submit handling, while returning true from change marks
        // the change as handled.
        searchToolbar.setQueryListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                queryFragment(SearchActivity.this, query, true);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                queryFragment(SearchActivity.this, newText, false);
                return true;
            }
        });

        return Optional.ofNullable(searchToolbar);
    }

    @Override
    protected Class<SearchViewModel> bindViewModel() {
        return SearchViewModel.class;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v;
        // Only the finger-lift event is checked, so drags and presses pass through untouched.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            boolean isHide = false;
            v = getCurrentFocus();
            if (v instanceof EditText) {
                int[] leftTop = {0, 0};

                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];

                // 获取输入框当前的bottom的位置
                int bottom = top + v.getHeight();

                // 获取输入框当前的right的位置
                int right = left + v.getWidth();
                // The comparisons are strict, so a touch exactly on an edge counts as outside. For
                // a field with left 0 and width 100, x = 100 clears focus.
                if (!(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom)) {
                    v.clearFocus();
                    isHide = true;
                }
            }

            if (isHide) {
                hideKeyboard(v);
            }
        }

        // The event always continues to the normal dispatch, so the touched view still receives it
        // after the keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initView() {
        View fragmentContainer = findViewById(R.id.search_container);

        searchFragment = new SearchFragment();
        searchFragment.setOnHistoryItemClickListener(
                word -> Optional.ofNullable(searchToolbar).ifPresent(new SetToolbarQueryConsumer(word)));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragmentContainer.getId(), searchFragment);
        // commitAllowingStateLoss lets the fragment be placed even if the activity state was
        // already saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideKeyboard(View view) {
        InputMethodManager im = getSystemService(InputMethodManager.class);

        if (im == null) {
            return;
        }

        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void loadData() {
        Optional.ofNullable(searchToolbar).ifPresent(SimpleSearchToolbar::showSearchView);

        // 应用搜索框关键字提示
        applySearchQueryHint();

        // Message 2 with true is what SearchHotTopicsFragment.onOpenSearchListener waits for to
        // refresh its history.
        TipsBus.getInstance().post(new BusMsg(2, true));

        // 应用外链搜索词
        String searchWord = configHolder.get().getParam("searchWord");
        if (StringUtils.isBlank(searchWord)) {
            return;
        }

        if (searchToolbar != null) {
            // Submitting here fires onQueryTextSubmit, so a linked word is searched and recorded
            // as a commit, just like a typed submission.
            searchToolbar.setQuery(searchWord, true);
        }
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
        SearchViewModel searchViewModel = (SearchViewModel) viewModel;
        // The observer is tied to this activity's lifecycle, and empty keyword strings are ignored
        // by setToolbarHint.
        searchViewModel.getRecommendKeywordsLiveData()
                .observe(SearchActivity.this, (keywords) -> setToolbarHint(SearchActivity.this, keywords));
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
        applySearchQueryHint();
    }

    @Override
    protected void onLocaleChanged(Locale preLocale, Locale curLocale) {
        super.onLocaleChanged(preLocale, curLocale);
        // The recommended keywords are cleared through ClearRecommendKeywordsConsumer before
        // recreate(), so the rebuilt activity fetches them again.
        getViewModelOpt().ifPresent(ClearRecommendKeywordsConsumer.INSTANCE);
        recreate();
    }

    @Override
    protected boolean privacyStatementInterceptor() {
        // Returns true after opening the privacy statement when it has not been agreed, and false
        // otherwise.
        if (!PrivacyUtils.isPrivacyAgreed()) {
            RouterManager.getInstance().openPrivacyStatement(this);
            return true;
        }

        return false;
    }

    /**
     * Left empty so the height set in bindToolbar stays in place.
     */
    @Override
    protected void resetToolbarSize() {
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the toolbar back button, including the
        // optional return to home.
        finishSearch();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 失去焦点時隱藏鍵盤
        if (!hasFocus) {
            View v = getCurrentFocus();

            if (v instanceof EditText) {
                // Only a text field that still holds focus is cleared, which avoids hiding the
                // keyboard for other views.
                if (v.hasFocus()) {
                    v.clearFocus();
                    hideKeyboard(v);
                }
            }
        }
    }

    @Override
    protected int contentViewResId() {
        return R.layout.activity_search;
    }

    static void queryFragment(SearchActivity activity, String query, boolean isCommit) {
        // Does nothing until initView has created the fragment.
        Optional.ofNullable(activity.searchFragment).ifPresent(new StartSearchConsumer(query, isCommit));
    }

    public static void setToolbarHint(SearchActivity activity, String hintText) {
        if (activity.searchToolbar == null) {
            return;
        }
        // An empty hint leaves the toolbar's current hint unchanged.
        if (!TextUtils.isEmpty(hintText)) {
            activity.searchToolbar.setQueryHint(hintText);
        }
    }
}
