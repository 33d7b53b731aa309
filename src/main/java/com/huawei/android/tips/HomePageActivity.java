/*
 * Runs the tips home screen: a banner carousel above a category list, both gated by an agreement
 * dialog whose acceptance is saved in the "show_guide_dialog" preference. Once the user has
 * agreed, the MSG_REGISTER_MESSAGE_AND_INIT_MENU message registers receivers and MessageBus
 * listeners, fills the menu and banner from the local database and checks the network. When
 * connected, LoadDataTask reads the "update_data" flags to decide whether to sync categories and
 * banners from the server. Completion arrives as MessageBus messages, which are forwarded to
 * mHandler; there the UI is rebuilt and the flags are cleared. A loading dialog stays up until
 * both completions arrive or a 10-second timeout fires, and launch intents can open one tip
 * directly.
 */
package com.huawei.android.tips;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.android.tips.WebViewImage.WebViewImageCache;
import com.huawei.android.tips.banner.BannerLayout;
import com.huawei.android.tips.banner.BannerManager;
import com.huawei.android.tips.banner.IBannerData;
import com.huawei.android.tips.banner.db.dao.ServerDataDao;
import com.huawei.android.tips.banner.entity.BannerEntity;
import com.huawei.android.tips.base.Thread.BaseThreadPoolManager;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.data.CacheDataThread;
import com.huawei.android.tips.data.SyncDBDataThread;
import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.data.model.CategoryEntity;
import com.huawei.android.tips.data.model.TipEntity;
import com.huawei.android.tips.hivoice.service.ManualTipsManager;
import com.huawei.android.tips.loader.MessagePool;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.model.TipModel;
import com.huawei.android.tips.notch.NotchBaseActivity;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.receiver.LanguageReceiver;
import com.huawei.android.tips.receiver.PackageAddedRemovedReceiver;
import com.huawei.android.tips.search.SearchActivity;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetBroadcastReceiver;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.view.Menu;
import com.huawei.android.tips.view.TipsCategory;

import huawei.android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * HomePage of the application
 *
 */
@SuppressLint("NewApi")
public class HomePageActivity extends NotchBaseActivity
        implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener,
        BannerLayout.OnBannerItemClickListener, NetBroadcastReceiver.NetEvevt {
    private static final String TAG = "HomePageActivity";

    /**
     * True while the agreement dialog is pending. While true, data loading and network toasts are
     * suppressed and the list is disabled. jumpFromHiVoice sets it from preferences, then
     * initGuideDialog sets it from preferences or from the saved bundle.
     */
    private boolean mShowDialog = false;
    private int number = 0;
    private BannerLayout banner;

    private ListView mTileList;

    private Menu mDefaultMenu;

    private TipsCategory mMenu;

    private List<CategoryEntity> mCategoryEntityList;

    private NetBroadcastReceiver receiver;

    /**
     * At most one tracked LoadDataTask, started by doNetConnect only when this is null. onStop and
     * onDestroy cancel and clear it, so a later network check can start a fresh one.
     */
    private LoadDataTask mBannerTask;

    /**
     * Tip id taken from a single-tip launch intent; it is nulled right after the jump is started.
     */
    private String mTarget = "";

    private SearchView mSearchView;

    /**
     * Limits the network-error toast to one until onNetChange resets it. It is saved across
     * recreation so a rotation does not repeat the toast.
     */
    private boolean mShowToast;

    /**
     * Full-page error view, looked up by initErrorView only when there is no banner or category
     * data to show.
     */
    private View mNetErrorView;

    private LanguageReceiver languageReceiver;

    /**
     * False while a banner download is in flight. The loading dialog is dismissed only when this
     * flag and the category flag are both true, and both start true so nothing waits before the
     * first task.
     */
    private boolean isRecivedBannerUpdateMessage = true;

    private boolean isRecivedCategoryUpdateMessage = true;

    private ProgressDialog mLoadingView;

    /**
     * Set when the loading timeout fires while the dialog is still up. Banner and category
     * completions that arrive afterwards are then dropped by mMessageListener.
     */
    private boolean isLoadingTimeout = false;

    public boolean hasNotchInScreen = false;

    /**
     * Screen density value passed with the language to the banner database query.
     */
    private int mImageType = 0;

    /**
     * Marks a feature-id launch that could not be handled yet because agreement or the category
     * sync was still pending. The MSG_UPDATE_CATEGORY_DATA handler retries handleTipByFeatureId
     * while it is set.
     */
    private boolean hasFeatureId = false;

    private boolean testCase3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.WHITE);
        hasNotchInScreen = NotchUtils.hasNotchInScreen(this);
        // Inflates the home layout and hands it to the notch-aware base activity, which places it
        // in the window.
        View contentView = LayoutInflater.from(this).inflate(R.layout.home_content_1x4, null);
        addContentView(contentView);
        setToolBarBackground(R.drawable.title);
        // Runs before initHandlerOfView because it sets mShowDialog from preferences, and
        // initHandlerOfView reads that flag to decide whether the list starts enabled.
        jumpFromHiVoice();
        handleTipByFeatureId();
        initHandlerOfView();
        initActionBar();
        initGuideDialog(savedInstanceState);
        // Once agreement has been given, the data path starts right away. Posting the message
        // defers the work until after onCreate returns. Otherwise the dialog's accept button posts
        // the same message.
        if (!mShowDialog) {
            mHandler.sendEmptyMessage(MSG_REGISTER_MESSAGE_AND_INIT_MENU);
        }
        RemoteReporter.reportEventMessage(this, 6, "");
    }

    /**
     * 初始化语言支持的数据，保证数据与系统语言一致
     */
    private void initLangeData() {
        // Compares the language stored with the database to the current mapped language; a missing
        // key defaults to the current language, so it never triggers an update. On a mismatch it
        // marks banner and category data for refetch, so the next LoadDataTask syncs them in the
        // new language.
        SharedPreferences updateFlagSharedPreferences = getSharedPreferences(
                "update_data",
                Context.MODE_PRIVATE);
        String storedLang = updateFlagSharedPreferences.getString("cur_db_lange", UiUtils.mapLan());
        if (!UiUtils.mapLan().equals(storedLang)) {
            updateFlagSharedPreferences.edit().putBoolean("is_need_update_banner", true).apply();
            updateFlagSharedPreferences.edit().putBoolean("is_need_update_category", true).apply();
            updateFlagSharedPreferences.edit().putString("cur_db_lange", UiUtils.mapLan()).apply();
            // Resetting the check time also pushes the daily update check back by a full day.
            updateFlagSharedPreferences.edit().putLong("check_update_time", System.currentTimeMillis()).apply();
        }
    }

    /**
     * handle featureID for tip detail
     */
    private void handleTipByFeatureId() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            String featureId = intent.getStringExtra("featureId");
            // Acts only on ACTION_FEATURE_ID intents that carry a non-empty featureId; any other
            // launch falls through.
            if (TextUtils.isEmpty(featureId) || TextUtils.isEmpty(action) || !ACTION_FEATURE_ID.equals(action)) {
                return;
            }
            SharedPreferences guidePreferences = getSharedPreferences("show_guide_dialog",
                    Context.MODE_MULTI_PROCESS);
            boolean showDialog = guidePreferences.getBoolean("show_guide_dialog", true);
            // The pending mark is set before the two deferral checks below, so a deferred id is
            // retried after the category sync completes.
            hasFeatureId = true;
            // While the agreement dialog is still pending, the lookup is deferred.
            if (showDialog) {
                return;
            }
            SharedPreferences updatePreferences = getSharedPreferences("update_data",
                    Context.MODE_PRIVATE);
            // Categories not yet synced (the flag defaults to true on a first run) mean the
            // database lookup could miss, so the lookup is deferred.
            boolean isUpdateCategory = updatePreferences.getBoolean("is_need_update_category", true);
            if (isUpdateCategory) {
                return;
            }
            // Clears the pending mark so the retry in MSG_UPDATE_CATEGORY_DATA does not run again
            // after this attempt.
            hasFeatureId = false;
            boolean exist = isFeatureIdExist(featureId);
            if (!exist) {
                Toast.makeText(HomePageActivity.this, R.string.tip_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent tipDetailIntent = new Intent(HomePageActivity.this, TipsDisplayActivity.class);
            tipDetailIntent.putExtra("featureId", featureId);
            // A failed activity start is logged, not rethrown, so the home page still comes up.
            try {
                HomePageActivity.this.startActivity(tipDetailIntent);
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    private boolean isFeatureIdExist(String featureId) {
        // Returns true only when the database yields at least one tip for the id. An empty id
        // returns false without querying.
        if (TextUtils.isEmpty(featureId)) {
            return false;
        }
        List<TipEntity> data = DBDataManager.getTipsByFeatureId(featureId);
        if (data == null || data.isEmpty()) {
            LogUtils.e(TAG, "featureId " + featureId + "can not find any tips!");
            return false;
        }
        return true;
    }

    /**
     * init guideDialog
     *
     * @param savedInstanceState instanceState
     */
    private void initGuideDialog(Bundle savedInstanceState) {
        // A fresh launch reads the persisted flag, which defaults to true so a first run shows the
        // dialog, and clears the toast flag. A recreation restores both flags from the bundle
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            SharedPreferences guidePreferences =
                    getSharedPreferences("show_guide_dialog", Context.MODE_MULTI_PROCESS);
            mShowDialog = guidePreferences.getBoolean("show_guide_dialog", true);
            mShowToast = false;
        } else { // get value from bundle when screen rotate
            mShowDialog = savedInstanceState.getBoolean("show_guide_dialog");
            mShowToast = savedInstanceState.getBoolean("show_homepage_toast");
        }
        if (mShowDialog) {
            // The dialog is kept in mGuidDialog so its buttons and onDestroy can dismiss it.
            mGuidDialog = createAgreementDialog();
            mGuidDialog.show();
        }
    }

    private void jumpFromHiVoice() {
        SharedPreferences guidePreferences = getSharedPreferences("show_guide_dialog",
                Context.MODE_MULTI_PROCESS);
        mShowDialog = guidePreferences.getBoolean("show_guide_dialog", true);
        // Until the user agrees, there is no voice jump and no preloading.
        if (mShowDialog) {
            return;
        }
        // Creates the ManualTipsManager singleton on the shared thread pool instead of the main
        // thread.
        BaseThreadPoolManager.runTask(new Runnable() {
            @Override
            public void run() {
                ManualTipsManager.getInstance();
            }
        });
        // When UrlManager reports no EMUI version, DBDataManager is initialized here instead of
        // waiting for the register message.
        if (UrlManager.getEmuiVersion() == null) {
            LogUtils.i(TAG, "UrlManager.getEmuiVersion() == null-------");
            DBDataManager.init();
        }
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            LogUtils.i(TAG, "homepage get action = " + action);

            // A single-tip action with a non-empty id opens TipsDisplayActivity with the "voice"
            // tag, number 1 and the id as target, then stays on the home page underneath.
            if (ACTION_VIEW_SINGLE_TIPS.equalsIgnoreCase(action)) {
                mTarget = intent.getStringExtra(EXTRA_TIPS_ID);
                LogUtils.i(TAG, "homepage get mTarget = " + mTarget);
                if (!TextUtils.isEmpty(mTarget)) {
                    RemoteReporter.reportEventMessage(this, 704, TipModel.getInstance().getModeTitle(mTarget));
                    String tag = "voice";

                    Intent in = new Intent(this, TipsDisplayActivity.class);
                    in.putExtra("tag", tag);
                    in.putExtra("number", 1);
                    in.putExtra("target", mTarget);
                    LogUtils.i(TAG, "jump TipsDisplayActivity !");
                    mTarget = null;
                    // clear the tip id so the jump is not repeated
                    intent.putExtra(EXTRA_TIPS_ID, "");
                    startActivity(in);
                }
            } else if (ACTION_VIEW_TIPS.equalsIgnoreCase(action)) {
                RemoteReporter.reportEventMessage(this, 703, "");
                return;
            }
        }
    }

    /**
     * regist NetReceiver
     */
    private void registerNetReceiver() {
        // Setting mEvent to this routes connectivity broadcasts to onNetChange. The receiver is
        // registered once per register message and unregistered in onDestroy.
        receiver = new NetBroadcastReceiver();
        receiver.mEvent = this;
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * get the state of the Network
     *
     * @return true:has connected false:has not connected
     */
    private boolean inspectNet() {
        // Refreshes netState from the system before evaluating it, unlike onNetChange, which
        // receives the state from the broadcast.
        netState = UiUtils.getNetWorkState(this);
        return isNetConnect();
    }

    /**
     * override the onNetChange function, change the state for the Network
     *
     * @param netState netState
     */
    @Override
    public void onNetChange(int netState) {
        // Resetting mShowToast lets each new connectivity change show the error toast once again.
        this.netState = netState;
        mShowToast = false;
        doNetConnect();
    }

    private int netState;

    /**
     * get the connect state for the Network
     *
     * @return true:has connected false:has not connected
     */
    public boolean isNetConnect() {
        // State 1 counts as connected only after agreement, while state 0 counts as connected
        // regardless. State -1 returns false and shows a toast at most once, and only after
        // agreement. Any other value returns false silently.
        if (netState == 1 && !mShowDialog) {
            return true;
        } else if (netState == 0) {
            return true;
        } else if (netState == -1) {
            if (!mShowDialog && !mShowToast) {
                mShowToast = true;
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * init the bannerData task from  NetWork to db or  db to menu according to  netConnect status
     */
    private void doNetConnect() {
        // Connected and agreed: the error page is hidden and LoadDataTask starts unless one is
        // already tracked.
        if (inspectNet() && !mShowDialog) { // have network connection to upadte data
            LogUtils.d(TAG, "net connect, start task if not run!");
            if (mNetErrorView != null) {
                mNetErrorView.setVisibility(View.GONE);
            }
            if (mBannerTask == null) {
                mBannerTask = new LoadDataTask();
                mBannerTask.execute();
            }
        } else if (netState == -1) { // no network connection
            // During the agreement dialog, a disconnect is ignored entirely.
            if (mShowDialog) {
                LogUtils.d(TAG, "net disconnect,but the dialog is show!");
                return;
            }
            cancelLoadingDialog();
            // With neither banners nor categories loaded, the full-page error view appears;
            // otherwise the loaded content stays and a one-time toast is shown.
            if ((mBannerEntityList == null || mBannerEntityList.isEmpty())
                    && (mCategoryEntityList == null || mCategoryEntityList.isEmpty())) {
                initErrorView();
                if (mNetErrorView != null) {
                    mNetErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                if (!mShowToast) {
                    mShowToast = true;
                    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Cancelling and clearing the task lets the next doNetConnect start a new one.
        if (mBannerTask != null && !mBannerTask.isCancelled()) {
            mBannerTask.cancel(true);
        }
        mBannerTask = null;
        super.onStop();
    }

    /**
     * onInitActionBar
     */
    private void initActionBar() {
        // Installs a custom search bar in the action bar. The embedded SearchView is expanded and
        // shows its submit button. Tapping the "imageview" button starts SearchActivity.
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.serach_bar);
        actionBar.setBackgroundDrawable(getDrawable(R.drawable.title));
        // searchView holds the container of the search bar, and mSearchView holds the SearchView
        // inside it.
        searchView = findViewById(R.id.searchMainZone);
        if (searchView == null) {
            return;
        }
        mSearchView = findViewById(R.id.searchView);
        if (mSearchView == null) {
            return;
        }
        Utils.setAllFocusable(mSearchView, false);
        mSearchView.onActionViewExpanded();
        mSearchView.setIconified(false);
        mSearchView.setSubmitButtonEnabled(true);
        final View searchButton = searchView.findViewById(R.id.imageview);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                RemoteReporter.reportEventMessage(HomePageActivity.this, 301, "");
                Intent searchIntent = new Intent();
                searchIntent.setClass(HomePageActivity.this, SearchActivity.class);
                // REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a
                // second one.
                searchIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(searchIntent);
            }
        });
    }

    /**
     * Returning false from both query callbacks leaves query handling to the SearchView's default
     * behaviour.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    private View searchView;

    /**
     * initMainUI , search, banner, , menu
     */
    private void initHandlerOfView() {
        // If the list view is missing, the banner and menu setup is skipped as well.
        mTileList = findViewById(R.id.lvMixed);
        if (mTileList == null) {
            return;
        }
        mTileList.setVerticalScrollBarEnabled(false);
        // The list is enabled only once agreement has been given; the accept button enables it
        // later otherwise.
        mTileList.setEnabled(false);
        if (!mShowDialog) {
            mTileList.setEnabled(true);
        } else {
            mTileList.setEnabled(false);
        }
        banner = findViewById(R.id.banner);
        // The banner receives its parent view group through setNestedpParent.
        banner.setNestedpParent((ViewGroup) banner.getParent());
        // Placeholders and the default menu go in first. MSG_REGISTER_MESSAGE_AND_INIT_MENU later
        // replaces them with database content.
        initBanner();
        initMenu();
    }

    private void initErrorView() {
        mNetErrorView = findViewById(R.id.rlLoadErrorPage);
        if (mNetErrorView == null) {
            LogUtils.e(TAG, "cannot get mNetErrorView");
            return;
        }

        // Refresh retries doNetConnect only when inspectNet reports a connection. Otherwise the
        // click does nothing, apart from the toast isNetConnect may show.
        View refreshView = mNetErrorView.findViewById(R.id.errorpage_refresh_tv);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!inspectNet()) {
                    return;
                }
                doNetConnect();
            }
        });
        mNetErrorView.setEnabled(true);
        TextView errorMessage = mNetErrorView.findViewById(R.id.tips_txt);
        errorMessage.setText(R.string.network_error);
        View setNetWorkView = mNetErrorView.findViewById(R.id.setting_net_work_tv);
        setNetWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "load error set network");
                Utils.openWifiOrDataSettings(HomePageActivity.this);
            }
        });
    }

    /**
     * Writes the two flags that initGuideDialog reads back after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("show_guide_dialog", mShowDialog);
        outState.putBoolean("show_homepage_toast", mShowToast);
    }

    /**
     * create default menu
     */
    private void initMenu() {
        // Builds the default Menu from TipModel before any database categories exist.
        // updateMenuList later puts a TipsCategory on the same list view.
        mDefaultMenu = new Menu(this, mTileList);
        mDefaultMenu.updateMenu(TipModel.getInstance().getMenuList());
        mDefaultMenu.setOnItemClickListener(this);
    }

    private void updateMenuList() {
        // Reloads the categories and drops those without tips. The menu is rebuilt only when
        // something remains; otherwise the previous menu stays.
        mCategoryEntityList = DBDataManager.getAllCategories();
        deleteNoTipsCategory();
        if (mCategoryEntityList != null && mCategoryEntityList.size() > 0) {
            mMenu = new TipsCategory(this, mTileList);
            mMenu.updateMenu(mCategoryEntityList);
            mMenu.setOnItemClickListener(this);
        } else {
            LogUtils.d(TAG, "initMenu mCategoryEntityList size = 0");
        }
    }

    /**
     * 去除没有tips的类目（count = 0），在分类和banner下相应布局显示的样式时，减少展示的item
     */
    private void deleteNoTipsCategory() {

        // Keeps only non-null categories with a positive tips count, replacing the contents of the
        // same list object. If none qualify, the list is left unchanged. Example: counts [3, 0, 5]
        // become [3, 5], while [0, 0] stays [0, 0].
        if (null != mCategoryEntityList && mCategoryEntityList.size() > 0) {
            synchronized (mCategoryEntityList) {
                LogUtils.d(TAG, "deleteNoTipsCategory, mCategoryEntityList size = " + mCategoryEntityList.size());
                List<CategoryEntity> data = new ArrayList<CategoryEntity>();
                int size = mCategoryEntityList.size();
                for (int i = 0; i < size; i++) {
                    if (null != mCategoryEntityList.get(i) && mCategoryEntityList.get(i).getTipsCount() > 0) {
                        data.add(mCategoryEntityList.get(i));
                    }
                }
                if (data.size() != 0) {
                    mCategoryEntityList.clear();
                    mCategoryEntityList.addAll(data);
                }
            }
        }
    }

    /**
     * handle OnItemClick Event
     *
     * @param parent parent
     * @param v      view
     * @param pos    pos
     * @param id     id
     */
    @Override
    public void onItemClick(AdapterView parent, View v, int pos, long id) {
        // Fast repeated taps are ignored.
        if (UiUtils.isFastClick()){
            return;
        }
        LogUtils.d(TAG, "onItemClick pos = " + pos);
        if (pos < 0) {
            return;
        }
        // A position beyond the category list, including any tap while no categories are loaded,
        // opens TipsDisplayActivity with no category extra. Example: with 2 categories, position 3
        // takes this path.
        if (mCategoryEntityList == null || mCategoryEntityList.size() <= pos) {
            LogUtils.e(TAG, "onItemClick error pos");
            Intent intent = new Intent(this, TipsDisplayActivity.class);
            startActivity(intent);
            return;
        }
        // The list position is used directly as the index into mCategoryEntityList. An entry with
        // no category id is ignored.
        CategoryEntity item = mCategoryEntityList.get(pos);
        if (item == null || TextUtils.isEmpty(item.getCategoryId())) {
            return;
        }
        Intent intent = new Intent(this, TipsDisplayActivity.class);
        intent.putExtra("categoryId", item.getCategoryId());
        LogUtils.d(TAG, "startActivity TipsDetailActivity,  categoryId=" + item.getCategoryId());
        startActivity(intent);
    }

    /**
     * The agreement dialog while it is shown; it is nulled when either button is pressed or in
     * onDestroy.
     */
    private Dialog mGuidDialog;

    @Override
    protected void onResume() {
        // hide ime
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard opened for the search view before the activity resumes.
        if (inputMethodManager != null && mSearchView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    mSearchView.getWindowToken(), 0);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, "[onDestroy]");
        // Clears the database cache, then removes every receiver and MessageBus registration made
        // by registerMessage. After that it dismisses the dialog and cancels the tracked task.
        DBDataManager.clearAllCache();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        unRegisterPackageAddedRemovedReceiver();
        MessageBus.getInstance().unRegister(this);
        unRegisterLanguageReceiver();
        super.onDestroy();
        if (mGuidDialog != null) {
            mGuidDialog.dismiss();
            mGuidDialog = null;
        }
        if (mBannerTask != null) {
            mBannerTask.cancel(true);
        }
        mBannerTask = null;
        // MessagePool is destroyed only on a real finish, not when the activity is recreated for a
        // configuration change.
        if (!isChangingConfigurations()) {
            LogUtils.i(TAG, "isChangingConfigurations=" + isChangingConfigurations());
            MessagePool.destory();
        }
        RemoteReporter.reportEventMessage(this, 7, "");
    }

    /**
     * create agreement dialog.Clicking  "accept" dialog will be dismissed,
     * and set shared preference is the first start , otherwise exit
     */
    private Dialog createAgreementDialog() {
        // The agreement body text is styled by UiUtils.setSpanText. Accepting saves false for the
        // flag so later launches skip the dialog, enables the list, and posts the same register
        // message that onCreate uses. Quitting saves nothing, so the next launch asks again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title);

        final View agreementDialog = LayoutInflater.from(this).inflate(R.layout.agreement_dialog, null, false);
        if (agreementDialog != null) {
            UiUtils.setSpanText(this, agreementDialog, false);
        }

        builder.setView(agreementDialog);
        // deal with positive button
        builder.setPositiveButton(R.string.dialog_button_accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mShowDialog = false;
                if (mGuidDialog != null) {
                    mGuidDialog.dismiss();
                    mGuidDialog = null;
                }
                SharedPreferences guidePreferences =
                        getSharedPreferences("show_guide_dialog",
                                Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = guidePreferences.edit();
                editor.putBoolean("show_guide_dialog", mShowDialog);
                editor.apply();
                mTileList.setEnabled(true);
                mHandler.sendEmptyMessage(MSG_REGISTER_MESSAGE_AND_INIT_MENU);
            }
        });
        // deal with Negative button
        builder.setNegativeButton(R.string.dialog_button_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mGuidDialog != null) {
                    mGuidDialog.dismiss();
                    mGuidDialog = null;
                }
                // The activity finishes without any data having been loaded.
                finish();
            }
        });
        //set cancelable is false
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * Runs on a background thread. It starts the category sync or the cache load and the banner
     * download, and may schedule the daily update check. Results come back through MessageBus, not
     * through this task.
     */
    class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            SharedPreferences updateFlagSharedPreferences = getSharedPreferences(
                    "update_data", Context.MODE_PRIVATE);
            // A category sync is needed when the update flag is true (the default on a first run)
            // or the last sync flagged an error. In that case the category completion flag is
            // cleared and the loading view is requested; otherwise cached data is loaded.
            if (updateFlagSharedPreferences
                    .getBoolean("is_need_update_category", true)
                    || updateFlagSharedPreferences
                    .getBoolean("is_update_category_error", false)) {
                isRecivedCategoryUpdateMessage = false;
                // showLoadingView posts to mHandler, so the dialog is created and shown on the
                // main thread, not on this worker.
                showLoadingView();
                SyncDBDataThread syncDBDataThread = new SyncDBDataThread();
                syncDBDataThread.start();
            } else {
                CacheDataThread cacheDataThread = new CacheDataThread();
                cacheDataThread.start();
            }

            // A banner update clears the banner completion flag and requests the loading view. The
            // download goes through BannerManager.
            if (updateFlagSharedPreferences
                    .getBoolean("is_need_update_banner", true)) {
                LogUtils.d(TAG, "SharedPreferences  KEY_IS_UPDATE_BANNER = true");
                isRecivedBannerUpdateMessage = false;
                showLoadingView();
                BannerManager.getInstance().initUpdateStatus();
                BannerManager.getInstance().updateBannerData();
            }

            // The daily check runs when at least one update flag is false. A missing timestamp
            // defaults to exactly one day ago, and since the test is strictly greater, that alone
            // does not trigger a check.
            if (!updateFlagSharedPreferences.getBoolean("is_need_update_banner", true)
                    || !updateFlagSharedPreferences
                    .getBoolean("is_need_update_category", true)) {
                LogUtils.d(TAG, "SharedPreferences  KEY_IS_UPDATE = false");
                long curtime = System.currentTimeMillis();
                // check for updates at most once a day
                long lastchecktime = updateFlagSharedPreferences.getLong("check_update_time",
                        curtime - 86400000L);
                // Example: a last check 25 hours ago gives 90000000 ms, which exceeds 86400000
                // (one day). Flags set here take effect on the next task run, because this run has
                // already passed the branches above.
                if (curtime - lastchecktime > 86400000L) {
                    BannerManager.getInstance().initUpdateStatus();

                    if (BannerManager.getInstance().isNeedUpdateBanner()) {
                        updateFlagSharedPreferences.edit()
                                .putBoolean("is_need_update_banner", true)
                                .apply();
                    }

                    if (BannerManager.getInstance().isNeedCategory()) {
                        updateFlagSharedPreferences.edit()
                                .putBoolean("is_need_update_category", true)
                                .apply();
                    }
                    updateFlagSharedPreferences.edit()
                            .putLong("check_update_time", curtime)
                            .apply();
                }
            }
            return null;
        }
    }

    private static final String ACTION_FEATURE_ID = "com.huawei.android.tips.ACTION_FEATURE_ID";

    private static final String ACTION_VIEW_SINGLE_TIPS = "com.huawei.emuimanual.ACTION_VIEW_SINGLE_TIPS";

    private static final String ACTION_VIEW_TIPS = "com.huawei.emuimanual.ACTION_VIEW_TIPS";

    private static final String EXTRA_TIPS_ID = "extra_tips_id";

    /**
     * Codes for messages handled by mHandler, posted from this class, from the background task and
     * from mMessageListener.
     */
    private static final int MSG_LOADING_TIMEOUT = 100;

    private static final int MSG_SHOW_LOADING_VIEW = 101;

    private static final int MSG_UPDATE_BANNER_DATA = 102;

    private static final int MSG_UPDATE_CATEGORY_DATA = 103;

    private static final int MSG_FORCE_UPDATE_DATA = 104;

    private static final int MSG_NEED_SHOW_ERROR_MESSAGE = 105;

    private static final int MSG_REGISTER_MESSAGE_AND_INIT_MENU = 106;

    /**
     * Holds the three placeholders from initBanner, then database query results, which
     * updateBanner trims to at most five.
     */
    private List<BannerEntity> mBannerEntityList;

    /**
     * Set when an error arises while the loading dialog is showing; cancelLoadingDialog then shows
     * the toast after dismissing.
     */
    private boolean isNeedShowErrorToast = false;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.d(TAG, "msg = " + msg.what);
            switch (msg.what) {
                // loading took too long
                case MSG_LOADING_TIMEOUT: {
                    // The timeout acts only if the dialog is still up. It marks the timeout so
                    // late completions are dropped, closes the dialog and reports the error.
                    if (mLoadingView != null && mLoadingView.isShowing()) {
                        isLoadingTimeout = true;
                        cancelLoadingDialog();
                        showError();
                    }
                    break;
                }
                case MSG_SHOW_LOADING_VIEW: {
                    isLoadingTimeout = false;
                    showLoadingDialog();
                    // Each time the dialog is shown, a 10-second timeout (10 * 1000 ms) is armed.
                    mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, 10 * 1000);
                    break;
                }
                // 查询BannerDB完成
                case MSG_UPDATE_BANNER_DATA: {
                    // Clears Glide's memory and disk caches and the WebView image cache before
                    // re-querying, so banner images are loaded again for the new data.
                    clearImageCache();
                    mBannerEntityList = ServerDataDao.queryBannerAll(UiUtils.mapLan(), UiUtils.getDPIValue(HomePageActivity.this));
                    // With no banner rows, only the error is shown and the update flag stays true,
                    // so a later run retries. Either way the banner counts as received for the
                    // loading dialog.
                    if (mBannerEntityList == null || mBannerEntityList.size() <= 0) {
                        showError();
                    } else {
                        updateBanner();
                        // reset the status of update banner to false;
                        SharedPreferences updateFlagSharedPreferences = getSharedPreferences(
                                "update_data", Context.MODE_PRIVATE);
                        updateFlagSharedPreferences.edit().putBoolean(
                                "is_need_update_banner", false).apply();
                        updateFlagSharedPreferences.edit().putString(
                                "cur_db_lange", UiUtils.mapLan()).apply();
                        updateFlagSharedPreferences.edit().putLong(
                                "check_update_time", System.currentTimeMillis()).apply();

                    }
                    isRecivedBannerUpdateMessage = true;
                    updateLoadingView();
                    break;
                }
                // 查询CategoryDB完成
                case MSG_UPDATE_CATEGORY_DATA: {
                    // Reinitializes DBDataManager before rebuilding the menu, then clears the
                    // category update flag and records the language and the check time.
                    DBDataManager.init();
                    updateMenuList();
                    // reset the status of update category to false;
                    SharedPreferences updateFlagSharedPreferences = getSharedPreferences(
                            "update_data", Context.MODE_PRIVATE);
                    updateFlagSharedPreferences.edit().putBoolean(
                            "is_need_update_category", false).apply();
                    updateFlagSharedPreferences.edit().putString(
                            "cur_db_lange", UiUtils.mapLan()).apply();
                    updateFlagSharedPreferences.edit().putLong(
                            "check_update_time", System.currentTimeMillis()).apply();
                    isRecivedCategoryUpdateMessage = true;
                    updateLoadingView();
                    // Retries a feature-id launch deferred by handleTipByFeatureId.
                    if (hasFeatureId) {
                        handleTipByFeatureId();
                    }
                    break;
                }

                case MSG_FORCE_UPDATE_DATA: {
                    SharedPreferences updateFlagSharedPreferences = getSharedPreferences(
                            "update_data", Context.MODE_PRIVATE);
                    updateFlagSharedPreferences.edit().putBoolean(
                            "is_need_update_banner", true).apply();
                    updateFlagSharedPreferences.edit().putBoolean(
                            "is_need_update_category", true).apply();
                    updateFlagSharedPreferences.edit().putString(
                            "cur_db_lange", UiUtils.mapLan()).apply();
                    updateFlagSharedPreferences.edit().putLong(
                            "check_update_time", System.currentTimeMillis()).apply();
                    // Forces both updates with a fresh task. The task is not stored in
                    // mBannerTask, so onStop does not cancel it.
                    new LoadDataTask().execute();
                    break;
                }
                case MSG_NEED_SHOW_ERROR_MESSAGE: {
                    // A failed category cache still counts as received, so the loading dialog can
                    // close. The error toast is deferred if the dialog stays up waiting for
                    // banners.
                    isRecivedCategoryUpdateMessage = true;
                    updateLoadingView();
                    showError();
                    break;
                }
                case MSG_REGISTER_MESSAGE_AND_INIT_MENU: {
                    // Main setup path, reached once agreement is known. It registers listeners,
                    // initializes the database, and checks the stored language. It then fills the
                    // menu and banner from local data before checking the network, which may start
                    // LoadDataTask.
                    registerMessage();
                    DBDataManager.init();
                    initLangeData();
                    updateMenuList();
                    updateBanner();
                    doNetConnect();
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    private void showError() {
        // While the loading dialog shows, the toast is deferred by setting the flag; otherwise it
        // is shown now and the flag is cleared.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            isNeedShowErrorToast = true;
        } else {
            isNeedShowErrorToast = false;
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showLoadingView() {
        // Called from LoadDataTask's worker thread. With the dialog already up, only the 10-second
        // timeout is restarted; otherwise the show request is posted to mHandler.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mHandler.removeMessages(MSG_LOADING_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, 10 * 1000);
        } else {
            mHandler.sendEmptyMessage(MSG_SHOW_LOADING_VIEW);
        }

    }

    private void registerMessage() {
        // Registers the three receivers and the six MessageBus names on one listener; onDestroy
        // undoes each registration.
        registerNetReceiver();
        registerPackageAddedRemovedReceiver();
        registerLanguageReceiver();
        MessageBus.getInstance().register(this, "updateBanner", mMessageListener);
        MessageBus.getInstance().register(this, "cachedServerData", mMessageListener);
        MessageBus.getInstance().register(this, "languageChanged", mMessageListener);
        MessageBus.getInstance().register(this, "packageAdded", mMessageListener);
        MessageBus.getInstance().register(this, "packageRemoved", mMessageListener);
        MessageBus.getInstance().register(this, "cacheTipError", mMessageListener);
    }

    private MessageBus.MessageListener mMessageListener = new MessageBus.MessageListener() {
        @Override
        public void onMessage(BaseMessage message) {
            // Null messages are ignored.
            if (null == message) {
                return;
            }
            switch (message.getMessageName()) {
                case "updateBanner": {
                    // After a timeout, a late banner completion does not refresh the UI. Because
                    // only MSG_UPDATE_BANNER_DATA clears the update flag, the next task retries.
                    if (isLoadingTimeout) {
                        cancelLoadingDialog();
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_BANNER_DATA);
                    break;
                }
                case "cachedServerData": {
                    // Same rule for a late category completion: its update flag stays true for the
                    // next run.
                    if (isLoadingTimeout) {
                        cancelLoadingDialog();
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_CATEGORY_DATA);
                    break;
                }
                case "cacheTipError": {
                    LogUtils.d(TAG, "message.getMessage NormalMessage.MESSAGE_CACHETIPERROR");
                    mHandler.sendEmptyMessage(MSG_NEED_SHOW_ERROR_MESSAGE);
                    break;
                }
                case "packageAdded": {
                    LogUtils.d(TAG, "message.getMessage NormalMessage.MESSAGE_PACKAGEADDED");
                    Bundle bundle = message.getBundle();
                    // The package name comes from the message bundle under "packageName".
                    String packageName = bundle.getString("packageName");
                    DBDataManager.packageAdded(packageName);
                    break;
                }
                case "packageRemoved": {
                    LogUtils.d(TAG, "message.getMessage NormalMessage.MESSAGE_PACKAGEREMOVED");
                    Bundle bundle = message.getBundle();
                    String packageName = bundle.getString("packageName");
                    DBDataManager.packageRemoved(packageName);
                    break;
                }
                case "languageChanged": {
                    LogUtils.d(TAG, "change language to " + UiUtils.mapLan());
                    // After DBDataManager handles the change, initLangeData marks both data sets
                    // for refetch, which happens on the next LoadDataTask run.
                    DBDataManager.languageChanged();
                    initLangeData();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity rebuilds its own views on a configuration change. It re-inflates the
        // layout, rebuilds the banner, list and action bar, and reloads menu and banner data from
        // the database.
        View contentView = LayoutInflater.from(this).inflate(R.layout.home_content_1x4, null);
        addContentView(contentView);
        // The position is read from the old banner before initHandlerOfView replaces the banner
        // view.
        int position = banner != null ? banner.getCurrentIndex() : 0;
        initHandlerOfView();
        updateMenuList();
        initActionBar();
        LogUtils.d(TAG, "onConfigurationChanged");
        if (banner != null) {
            // The current banner index is read from the old view before initHandlerOfView
            // replaces it, then restored after the real data is set.
            initBanner();
            updateBanner();
            banner.updateBannerLayout(position);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void showLoadingDialog() {
        // The dialog is created lazily and reused until cancelLoadingDialog drops it. It cannot be
        // cancelled by the user, so only completion or the timeout closes it.
        if (mLoadingView == null) {
            mLoadingView = new ProgressDialog(this);
            mLoadingView.setProgress(0);
            mLoadingView.setMessage(getResources().getString(R.string.loading));
            mLoadingView.setIndeterminate(false);
            mLoadingView.setCancelable(false);
            mLoadingView.setCanceledOnTouchOutside(false);
        }
        mLoadingView.show();
    }

    private void cancelLoadingDialog() {
        if (mLoadingView != null) {
            if (mLoadingView.isShowing()) {
                // When the dialog's base context is an Activity that is finishing or destroyed,
                // dismiss is skipped but the reference is still dropped. The pending timeout is
                // removed only together with a dismiss.
                Context context = ((ContextWrapper) mLoadingView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                        mLoadingView.dismiss();
                        mHandler.removeMessages(MSG_LOADING_TIMEOUT);
                    }
                } else {
                    mLoadingView.dismiss();
                    mHandler.removeMessages(MSG_LOADING_TIMEOUT);
                }
                mLoadingView = null;

                // Shows an error toast that was deferred while the dialog was up.
                if (isNeedShowErrorToast) {
                    showError();
                }
            }
        }
    }

    private void updateBanner() {
        String lang = UiUtils.mapLan();
        mImageType = UiUtils.getDPIValue(HomePageActivity.this);
        // Re-queries banners for the current language and density. If the result is null or there
        // is no banner view, it returns, leaving mBannerEntityList as the query result.
        mBannerEntityList = ServerDataDao.queryBannerAll(lang, mImageType);
        if (mBannerEntityList == null || null == banner) {
            return;
        }
        int bannerSize = mBannerEntityList.size();
        // Keeps at most the first five rows. Example: 7 rows show the first 5, and because
        // bannerSize still holds 7, the else branch runs.
        if (bannerSize > 5) {
            mBannerEntityList = mBannerEntityList.subList(0, 5);
        }

        // An empty result leaves the current carousel, such as the placeholders, in place.
        if (bannerSize == 0) {
            return;
        } else {
            // Copies into a List of IBannerData because a List of BannerEntity cannot be passed
            // where a List of IBannerData is expected.
            List<IBannerData> data = new ArrayList<>();
            data.addAll(mBannerEntityList);

            banner.initBannerImageView(data);
            banner.setOnBannerItemClickListener(this);
        }
    }

    private void clearImageCache() {
        // Glide requires clearDiskCache to run off the main thread and clearMemory to run on it,
        // hence the split.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(HomePageActivity.this.getApplicationContext()).clearDiskCache();
            }
        }).start();
        Glide.get(HomePageActivity.this.getApplicationContext()).clearMemory();
        new WebViewImageCache().clearCache(null);
    }

    private void initBanner() {
        // Three empty entities give the carousel a layout before real data arrives. They are
        // passed with false to the two-argument initBannerImageView.
        mBannerEntityList = new ArrayList<BannerEntity>();
        mBannerEntityList.add(new BannerEntity());
        mBannerEntityList.add(new BannerEntity());
        mBannerEntityList.add(new BannerEntity());
        List<IBannerData> data = new ArrayList<>();
        data.addAll(mBannerEntityList);
        banner.initBannerImageView(data, false);
        banner.setOnBannerItemClickListener(this);
    }

    private void updateLoadingView() {
        // The dialog is dismissed only when both completions have been received. Example: banner
        // done while categories are still syncing, so the dialog stays.
        if (!isRecivedBannerUpdateMessage) {
            return;
        }
        if (!isRecivedCategoryUpdateMessage) {
            return;
        }
        cancelLoadingDialog();
    }

    /**
     * @param position banner position
     * @param iBannerData data of this item
     */
    @Override
    public void onItemClick(int position, IBannerData iBannerData) {
        // Ignores fast repeated taps.
        if (UiUtils.isFastClick()){
            return;
        }
        // Only items of type 1 open BannerWebActivity; other types do nothing. The page URL is the
        // UrlManager host followed by the item URL, and it is left out when the item URL is empty.
        if (iBannerData.getItemType() == 1) {
            Intent intent = new Intent(HomePageActivity.this, BannerWebActivity.class);
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(iBannerData.getUrl())) {
                bundle.putString("banner_url", UrlManager.getHost() + iBannerData.getUrl());
            }
            bundle.putString("banner_title", iBannerData.getTitle());
            intent.putExtras(bundle);
            HomePageActivity.this.startActivity(intent);
        }
    }

    /**
     * Created on first registration and reused afterwards.
     */
    private PackageAddedRemovedReceiver packageAddedRemovedReceiver;

    private void registerLanguageReceiver() {
        // The receiver instance is reused across registrations and listens only for system locale
        // changes.
        if (null == languageReceiver) {
            languageReceiver = new LanguageReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(languageReceiver, intentFilter);
    }

    private void unRegisterLanguageReceiver() {
        // Unregistering is skipped when registerMessage never ran, as when the user quits the
        // agreement dialog.
        if (languageReceiver != null) {
            unregisterReceiver(languageReceiver);
        }
    }

    private void registerPackageAddedRemovedReceiver() {
        if (null == packageAddedRemovedReceiver) {
            packageAddedRemovedReceiver = new PackageAddedRemovedReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added and removed broadcasts carry "package:" data URIs, so the filter needs
        // this scheme to match them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageAddedRemovedReceiver, intentFilter);
    }

    private void unRegisterPackageAddedRemovedReceiver() {
        if (packageAddedRemovedReceiver != null) {
            unregisterReceiver(packageAddedRemovedReceiver);
        }
    }
}
