/*
 * Shows a swipeable set of tips in a ViewPager. The tips are chosen by intent extras and read
 * through DBDataManager, with fallback views for no network and no data. On a first start, or a
 * restore without a language change, onCreate loads the data, builds the pager and action bar,
 * then sets view visibility, in that order. After a language change it shows a loading dialog and
 * starts a sync thread instead; the "cachedServerData" bus message triggers a rebuild, and
 * "cacheTipError" shows a failure view. currentPosition, currentFeatureId and currentCategoryId
 * are saved across recreation so the same tip can be selected again.
 */
package com.huawei.android.tips;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huawei.android.tips.adapter.TipsDetailAdapter;
import com.huawei.android.tips.base.Thread.BaseThreadPoolManager;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.data.SyncDBDataThread;
import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.data.model.CategoryEntity;
import com.huawei.android.tips.data.model.TipEntity;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.notch.NotchUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetBroadcastReceiver;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;

import huawei.android.widget.HwToolbar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TipsDisplayActivity extends FragmentActivity implements NetBroadcastReceiver.NetEvevt{
	private static final String TAG = TipsDisplayActivity.class.getSimpleName();

	/**
	 * Message codes for mHandler; each is matched in its switch, and the bus listener and
	 * connectivity callback only post these rather than touching views.
	 */
	private static final int MSG_SHOW_TOAST = 1;
	private static final int MSG_START_LOADING_DATA = 2;
	private static final int MSG_LOADING_DATA_SUCCESS = 3;
	private static final int MSG_LOAD_DATA_FAILE = 4;

	/**
	 * Static so the flag survives the activity being recreated. It is raised only by the
	 * "languageChanged" bus message, and onCreate reads and clears it on a restored start to choose
	 * between re-syncing and rebuilding from the database.
	 */
	private static boolean isLangChange = false;
	private FrameLayout mContentLayout;
	private HwToolbar mToolbar;
	private ProgressDialog mLoadingView = null;
	private TipsDetailAdapter adapter;
	private ViewPager viewPager;
	/**
	 * Starts empty, so the no-data view shows if initData finds nothing; initData replaces it only
	 * with a non-empty ArrayList result.
	 */
	private ArrayList<TipEntity> data = new ArrayList<TipEntity>();
	private CategoryEntity categoryEntity;
	private NetBroadcastReceiver receiver = null;
	private View noNet;
	private View noData;
	/**
	 * Raised by a failed sync and cleared by a successful one; it decides whether retry and a
	 * regained network start a new sync or just re-query the database.
	 */
	private boolean load_data_faile = false;
	/**
	 * Pager index kept by onPageSelected and saved with the state; initData treats 0 or less as
	 * "no earlier position" and then uses the position from its query.
	 */
	private int currentPosition;
	private String currentFeatureId;
	private String currentCategoryId;

	/**
	 * When contentView is null it returns after setting the notch flag, before any layout is set,
	 * so mContentLayout and mToolbar stay null. Both frame layouts must contain R.id.content and
	 * R.id.toolbar.
	 */
	private void addContentView(View contentView) {
		NotchUtils.setNotchFlag(this);
		boolean hasNotchInScreen = NotchUtils.hasNotchInScreen(this);
		if (contentView == null) {
			LogUtils.i(TAG, "hasNotchInScreen = false or contentView = null");
			return;
		}

		if (hasNotchInScreen) {
			setContentView(R.layout.tips_detail_background);
		} else {
			setContentView(R.layout.layout_title);
		}

		mContentLayout = findViewById(R.id.content);
		mContentLayout.addView(contentView);
		mToolbar = findViewById(R.id.toolbar);
		setActionBar(mToolbar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent so that addContentView can place it inside whichever frame
		// layout suits the screen.
		View view = LayoutInflater.from(this).inflate(R.layout.activity_tips_display,null);
		addContentView(view);
		initView();
		// Bus and connectivity listeners are registered before any loading starts, so replies from
		// a sync started below reach this instance.
		registerMessage();
		registerNetReceiver();
		if (savedInstanceState == null) {
			initData();
			setViewPager();
			initActionBar();
			initViewState();
			return;
		}
		// Missing keys fall back to an empty id and position 0.
		currentCategoryId = savedInstanceState.getString("currentCategoryId","");
		currentFeatureId = savedInstanceState.getString("currentFeatureId","");
		currentPosition = savedInstanceState.getInt("currentPosition",0);
		Log.i(TAG,"[onCreate] isLangChange="+isLangChange+",currentCategoryId="+currentCategoryId+",currentFeatureId="+currentFeatureId+",currentPosition ="+currentPosition);
		// isLangChange is read from the static field, so it reflects a "languageChanged" message
		// received by any earlier instance, not the bundle entry.
		if (!isLangChange) {
			initData();
			setViewPager();
			initActionBar();
			initViewState();
		} else {
			// Cleared first so the next recreation takes the normal path; the rebuild itself waits
			// for the bus to report "cachedServerData", which leads to handleChangeLang.
			isLangChange = false;
			DBDataManager.languageChanged();
			UrlManager.init();
			mHandler.sendEmptyMessage(MSG_START_LOADING_DATA);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentPosition",currentPosition);
		outState.putString("currentCategoryId",currentCategoryId);
		outState.putString("currentFeatureId",currentFeatureId);
		// Saved for completeness; onCreate reads the static field, not this entry.
		outState.putBoolean("isLangChange",isLangChange);
	}

	private void registerNetReceiver() {
		receiver = new NetBroadcastReceiver();
		// Lets the receiver call onNetChange on this activity.
		receiver.mEvent = this;
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(receiver, filter);
	}

	private void initViewState() {
		// A state of -1 means no connection. Exactly one view is shown: the pager when there is
		// data and a network, the no-net view when there is data but no network, and the no-data
		// view whenever the list is empty.
		boolean netWorkState = UiUtils.getNetWorkState(this) != -1;
		LogUtils.i(TAG, "[initViewState] netWorkState=" + netWorkState);
		if (data.size() > 0) {
			if (netWorkState) {
				viewPager.setVisibility(View.VISIBLE);
				noNet.setVisibility(View.GONE);
				noData.setVisibility(View.GONE);
			} else {
				viewPager.setVisibility(View.GONE);
				noNet.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			}
		} else {
			viewPager.setVisibility(View.GONE);
			noNet.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Repeats the normal onCreate sequence after a sync. initData already finishes the activity on
	 * a missing intent; here that case also skips the visibility update.
	 */
	private void handleChangeLang(){
		initData();
		setViewPager();
		initActionBar();
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		initViewState();
	}

	/**
	 * Re-queries and hands the new list to the existing adapter without setting the pager up
	 * again.
	 */
	private void reload() {
		initData();
		initViewState();
		if (adapter != null) {
			adapter.setData(data);
			adapter.notifyDataSetChanged();
		}
	}

	private void setViewPager(){
		adapter.setData(data);
		// Keeps one page built on each side of the visible one.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(adapter);
		// Set after setAdapter so the index is checked against the new page count.
		viewPager.setCurrentItem(currentPosition);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				LogUtils.i(TAG,"[PageChangeListener onPageSelected] i="+position);
				currentPosition = position;
				// The index is wrapped by the list size. With 5 tips, position 3 reads index 3,
				// and position 5 passes the check (5 >= 5) and reads index 0.
				if (data != null && data.size()>= position) {
					TipEntity entity = data.get(position%data.size());
					currentFeatureId = entity.getFeatureId();
				}
				if (adapter != null) {
					// The primary item is the fragment currently on screen; it gets its notch
					// layout adjusted after each swipe.
					TipsDetailFragmet fragmet = adapter.getPrimaryItem();
					if (fragmet == null) {
						LogUtils.i(TAG,"fragmet = null ");
						return;
					}
					fragmet.setNotchMatch();
				}
			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initView() {

		viewPager = findViewById(R.id.tips_vp);
		adapter = new TipsDetailAdapter(getSupportFragmentManager());
		noNet = findViewById(R.id.no_net);
		noData = findViewById(R.id.no_data);
		View retry = findViewById(R.id.btn_retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After a failed sync, retry starts a new sync; otherwise it re-queries and goes
				// back to the remembered page.
				if (load_data_faile) {
					mHandler.sendEmptyMessage(MSG_START_LOADING_DATA);
				} else {
					reload();
					viewPager.setCurrentItem(currentPosition);
				}
			}
		});
		View setnet = findViewById(R.id.btn_net);
		setnet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.openWifiOrDataSettings(TipsDisplayActivity.this);
			}
		});
	}

	private void registerMessage() {
		// All three names go to one listener, which switches on the message name.
		MessageBus.getInstance().register(this, "languageChanged", messageListener);
		MessageBus.getInstance().register(this, "cachedServerData", messageListener);
		MessageBus.getInstance().register(this, "cacheTipError", messageListener);
	}

	/**
	 * Also records the category id so it can be saved; an empty title leaves the existing action
	 * bar title in place.
	 */
	private void initActionBar() {
		String title = null;
		if (categoryEntity != null) {
			title = categoryEntity.getCategoryTitle();
			currentCategoryId = categoryEntity.getCategoryId();
		}
		ActionBar actionbar = getActionBar();
		if (actionbar == null) {
			return;
		}
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		if (!TextUtils.isEmpty(title)) {
			actionbar.setTitle(title);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}

		String lang = UiUtils.mapLan();
		// Extras are tried in order: categoryId, then featureId, then idpFileName. The first
		// non-empty one picks the query, and a category query always starts at position 0.
		String categoryId = intent.getStringExtra("categoryId");
		String featureId = intent.getStringExtra("featureId");
		String idpFileName = intent.getStringExtra("idpFileName");
		String voiceId = intent.getStringExtra("target");
		// A non-empty "target" extra replaces featureId with the cached voice file name, which
		// matters only when categoryId is empty.
		if (!TextUtils.isEmpty(voiceId)) {
			featureId = CacheManager.getInstance().getCacheVoiceFileName(voiceId);
		}

		Log.i(TAG, "[initData] categoryId="+categoryId+",featureId="+featureId+",idpFileName="+idpFileName+",LANG="+lang);

		List<TipEntity> tipEntities = null;
		int position = 0;
		if (!TextUtils.isEmpty(categoryId)) {
			tipEntities = DBDataManager.getTipsByCategoryId(categoryId);
		} else if (!TextUtils.isEmpty(featureId)) {
			tipEntities = DBDataManager.getTipsByFeatureId(featureId);
			position = getCurrentPositionByFeatureId(tipEntities,featureId);
		} else if (!TextUtils.isEmpty(idpFileName)) {
			tipEntities = DBDataManager.getTipsByidpFileName(idpFileName);
			position = getCurrentPositionByIdpFileName(tipEntities,idpFileName);
		}

		if (tipEntities != null && tipEntities.size() > 0) {
			// Only an ArrayList result replaces data; the category is looked up from the first
			// tip's category id.
			if (tipEntities instanceof ArrayList) {
				data = (ArrayList<TipEntity>) tipEntities;
			}
			categoryEntity = DBDataManager.getCategoryById(tipEntities.get(0).getCategoryId());
		}

		// On a first build currentPosition is 0, so the query position is used. Later it is
		// remapped by feature id: a saved position of 4 whose feature is missing from a new 3-tip
		// list becomes 2.
		if (currentPosition <= 0) {
			currentPosition = position;
		} else {
			currentPosition = getCurrentPositionByLangChange(currentFeatureId,currentPosition);
		}

		Log.i(TAG,"[initData] tipEntities="+tipEntities+",currentPosition="+currentPosition);
	}

	/**
	 * Searches linearly for the first tip with this feature id. With no match it keeps the old
	 * position, clamped to the last index, and it returns 0 on an empty list.
	 */
	private int getCurrentPositionByLangChange(String featureId,int position){
		Log.i(TAG,"[getCurrentPositionByLangChange] position="+position+",featureId="+featureId);
		if (data == null || data.size() == 0) {
			return 0;
		}
		int cPosition = -1;
		int size = data.size();
		for (int i=0; i<size;i++){
			TipEntity entity = data.get(i);
			if (entity.getFeatureId().equals(featureId)) {
				cPosition = i;
				break;
			}
		}

		if (cPosition == -1) {
			cPosition = position;
			if (cPosition >= data.size()) {
				cPosition = data.size()-1;
			}
		}
		Log.i(TAG,"[getCurrentPositionByLangChange] cPosition="+cPosition);
		return cPosition;
	}

	/**
	 * Returns the first matching index, or 0 for an empty list, an empty id or no match, so an
	 * unknown feature opens the first tip.
	 */
	private int getCurrentPositionByFeatureId(List<TipEntity> tipEntities,String featureId){
		if (tipEntities == null || tipEntities.size() == 0) {
			return 0;
		}

		if (TextUtils.isEmpty(featureId)) {
			return 0;
		}

		int size = tipEntities.size();
		for (int i=0; i< size;i++) {
			TipEntity entity = tipEntities.get(i);
			if (featureId.equals(entity.getFeatureId())) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Same rule as the feature search, matched on idp file name.
	 */
	private int getCurrentPositionByIdpFileName(List<TipEntity> tipEntities,String idpFileName){
		if (tipEntities == null || tipEntities.size() == 0) {
			return 0;
		}

		if (TextUtils.isEmpty(idpFileName)) {
			return 0;
		}

		int size = tipEntities.size();
		for (int i=0; i< size;i++) {
			TipEntity entity = tipEntities.get(i);
			if (idpFileName.equals(entity.getIdpFileName())) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both listeners so neither the bus nor the system calls back into a destroyed
		// activity.
		MessageBus.getInstance().unRegister(this);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		BaseThreadPoolManager.close();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SHOW_TOAST:
					Toast.makeText(TipsDisplayActivity.this, getString(2131296318), Toast.LENGTH_SHORT).show();
					break;
				case MSG_START_LOADING_DATA:
					Log.i(TAG,"[mHandler] MSG_START_LOADING_DATA");
					// The dialog is shown before the thread starts and is hidden by either the
					// success or the failure message.
					showLoadingDialog();
					SyncDBDataThread thread = new SyncDBDataThread();
					thread.start();
					break;
				case MSG_LOADING_DATA_SUCCESS:
					Log.i(TAG,"[mHandler] MSG_LOADING_DATA_SUCCESS");
					hideLoadingDialog();
					load_data_faile = false;
					handleChangeLang();
					break;
				case MSG_LOAD_DATA_FAILE:
					hideLoadingDialog();
					// Sets the flag so the next retry or network return starts a new sync; which
					// error view appears depends on the network at this moment.
					load_data_faile =true;
					boolean netWorkState = UiUtils.getNetWorkState(TipsDisplayActivity.this) != -1;
					if (netWorkState) {
						viewPager.setVisibility(View.GONE);
						noNet.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
					} else {
						viewPager.setVisibility(View.GONE);
						noNet.setVisibility(View.VISIBLE);
						noData.setVisibility(View.GONE);
					}
					break;

				default:
					break;
			}
		}
	};

	MessageBus.MessageListener messageListener = new MessageBus.MessageListener() {
		@Override
		public void onMessage(BaseMessage message) {
			if (message == null) {
				return;
			}
			switch (message.getMessageName()) {
				case "languageChanged":
					// Only raises the flag; the data is rebuilt when the activity is next created.
					isLangChange = true;
					break;
				case "cachedServerData":
					mHandler.sendEmptyMessage(MSG_LOADING_DATA_SUCCESS);
					break;
				case "cacheTipError":
					mHandler.sendEmptyMessage(MSG_LOAD_DATA_FAILE);
					break;
				default:
					break;
			}
		}
	};

	private void showLoadingDialog() {
		// Created once and reused; touching outside it does not dismiss it.
		if (mLoadingView == null) {
			mLoadingView = new ProgressDialog(TipsDisplayActivity.this);
			mLoadingView.setProgress(0);
			mLoadingView
					.setMessage(getResources().getString(R.string.update_data_message));
			mLoadingView.setIndeterminate(false);
			mLoadingView.setCanceledOnTouchOutside(false);
		}
		mLoadingView.show();
	}

	private void hideLoadingDialog() {
		if (mLoadingView != null) {
			mLoadingView.dismiss();
		}
	}

    @Override
    public void onNetChange(int netState) {
		LogUtils.i(TAG,"[onNetChange] netMobile="+netState);
        // -1 means there is no network connection
        if (netState == -1) {
            return;
        }

        if (load_data_faile) {
        	mHandler.sendEmptyMessage(MSG_START_LOADING_DATA);
        	return;
		}

        if (adapter != null) {
        	TipsDetailFragmet fragmet = adapter.getPrimaryItem();
        	if (fragmet != null) {
				fragmet.reload();
			} else {
				reload();
			}
		}
    }

	// ---- What the older card page (TipsDetailFragment) reads of its screen: the report values of
	// the intent ("type", "caller", "from"; "na" when absent) and the end of a page load. ----

	public String getType() {
		return getReportExtra("type");
	}

	public String getReportCaller() {
		return getReportExtra("caller");
	}

	public String getReportFrom() {
		return getReportExtra("from");
	}

	/**
	 * Same value as getType.
	 */
	public String getReportType() {
		return getType();
	}

	/**
	 * A card page has loaded: the loading dialog goes.
	 */
	public void onPageLoaded() {
		hideLoadingDialog();
	}

	/**
	 * Returns "na" when there is no intent or the extra is missing or empty.
	 */
	private String getReportExtra(String key) {
		Intent intent = getIntent();
		String value = intent == null ? null : intent.getStringExtra(key);
		return TextUtils.isEmpty(value) ? "na" : value;
	}
}
