/*
 * Runs the manual search screen. A SearchView in the action bar passes typed text to
 * onQueryTextChange, which starts a SearchManualOnlineDataTask on a worker thread; mSearchHandler
 * then handles the result messages on the main thread. Only one search runs at a time, guarded by
 * mSearchStatus. Text typed in the meantime waits in inputContent and is compared with the static
 * keyword when a result arrives, so a stale result leads to one more search. Results are grouped,
 * sorted and added to SearchResultListAdapter, and the adapter list, input and locale are saved
 * across recreation.
 */
package com.huawei.android.tips.search;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.tips.BaseActivity;
import com.huawei.android.tips.R;
import com.huawei.android.tips.search.index.SearchIndexInfo;
import com.huawei.android.tips.search.index.SearchIndexList;
import com.huawei.android.tips.search.index.SearchIndexListComparator;
import com.huawei.android.tips.search.spstorage.AbroadSharePreferences;
import com.huawei.android.tips.search.spstorage.SharedPreferencesStorage;
import com.huawei.android.tips.search.task.GetStationInfoEx;
import com.huawei.android.tips.search.task.SearchManualOnlineDataTask;
import com.huawei.android.tips.search.task.ThreadPoolManager;
import com.huawei.android.tips.serive.DeviceUtils;
import com.huawei.android.tips.serive.GuideMgr;
import com.huawei.android.tips.serive.ManualItem;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    private static final String TAG = "SearchActivity";

    /**
     * Cap on characters the search field accepts, applied through an InputFilter in initActionBar.
     */
    private static final int SEARCH_MAX_LEN = 100;

    /**
     * Bundle key for the locale at save time; on restore, a different locale discards the saved
     * keyword and input.
     */
    private static final String BUNDLE_LAUNCHED_KEY = "locale";

    private static final String BUNDLE_MLSTRESULT_KEY = "mlst";

    private static final String BUNDLE_MPRIORITYTYPE_KEY = "mPriorityType";

    private static final String BUNDLE_MSEARCHSTATUS_KEY = "mSearchStatus";

    private static final String BUNDLE_TOTAL_KEY = "total";

    private static final String KEY = "key";

    private static final String INPUTCONTENT = "inputContent";

    private static final String PRIORITY_TYPE = "PriorityType";

    /**
     * Default for mPriorityType when no intent extra or bundle value overrides it.
     */
    private static final int ARTICLE = 2;

    /**
     * Message codes switched on by mSearchHandler, which is handed to SearchManualOnlineDataTask
     * and GetStationInfoEx, both run off the main thread.
     */
    private static final int GET_COUNTRYINFO_SUCCESS = 13;

    private static final int SEARCH_SUCCESS = 1000;

    private static final int SEARCH_FAILURE = 1001;

    private static final int SEARCH_AI_FAILURE = 1015;

    /**
     * Per-group cap on rows added in updateManualData, the first row included.
     */
    private static final int SHOW_ITEM_MAX = 1000000;

    /**
     * Event ids passed to RemoteReporter.reportEventMessage for a clicked result and for a search
     * that produced no rows.
     */
    private static final int SEARCH_RESULT_CLICKED_EVENT = 302;

    private static final int SEARCH_NO_RESULT_EVENT = 303;

    /**
     * Show types whose rows open through SearchIntentManager on click; the adapter highlights the
     * same two types.
     */
    private static final int HAS_EXPEND_ITEM = 1;

    private static final int NOEXPEND_ITEM = 3;

    /**
     * Text of the search that is running or last ran. It is static, so SearchResultListAdapter can
     * read it for highlighting and every instance of the activity shares it. When a result arrives
     * it is compared with inputContent to detect that the user typed on.
     */
    private static String keyword = "";

    /**
     * Latest trimmed text of the search field, updated on each accepted text change and again in
     * onSaveInstanceState.
     */
    private String inputContent = "";

    private ListView mSearchResultListView = null;

    private SearchResultListAdapter mSearchResultListAdapter = null;

    private LinearLayout mSearchLayout = null;

    private ProgressBar mProgressBar = null;

    private TextView mSearchWaitingPrompt = null;

    private LinearLayout mNoRecordPrompt = null;

    // handler内部类,这里是内部类,提示的时候还要context
    private Handler mSearchHandler = null;

    // 表示的是当前是否在搜索中,true表示是在搜索中
    private boolean mSearchStatus = false;

    private SearchView mSearchView = null;

    /**
     * Content type passed to the adapter and to SearchIndexListComparator; a change through
     * onNewIntent only affects the next sort, not rows already shown.
     */
    private int mPriorityType = ARTICLE;

    private int total = -1;

    /**
     * Set when a non-empty query is restored, so that the first onQueryTextChange (the one caused
     * by writing the restored text back) is ignored and the restored rows are not replaced by a
     * new search.
     */
    private boolean isChange = false;

    private GetStationInfoEx countryCodeInfo = null;

    public static String getKeyword() {
        return keyword;
    }

    public static void setKeyword(String keyword) {
        SearchActivity.keyword = keyword;
    }

    private void setpKeyWord(String keyword) {
        SearchActivity.setKeyword(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before any content is added, so it precedes super.onCreate and
        // initWidget.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        // Order matters: initData builds the adapter that initWidget counts and initList attaches,
        // and initHandler must run before stationInfoRequestStart hands mSearchHandler to its
        // thread.
        initQueryLan();
        initData(savedInstanceState);
        initWidget();
        initActionBar();
        initList();
        initHandler();
        stationInfoRequestStart();
    }

    private void initQueryLan() {
        if (GuideMgr.INST.isManualOnline()) {
            LogUtils.i(TAG, "There is manual in the rom " + ", start load root nodes");
            GuideMgr.INST.startLoadRootNodes();

            List<ManualItem> parentList = GuideMgr.INST.getRootNodes();
            // A null or empty root list leaves nothing to search, so the screen closes; otherwise
            // the second level is loaded.
            if (null != parentList && !parentList.isEmpty()) {
                LogUtils.i(TAG, "There is manual in the rom " + ", startLoadSecondNodes");
                GuideMgr.INST.startLoadSecondNodes();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initPriorityType(intent);
    }

    private void initPriorityType(Intent intent) {
        // A null intent keeps the current type; a missing extra falls back to ARTICLE.
        if (intent == null) {
            return;
        }

        mPriorityType = intent.getIntExtra(PRIORITY_TYPE, ARTICLE);
        mSearchResultListAdapter.setmPriorityType(mPriorityType);
    }

    /**
     * 初始化类变量数据
     */
    private void initData(Bundle savedInstanceState) {
        // A recreated activity never starts in the searching state, whatever the bundle holds.
        mSearchStatus = false;
        handleSaveInstanceState(savedInstanceState);
        DeviceUtils.init(getApplicationContext());
    }

    private void handleSaveInstanceState(Bundle savedInstanceState) {
        // Fresh start: the type comes from the launching intent, the adapter is empty, and keyword
        // and input are cleared.
        if (savedInstanceState == null) {
            mPriorityType = getIntent().getIntExtra(PRIORITY_TYPE, ARTICLE);
            mSearchResultListAdapter = new SearchResultListAdapter(this);
            mSearchResultListAdapter.setmPriorityType(mPriorityType);
            mSearchResultListAdapter.notifyDataSetChanged();
            setpKeyWord("");
            inputContent = "";
        } else {
            // A non-empty saved query is written back into the SearchView in onResume; isChange
            // turns the text change this causes into a no-op.
            if (!TextUtils.isEmpty(savedInstanceState.getString(INPUTCONTENT, ""))) {
                isChange = true;
            }

            mPriorityType = savedInstanceState.getInt(BUNDLE_MPRIORITYTYPE_KEY);
            Locale savedLocale = (Locale) savedInstanceState.getSerializable(BUNDLE_LAUNCHED_KEY);
            // A changed locale drops the saved keyword and input, so results in the old language
            // are not shown again; total then stays at -1.
            if (!getResources().getConfiguration().locale.equals(savedLocale)) {
                SearchActivity.setKeyword("");
                inputContent = "";
            } else {
                SearchActivity.setKeyword(savedInstanceState.getString(KEY, ""));
                inputContent = savedInstanceState.getString(INPUTCONTENT, "");
                total = savedInstanceState.getInt(BUNDLE_TOTAL_KEY);
            }

            // With no input to show, the saved rows are ignored and an empty adapter is built;
            // otherwise the adapter is rebuilt from a copy of the saved SearchResultList.
            if (TextUtils.isEmpty(inputContent)) {
                mSearchResultListAdapter = new SearchResultListAdapter(this);
                mSearchResultListAdapter.setmPriorityType(mPriorityType);
            } else {
                SearchResultList savedList = null;
                Object savedResult = savedInstanceState.getSerializable(BUNDLE_MLSTRESULT_KEY);
                if (savedResult != null && (savedResult instanceof SearchResultList)) {
                    savedList = (SearchResultList) savedResult;
                }

                if (savedList != null) {
                    mSearchResultListAdapter = new SearchResultListAdapter(this, savedList, mPriorityType);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSearchView != null) {
            // Puts inputContent back into the field only when it differs. Passing false means no
            // submit happens; the resulting text change still reaches onQueryTextChange.
            if (!mSearchView.getQuery().toString()
                    .equals(inputContent)) {
                mSearchView.setQuery(inputContent, false);
            }
        }

    }

    private void initWidget() {
        View view = LayoutInflater.from(this).inflate(com.huawei.android.tips.R.layout.search_activity, null);
        addContentView(view);
        mNoRecordPrompt = (LinearLayout) findViewById(com.huawei.android.tips.R.id.no_search_result_view);
        updateNoSearchResultView();

        mSearchLayout = (LinearLayout) findViewById(com.huawei.android.tips.R.id.search_layout);
        mProgressBar = (ProgressBar) findViewById(com.huawei.android.tips.R.id.search_progress);
        mSearchWaitingPrompt = (TextView) findViewById(com.huawei.android.tips.R.id.loading_search_result);
        // A restored query whose list is empty shows the no-result prompt at once, without
        // searching again.
        if (!TextUtils.isEmpty(inputContent) && mSearchResultListAdapter != null
                    && mSearchResultListAdapter.getCount() == 0) {
            mNoRecordPrompt.setVisibility(View.VISIBLE);
        }
    }

    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.search_action_bar);

        // The SearchView lives in the custom action bar layout, so it can only be found after
        // setCustomView.
        mSearchView = (SearchView) findViewById(R.id.search);
        // Expanded and not iconified, so the field is open for typing as soon as the screen shows.
        mSearchView.onActionViewExpanded();
        mSearchView.setIconified(false);
        mSearchView.setOnQueryTextListener(this);

        // The platform's inner EditText is looked up by its framework id name; if the lookup finds
        // nothing or not an EditText, no length limit is set.
        int searchTextId = getResources().getIdentifier("search_src_text", "id", "android");
        Object searchText = mSearchView.findViewById(searchTextId);
        if (null != searchText && (searchText instanceof EditText)) {
            EditText editText = (EditText) searchText;
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SEARCH_MAX_LEN)});
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The locale is stored for the comparison in handleSaveInstanceState; the adapter and
        // mSearchView must already exist here.
        savedInstanceState.putSerializable(BUNDLE_LAUNCHED_KEY, getResources().getConfiguration().locale);
        savedInstanceState.putSerializable(BUNDLE_MLSTRESULT_KEY, mSearchResultListAdapter.getList());
        savedInstanceState.putInt(BUNDLE_MPRIORITYTYPE_KEY, mPriorityType);
        savedInstanceState.putBoolean(BUNDLE_MSEARCHSTATUS_KEY, mSearchStatus);
        savedInstanceState.putInt(BUNDLE_TOTAL_KEY, total);
        savedInstanceState.putString(KEY, keyword);
        // Read from the field itself rather than taken from the last onQueryTextChange, so the
        // saved text is exactly what is shown, then trimmed.
        inputContent = mSearchView.getQuery().toString();
        savedInstanceState.putString(INPUTCONTENT, inputContent.trim());

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the release of the menu key so it does nothing on this screen; every other key
        // gets the default handling.
        if (KeyEvent.KEYCODE_MENU == keyCode && KeyEvent.ACTION_UP == event.getAction() && !event.isCanceled()) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen once the keyboard has been asked to hide; returning true
        // stops further handling of the item.
        if (item.getItemId() == android.R.id.home) {
            hideInputMethod();
            SystemClock.sleep(50);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Callers set mSearchStatus to true before calling this. The key becomes the running keyword
     * before the task starts, the previous rows are cleared, the no-result prompt is hidden and
     * the progress views show. mSearchHandler is passed along for the result message.
     */
    private void startSearching(String key) {
        SearchActivity.setKeyword(key);
        mSearchResultListView.setVisibility(View.VISIBLE);
        mSearchResultListAdapter.clear();
        mSearchResultListAdapter.notifyDataSetChanged();
        mNoRecordPrompt.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mSearchWaitingPrompt.setVisibility(View.VISIBLE);
        searchManualOnline(key, mSearchHandler);
    }

    /**
     * With an empty field the list is hidden. With text and no rows, the no-result prompt shows
     * and a no-result event is reported; otherwise the list shows. Clearing mSearchStatus lets the
     * next text change start a new search.
     */
    private void finishSearching() {
        if (TextUtils.isEmpty(inputContent)) {

            mSearchResultListView.setVisibility(View.GONE);
        } else {
            if (mSearchResultListAdapter.getCount() == 0) {
                mNoRecordPrompt.setVisibility(View.VISIBLE);
                RemoteReporter.reportEventMessage(this, SEARCH_NO_RESULT_EVENT, "");
            } else {
                mSearchResultListView.setVisibility(View.VISIBLE);
            }
        }

        mSearchLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mSearchWaitingPrompt.setVisibility(View.GONE);
        mSearchStatus = false;
    }

    /**
     * 初始化列表信息
     */
    private void initList() {
        mSearchResultListView = (ListView) findViewById(com.huawei.android.tips.R.id.search_result);
        mSearchResultListView.setAdapter(mSearchResultListAdapter);
        mSearchResultListView.setDividerHeight(0);

        mSearchResultListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // get returns null for a position outside the list, so such a click is
                        // ignored.
                        SearchResultListItem item = mSearchResultListAdapter.get(position);

                        if (item != null) {
                            int type = item.getShowType();
                            // Only rows of show type 1 or 3 are opened; title rows and other types
                            // are only reported.
                            if (HAS_EXPEND_ITEM == type || NOEXPEND_ITEM == type) {
                                SearchIntentManager.getInstance().showTypeItem(SearchActivity.this, item);
                            }
                            // Every non-null click is reported with the row text, whether or not
                            // it opened anything.
                            RemoteReporter.reportEventMessage(SearchActivity.this,
                                    SEARCH_RESULT_CLICKED_EVENT, item.getContent());
                        }
                    }
                });
    }

    private void initHandler() {
        // Built with the no-argument constructor during onCreate on the main thread, so messages
        // posted from worker threads run on the main thread, where views may be touched.
        mSearchHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                case SEARCH_SUCCESS:
                    LogUtils.i(TAG, "search ok, handle result");
                    handleSearchLocalData(msg);
                    break;
                case SEARCH_FAILURE:
                    LogUtils.i(TAG, "search failure, handle result");
                    handleSearchLocalDataFail();
                    break;
                case GET_COUNTRYINFO_SUCCESS:
                    LogUtils.i(TAG, "case CommonConstants.GET_COUNTRYINFO_SUCCESS---");
                    AbroadSharePreferences.getInstance().writephoneserviceUrl(SearchActivity.this);
                    break;
                case SEARCH_AI_FAILURE:
                    Toast.makeText(SearchActivity.this,
                            SearchActivity.this.getResources().getString(com.huawei.android.tips.R.string.str_no_net),
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
                }
            }
        };
    }

    private void handleSearchLocalData(Message msg) {
        // msg.obj must be a non-null List of SearchIndexInfo; the cast is unchecked.
        @SuppressWarnings("unchecked") List<SearchIndexInfo> lst = (List<SearchIndexInfo>) msg.obj;
        if (!lst.isEmpty()) {
            updateManualData(lst, keyword);
        }
        // Example: a search for "wi" is running and the user types "wifi". The "wi" result is
        // added, but "wifi" differs from "wi", so startSearching("wifi") clears those rows and
        // searches again.
        if (!inputContent.equals(keyword)) {
            inputChangeSearch(inputContent);
        } else {
            finishSearching();
        }
    }

    private void handleSearchLocalDataFail() {

        // A failure while the input has changed clears the keep-search flag and searches the new
        // text.
        if (!inputContent.equals(keyword)) {
            SharedPreferencesStorage.getInstance().setKeepSearch(false);
            inputChangeSearch(inputContent);
        } else if (!Utils.isChinaROM() && Utils.isChinaVersion() && SharedPreferencesStorage.getInstance().isKeepSearch()) {
            inputChangeSearch(inputContent);
        } else {
            finishSearching();
        }
    }

    /**
     * Used once a result has come back: non-empty text starts a new search, and empty text ends
     * the current one.
     */
    private void inputChangeSearch(String inputContent) {
        if (!TextUtils.isEmpty(inputContent)) {
            mSearchStatus = true;
            startSearching(inputContent);
        } else {
            finishSearching();
        }
    }

    /**
     * Groups runs of consecutive items with the same type; a new group starts whenever the type
     * differs from the previous item, so lst must be ordered by type to get one group per type.
     * Example: types 2,2,3,2 give groups [2,2], [3], [2]. Each group is sorted against key, then
     * the groups are ordered by SearchIndexListComparator for mPriorityType. An empty lst gives an
     * empty list.
     */
    @SuppressWarnings("unchecked")
    private List<SearchIndexList> sortSearchResult(List<SearchIndexInfo> lst, String key) {
        int type = -1;
        List<SearchIndexList> lstResultList = new ArrayList<>(20);
        SearchIndexList lstResult = null;
        for (SearchIndexInfo item : lst) {
            if (type != item.getType()) {
                type = item.getType();
                if (lstResult != null) {
                    lstResult.sort(key);
                    lstResultList.add(lstResult);
                }
                lstResult = new SearchIndexList();
            }

            SearchIndexInfo newItem = new SearchIndexInfo(item);
            // lstResult is null only while the leading items have type -1, which the start value
            // does not split off; those items are skipped.
            if (lstResult != null) {
                lstResult.add(newItem);
            }
        }

        // The last group is closed after the loop, since no type change follows it.
        if (lstResult != null) {
            lstResult.sort(key);
            lstResultList.add(lstResult);
        }

        Collections.sort(lstResultList, new SearchIndexListComparator(mPriorityType));

        return lstResultList;
    }

    /**
     * Appends to the adapter without clearing it: for each non-empty group, a title row followed
     * by its items, the first through addFirstItem and the rest through addItem. Example: a group
     * of three type-2 items gives the getTitle text plus " (3)" and three rows.
     */
    @SuppressWarnings("unchecked")
    private void updateManualData(List<SearchIndexInfo> lst, String key) {
        List<SearchIndexList> lstResultList = sortSearchResult(lst, key);

        for (SearchIndexList infoList : lstResultList) {
            if (infoList != null && !infoList.isEmpty()) {
                int counter = 0;
                int contentType = infoList.getType();
                mSearchResultListAdapter.addTitle(contentType, SearchConstants.getTitle(getApplicationContext(),
                        contentType)
                        + " (" + Integer.toString(infoList.size()) + ")");

                for (SearchIndexInfo info : (List<SearchIndexInfo>) infoList.getList()) {
                    if (counter == 0) {

                        // The row link is the file alone, or file, "#" and position when a
                        // position exists; for example, "guide.html" and "sec2" give
                        // "guide.html#sec2".
                        if (TextUtils.isEmpty(info.getPosition())) {
                            mSearchResultListAdapter.addFirstItem(info.getType(), info.getKey(), info.getFile(), null);
                        } else {
                            mSearchResultListAdapter.addFirstItem(info.getType(), info.getKey(), info.getFile() + "#"
                                    + info.getPosition(), null);
                        }
                        counter++;
                    } else if (counter < SHOW_ITEM_MAX) {

                        if (TextUtils.isEmpty(info.getPosition())) {
                            mSearchResultListAdapter.addItem(info.getType(), info.getKey(), info.getFile(), null);
                        } else {
                            mSearchResultListAdapter.addItem(info.getType(), info.getKey(), info.getFile() + "#"
                                    + info.getPosition(), null);
                        }
                        counter++;
                    } else {
                        break;
                    }
                }
            }
        }
        // Notified once, after all groups are added.
        mSearchResultListAdapter.notifyDataSetChanged();
    }

    /**
     * 逻辑处理-在线搜索手册数据
     */
    private void searchManualOnline(String key, Handler handler) {
        LogUtils.i(TAG, "searchManualOnline...");
        // Runs on the shared thread pool; the handler carries the result back to the main thread.
        ThreadPoolManager.getInstance().execute(new SearchManualOnlineDataTask(this, key, handler));
        return;
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mSearchView != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateNoSearchResultView();
    }

    private void updateNoSearchResultView() {

    }

    /**
     * A new plain thread is started on each creation; GetStationInfoEx receives mSearchHandler,
     * whose switch handles GET_COUNTRYINFO_SUCCESS.
     */
    private void stationInfoRequestStart() {
        LogUtils.i(TAG, "countryInfoRequestStart start!!");
        Thread countryInfoThread = new Thread(new GetStationInfoEx(mSearchHandler, this));
        countryInfoThread.start();
    }

    /**
     * Called on every edit. Empty text hides the results and clears the list. Non-empty text
     * starts a search unless one is running, in which case it waits in inputContent until the
     * running result arrives. With no network a toast shows, but the search still starts.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        if (isChange) {
            isChange = false;
            return false;
        }

        inputContent = newText.trim();

        if (TextUtils.isEmpty(inputContent)) {
            mNoRecordPrompt.setVisibility(View.GONE);
            mSearchResultListView.setVisibility(View.GONE);

            // the keyword now differs from the empty input, so a running search
            // ends on its result; the search thread is not stopped here.
            setKeyword(" ");

            if (mSearchResultListAdapter != null) {
                mSearchResultListAdapter.clear();
                mSearchResultListAdapter.notifyDataSetChanged();
            }
        } else {

            if (!Utils.netWorkState(this)) {
                UiUtils.showToast(this, getString(R.string.connect_network_fail));
            }

            if (!mSearchStatus) {
                mSearchStatus = true;
                startSearching(inputContent);
            } else {

                // While a search runs, the progress layout and list stay visible; the new text is
                // picked up in handleSearchLocalData.
                mSearchLayout.setVisibility(View.VISIBLE);
                mSearchResultListView.setVisibility(View.VISIBLE);
            }
        }
        return false;
    }

    /**
     * Returning false leaves the SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        LogUtils.i(TAG, "onQueryTextSubmit");
        submitSearch(query);

        return false;
    }

    /**
     * Unlike onQueryTextChange, no search starts without a network. A running search is not
     * restarted, a blank query resets mSearchStatus, and when online the keyboard is hidden either
     * way.
     */
    private void submitSearch(String query) {
        if (!Utils.netWorkState(this)) {
            UiUtils.showToast(this, getString(R.string.connect_network_fail));
        } else {

            if (!mSearchStatus) {
                mSearchStatus = true;
                if(!TextUtils.isEmpty(query.trim())){
                    startSearching(query.trim());
                }else{
                    mSearchStatus = false;
                }    
            }
            
            hideInputMethod();
        }
    }

}
