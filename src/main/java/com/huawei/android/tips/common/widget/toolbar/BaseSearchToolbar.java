/*
 * Provides the shared search toolbar state and wiring used by the expandable and labelled search
 * toolbars. Subclasses build their views in init, which the constructor calls, and hand the
 * HwSearchView to setupSearchView. Typed text flows from the search view through queryTextListener
 * to the single queryListener set by the host, while setQuery raises suppressQueryChange so its
 * own text changes are not forwarded. Open and close transitions reach every registered
 * OnOpenSearchListener through the notify methods, in the begin, progress and end order the
 * subclass chooses. The end calls also switch accessibility for the search view, and searching
 * records whether a search is open; subclasses both read and write it.
 */
package com.huawei.android.tips.common.widget.toolbar;

import android.content.Context;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.util.CommonUtils;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.widget.OnOpenSearchListener;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * 基础搜索输入框容器
 */
public abstract class BaseSearchToolbar extends Toolbar {
    public static final int DEFAULT_FLAG = 0;

    ImageView searchIcon;
    HwSearchView searchView;

    /**
     * True while a search is open or opening; subclasses set it in their open and close paths, and
     * isSearching exposes it.
     */
    boolean searching = false;

    /**
     * The host's listener; while it is null, typed and submitted queries go nowhere.
     */
    SearchView.OnQueryTextListener queryListener = null;
    /**
     * Pixel sizes filled in by the constructor (12 dp, 48 dp and 4 dp), with collapsedOffset as
     * toolbarHeight plus smallMargin, 52 dp in all; subclasses scale these by a transition
     * fraction to place the search view.
     */
    int smallOffset;
    /**
     * When false, ExpandableSearchToolbar collapses its AppBarLayout without animation and skips
     * its fully-expanded check.
     */
    boolean animationEnabled = true;
    int toolbarHeight;
    int smallMargin;
    int collapsedOffset;
    /**
     * Set by setQuery so that programmatic text changes do not reach queryListener as change
     * events. It is cleared once setQuery has applied the text, so later typed changes notify
     * queryListener again.
     */
    private boolean suppressQueryChange = false;
    /**
     * Registered open/close listeners; addOpenSearchListener rejects null and duplicates, so each
     * listener is notified once per event.
     */
    private final List<OnOpenSearchListener> openSearchListeners = CommonUtils.newArrayList();
    /**
     * Installed on the search view by setupSearchView; it drops changes made by setQuery and trims
     * submitted text before passing it to queryListener.
     */
    private final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String newText) {
            // Returning true reports the change as handled, and nothing is forwarded for
            // programmatic text.
            if (suppressQueryChange) {
                // 不通知变化
                return true;
            }
            // newText 是输入框最新的内容
            Optional.ofNullable(queryListener).ifPresent(new QueryChangeConsumer(newText));
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Leading and trailing whitespace is removed, so a submit of "  tips " reaches
            // queryListener as "tips".
            String trimmedQuery = String.valueOf(query).trim();
            Optional.ofNullable(queryListener).ifPresent(new QuerySubmitConsumer(trimmedQuery));
            // Clearing the flag on submit means later typing is forwarded even if a submit arrives
            // while the flag is set.
            suppressQueryChange = false;
            return false;
        }
    };
    private String defaultQueryHint;
    private OnCanOpenSearchCallback canOpenSearchCallback;
    private final TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    /**
     * toolbar 构造函数
     *
     * @param context context
     * @param attrs set
     */
    public BaseSearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children may draw outside their bounds, which leaves room for the offset and scaled
        // search view and title during transitions.
        setClipChildren(false);
        setClipToPadding(false);
        // All content insets are zeroed so the inflated title layout starts at the toolbar's
        // edges.
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
        // The default hint is kept so setQueryHint can fall back to it and resetQuery can tell it
        // apart from a custom hint.
        defaultQueryHint = context.getString(R.string.search_hint_title);
        smallOffset = CommonUtils.dpToPx(12.0F);
        toolbarHeight = CommonUtils.dpToPx(48.0F);
        smallMargin = CommonUtils.dpToPx(4.0F);
        collapsedOffset = toolbarHeight + smallMargin;
        // init runs inside this constructor, before any field initializers of the subclass; a
        // subclass field assigned in init must not carry its own initializer, or that initializer
        // would overwrite it afterwards.
        init(context);
    }

    /**
     * 添加 open search 监听
     *
     * @param openSearchListener listener
     */
    public void addOpenSearchListener(OnOpenSearchListener openSearchListener) {
        if (openSearchListener == null) {
            return;
        }
        if (openSearchListeners.contains(openSearchListener)) {
            // 已经添加过了
            return;
        }
        openSearchListeners.add(openSearchListener);
    }

    boolean canOpenSearch() {
        // With no callback set, opening is always allowed.
        return canOpenSearchCallback == null ? true : canOpenSearchCallback.canOpenSearch();
    }

    /**
     * 模拟点击搜索图标
     */
    public void clickSearchIcon() {
        // Runs the icon's click listener directly, which in both subclasses starts a close;
        // nothing happens while the icon is unassigned.
        Optional.ofNullable(searchIcon).ifPresent(View::callOnClick);
    }

    /**
     * 获取提示语
     *
     * @return 提示语
     */
    @NonNull
    public CharSequence getQueryHintText() {
        // Falls back to an empty string when there is no search view or no hint, so callers never
        // get null.
        return Optional.ofNullable(searchView).map(HwSearchView::getQueryHint).orElse("");
    }

    /**
     * 设置 SearchView
     *
     * @param searchView SearchView
     */
    void setupSearchView(HwSearchView searchView) {
        if (searchView == null) {
            return;
        }
        // The search view starts hidden; subclasses show it when a search opens.
        DeviceUtils3.setViewShown(searchView, false);
        ViewGroup searchBox = searchView.findViewById(R.id.searchBoxLayout);
        searchBox.setBackgroundResource(R.drawable.search_view_background_selector);

        EditText editText = searchView.findViewById(R.id.searchSrcTextView);
        // Input is capped at 50 characters, and the filter cuts longer pasted text.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50)});
        // Focus changes and the keyboard action are routed back to this toolbar through helper
        // listeners.
        editText.setOnFocusChangeListener(new SearchFocusListener(this));
        editText.setOnEditorActionListener(editorActionListener);

        searchView.setQueryHint(defaultQueryHint);

        // Expanding the action view and turning off iconified mode keep the field shown as a full
        // input box instead of a collapsed icon.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(queryTextListener);

        // Horizontal padding of the inner container is removed while vertical padding is kept, so
        // offsets applied by subclasses start from the container edge.
        View searchContainer = searchView.findViewById(R.id.search_constraint_layout);
        searchContainer.setPaddingRelative(
                0,
                searchContainer.getPaddingTop(),
                0,
                searchContainer.getPaddingBottom());
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * 重设并发起查询
     *
     * @param searchView SearchView，也即 InputBox
     */
    public void resetQuery(HwSearchView searchView) {
        // A non-empty query is submitted again as it is. With an empty box, a hint that differs
        // from the default is submitted as the query: a hint set to "battery" becomes a submitted
        // "battery", while the default hint submits nothing.
        CharSequence query = searchView.getQuery();
        if (!TextUtils.isEmpty(query)) {
            searchView.setQuery(query, true);
        } else {
            CharSequence queryHint = searchView.getQueryHint();
            if (TextUtils.equals(queryHint, defaultQueryHint)) {
                // 显示的是默认的
                return;
            }
            // 显示的提示语
            searchView.setQuery(queryHint, true);
        }
    }

    /**
     * Each notify method skips null entries and calls listeners in the order they were added.
     */
    void notifyExpandProgress(float progress) {
        openSearchListeners.stream()
                .filter(Objects::nonNull)
                .forEach(new ProgressConsumer(progress));
    }

    void notifyCloseBegin() {
        openSearchListeners.stream()
                .filter(Objects::nonNull)
                .forEach(OnOpenSearchListener::onCloseBegin);
    }

    /**
     * After the close listeners run, the search view and its children are hidden from
     * accessibility services; searchView must already exist.
     */
    void notifyCloseEnd() {
        openSearchListeners.stream()
                .filter(Objects::nonNull)
                .forEach(OnOpenSearchListener::onCloseEnd);
        // 关闭状态不需要
        searchView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    void notifyOpenBegin() {
        openSearchListeners.stream()
                .filter(Objects::nonNull)
                .forEach(OnOpenSearchListener::onOpenBegin);
    }

    /**
     * Makes the search view reachable by accessibility services again once opening has finished;
     * searchView must already exist.
     */
    void notifyOpenEnd() {
        openSearchListeners.stream()
                .filter(Objects::nonNull)
                .forEach(OnOpenSearchListener::onOpenEnd);
        // 打开状态才需要
        searchView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    /**
     * Called from the constructor; implementations inflate their layout, assign searchIcon and
     * searchView and pass the view to setupSearchView.
     */
    abstract void init(Context context);

    public void setCanOpenSearchCallback(OnCanOpenSearchCallback canOpenSearchCallback) {
        this.canOpenSearchCallback = canOpenSearchCallback;
    }

    public void setQueryListener(SearchView.OnQueryTextListener queryListener) {
        this.queryListener = queryListener;
    }

    /**
     * 设置 query 文字
     *
     * @param query query
     * @param submit 是否提交
     */
    public void setQuery(CharSequence query, boolean submit) {
        // The flag is raised before any text is applied and lowered on both return paths, so only
        // text set inside this method is hidden from queryListener.
        suppressQueryChange = true;
        if (TextUtils.isEmpty(query)) {
            // An empty or null query goes through the empty-query consumer, and the submit
            // argument is not used.
            Optional.ofNullable(searchView).ifPresent(SetEmptyQueryConsumer.INSTANCE);
            suppressQueryChange = false;
            return;
        }
        Optional.ofNullable(searchView).ifPresent(new SetQueryConsumer(query, submit));
        suppressQueryChange = false;
    }

    /**
     * 设置 query hint 文字
     *
     * @param queryHint query hint
     */
    public void setQueryHint(CharSequence queryHint) {
        // An empty or null hint restores the default hint captured in the constructor.
        if (TextUtils.isEmpty(queryHint)) {
            Optional.ofNullable(searchView).ifPresent(searchView -> searchView.setQueryHint(defaultQueryHint));
            return;
        }
        Optional.ofNullable(searchView).ifPresent(new SetQueryHintConsumer(queryHint));
    }

    public void setSearchIconVisible(boolean visible) {
        StringUtils.setViewVisible(searchIcon, visible);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // The empty body stops the base class from dispatching save calls to its children, so
        // child views such as the search field store nothing in the container.
        return;
    }

    /**
     * open search 点击回调
     */
    public interface OnClickOpenSearchListener {
        /**
         * 拦截搜索事件
         *
         * @param container 搜索容器
         * @return true：代表拦截了搜索行为，false：代表还走控件默认行为
         */
        boolean onClickOpenSearch(BaseSearchToolbar container);
    }

    /**
     * 是否可以打开搜索栏回调
     */
    public interface OnCanOpenSearchCallback {
        /**
         * 是否可以打开搜索栏
         *
         * @return true:可以打开搜索，false：不可以打开搜索
         */
        boolean canOpenSearch();
    }
}
