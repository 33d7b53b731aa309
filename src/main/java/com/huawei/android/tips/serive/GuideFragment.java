/*
 * Shows the device's help manuals in one or two expandable lists and keeps them in step with data
 * loaded through GuideMgr. When manuals are online, onCreate starts the root-node load, and
 * logicReceiver handles the local broadcasts that follow: root nodes fill parentList and start the
 * second-node load, second nodes are pushed into both adapters, and a failure or missing language
 * opens NoLanguageActivity. Without online manuals, the view is built from content in the ROM.
 * Both list views share parentList and childrenMap, and the second list is visible only on a pad
 * in landscape. Preload-app results arrive through a callback that is posted to the UI thread
 * before any adapter is touched.
 */
package com.huawei.android.tips.serive;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.android.tips.ManualActivity;
import com.huawei.android.tips.R;
import com.huawei.android.tips.serive.common.PreloadAppsLoadCallBack;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.RemoteReporter;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.view.NoLanguageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DESC: Guide Fragment
 */
@SuppressWarnings({"PMD.ExcessiveImports"})
public class GuideFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    // Static, so the value is shared by every instance; within this class it is only ever set to
    // true, just before a user-triggered second-node reload.
    private static boolean sNeedNotifyError = false;

    private DataInfoAdapter dataAdapter = null;
    private DataInfoAdapter dataAdapterSecond = null;

    private Map<String, List<ManualItem>> childrenMap;
    private List<ManualItem> parentList;
    private List<Map<String, Object>> listData;
    private ExpandableListView dataView;
    private ExpandableListView dataViewSecond;
    private ProgressDialog checkProgressDialog;
    private ScrollView mScrollView;
    private View noContentView;
    // Stays false until the preload-apps callback runs; adapters built after that read the current
    // value in updateViewOfOnline.
    private boolean hasPreloadApps;

    public static boolean isNeedNotifyError() {
        return sNeedNotifyError;
    }

    public static void setNeedNotifyError(boolean needNotifyError) {
        sNeedNotifyError = needNotifyError;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the offline early return so the receiver always exists and the
        // unregister in onDestroy has something to match.
        BroadcastUtils.registerLocalReceiver(logicReceiver,
                "br_action_loadroot_finish",
                "br_action_get_secondnodes_ok",
                "br_action_get_secondnodes_fail",
                "br_action_loadroot_no_lanuage");

        // Without online manuals no load is started here; initView fills the screen from ROM
        // content instead.
        if (!GuideMgr.INST.isManualOnline()) {
            return;
        }

        LogUtils.i("GuideFragment", "There is manual in the rom , start load root nodes");
        GuideMgr.INST.startLoadRootNodes();

        // preload apps
        if (Utils.isChinaROM() && GuideMgr.INST.needShowPreloadApps()) {
            // Preload apps are fetched only on a China ROM when GuideMgr asks for them;
            // hasPreloadApps stays false otherwise.
            loadPreloadApps();
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_data, container, false);
        dataViewSecond = (ExpandableListView) rootView.findViewById(R.id.data_info_view_second);
        // 去掉拖拽效果
        dataViewSecond.setOverScrollMode(View.OVER_SCROLL_NEVER);
        dataView = (ExpandableListView) rootView.findViewById(R.id.data_info_view);
        // 去掉拖拽效果
        dataView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        noContentView = rootView.findViewById(R.id.no_manual);
        noContentView.setVisibility(View.GONE);
        mScrollView = (ScrollView) rootView.findViewById(R.id.sv_data);
        mScrollView.smoothScrollTo(0, 0);
        // In the offline case this fragment starts no root load, so no broadcast will come back to
        // trigger updateViewByData; it has to run here.
        if(!GuideMgr.INST.isManualOnline()){
            updateViewByData();
        }
    }

    @Override
    public void onDestroy() {
        BroadcastUtils.unregisterLocalReceiver(logicReceiver);
        // Dismisses a spinner that is still showing so it does not outlive the fragment.
        cancelQueryDialog();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows without a data_title view are ignored, and while content is still being set up the
        // click only shows a sync toast; otherwise nothing happens.
        TextView textView = (TextView) view.findViewById(R.id.data_title);
        if (textView == null) {
            return;
        }
        if (ManualModule.INST.getOutData().isInitingContent()) {
            Toast.makeText(getmActivity(), getmActivity().getResources()
                    .getString(R.string.sync_net_data), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public boolean onChildClick(
            ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Checking the network first and returning true consumes the click, so nothing opens while
        // offline.
        if (!AppContext.getInstance().isNetOpen()) {
            Toast.makeText(getmActivity(), getmActivity().getResources()
                    .getString(R.string.no_net), Toast.LENGTH_SHORT).show();
            return true;
        }

        ExpandableListAdapter adapter = parent.getExpandableListAdapter();
        if (adapter != null) {
            ManualItem item = (ManualItem) adapter.getChild(groupPosition, childPosition);
            if (item != null) {
                // Items marked "1" open an ACTION_VIEW video intent on the item's full URL; every
                // other item opens ManualActivity with the item passed as the "manual" extra.
                if ("1".equals(item.getHasVideo())) {
                    String url = item.fullUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = "video/* ";
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, type);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getmActivity(), ManualActivity.class);
                    intent.putExtra("manual", item);
                    startActivity(intent);
                }
                // Sent after either launch with event code 912 and the item title; returning false
                // lets the list run its own child-click handling.
                RemoteReporter.reportEventMessage(
                        mActivity, 912, item.getTitle());
            }
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Group ids run from 0 to parentList.size() - 1 for root nodes, so an id equal to the size
        // is the extra group after them, e.g. id 3 when there are three root nodes. With preload
        // apps present, returning true consumes the click so that group does not expand or
        // collapse.
        if (id == parentList.size()) {
            if (hasPreloadApps) {
                return true;
            }
            dataAdapter.notifyDataSetChanged();
            dataAdapterSecond.notifyDataSetChanged();
        } else if (childrenMap == null || childrenMap.isEmpty()) {
            if (!AppContext.getInstance().isNetOpen()) {
                Toast.makeText(getmActivity(), getmActivity().getResources().getString(
                        R.string.no_net), Toast.LENGTH_SHORT).show();
                return true;
            }
            setNeedNotifyError(true);
            GuideMgr.INST.startLoadSecondNodes();
            showQueryDialog();
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation can switch between one and two columns, so the column split and second-list
        // visibility are worked out again.
        updateOnlineManualLst();
    }

    // Does nothing once online root nodes have arrived, or before the view is inflated. Either way
    // the data lists are hidden; the no-manual view is shown only when the ROM has no manual
    // content.
    public void updateViewOfRom() {
        if (parentList != null && parentList.size()>0){
            return;
        }
        if (rootView == null) {
            LogUtils.i("GuideFragment", "rootView: " + rootView);
            return;
        }
        if (initManualInRom()) {
            setDataViewVisible(View.GONE);
            updateNoManualVisible(true);
        } else {
            LogUtils.i("GuideFragment", "No manual...");
            setDataViewVisible(View.GONE);
            updateNoManualVisible(false);
        }
    }

    // When manuals are not online and the device is oversea, neither branch runs and the views
    // keep their initial state, with noContentView already gone from initView.
    private void updateViewByData(){
        // synch online manual
        if (GuideMgr.INST.isManualOnline()) {
            updateViewOfOnline();
            LogUtils.i("GuideFragment", "updateViewOfOnline...");
        }
        //oversea, not show any manuals
        else if(!CommonModule.INST.getOutData().isOversea()){
            LogUtils.i("GuideFragment", "The phone isn't oversea...");
            // ROM content is used only when getHasRun returns true for the current APK version;
            // otherwise the no-manual view is shown.
            if (ManualModule.INST.getOutData().getHasRun(Utils.getAPKVersion(getmActivity()))) {
                updateViewOfRom();
                LogUtils.i("GuideFragment", "updateViewOfRom...");
            } else {
                setDataViewVisible(View.GONE);
                updateNoManualVisible(false);
                LogUtils.i("GuideFragment", "No manual......");
            }
        }
    }

    /**
     * show querying dialog
     */
    private void showQueryDialog() {
        // The dialog is created lazily and reused; cancelQueryDialog drops it, so the next call
        // builds a fresh one.
        if (checkProgressDialog == null) {
            checkProgressDialog = new ProgressDialog(getmActivity());
            checkProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            checkProgressDialog.setMessage(getmActivity().getResources().getString(
                    R.string.sync_net_data));
            checkProgressDialog.setIndeterminate(false);
            checkProgressDialog.setCanceledOnTouchOutside(false);
        }
        checkProgressDialog.show();
    }

    /**
     * cancel querying dialog
     */
    private void cancelQueryDialog() {
        // A dialog that exists but is not showing is kept and reused on the next show.
        if (checkProgressDialog != null && checkProgressDialog.isShowing()) {
            checkProgressDialog.dismiss();
            checkProgressDialog = null;
        }
    }

    /**
     * builds the list of manuals in the rom, returns false if there is none
     */
    private boolean initManualInRom() {
        // Each category found adds one map with "title_image" and "title_name" to listData, always
        // in the order guide, skill, FAQ, stories. For example, if only FAQ and stories have
        // content, listData holds two entries in that order. Returns false without touching
        // listData when none of the four has content.
        boolean hasUserGuide = ManualModule.INST.getOutData().hasContent(7);
        boolean hasUsageSkill = ManualModule.INST.getOutData().hasContent(8);
        boolean hasFaq = ManualModule.INST.getOutData().hasContent(6);
        boolean hasStories = ManualModule.INST.getOutData().hasContent(10);

        if (!hasUserGuide && !hasUsageSkill && !hasFaq && !hasStories) {
            return false;
        }

        listData = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;

        if (hasUserGuide) {
            map = new HashMap<String, Object>();
            map.put("title_image", ManualModule.INST.getOutData().getEmui2xGuideIcon());
            map.put("title_name", ManualModule.INST.getOutData().getEmui2xGuideTitle(getmActivity()));
            listData.add(map);
        }
        if (hasUsageSkill) {
            map = new HashMap<String, Object>();
            map.put("title_image", ManualModule.INST.getOutData().getEmui2xSkillIcon());
            map.put("title_name", ManualModule.INST.getOutData().getEmui2xSkillTitle(getmActivity()));
            listData.add(map);
        }
        if (hasFaq) {
            map = new HashMap<String, Object>();
            map.put("title_image", ManualModule.INST.getOutData().getEmui2xProblemIcon());
            map.put("title_name", ManualModule.INST.getOutData().getEmui2xProblemTitle(getmActivity()));
            listData.add(map);
        }
        if (hasStories) {
            map = new HashMap<String, Object>();
            map.put("title_image", ManualModule.INST.getOutData().getEmui2xStoryIcon());
            map.put("title_name", ManualModule.INST.getOutData().getEmui2xStoryTitle(getmActivity()));
            listData.add(map);
        }
        return true;
    }

    private void updateViewOfOnline() {
        // Needs root nodes and both inflated list views; without them the lists are hidden and the
        // no-manual view is shown (unless oversea).
        if (parentList == null || parentList.size() <= 0
                || dataView == null || dataViewSecond == null) {
            setDataViewVisible(View.GONE);
            updateNoManualVisible(false);
            return;
        }

        updateNoManualVisible(true);
        dataView.setCacheColorHint(0);
        dataView.setGroupIndicator(null);
        dataView.setOnChildClickListener(this);
        dataView.setOnGroupClickListener(this);
        // Fresh adapters are built on each call and share the same parentList. childrenMap is
        // handed to them later by onSecondNodesGotSuccess.
        dataAdapter = new DataInfoAdapter(getmActivity());
        dataAdapter.setParentList(parentList);
        dataAdapter.setHasPreloadApps(hasPreloadApps);
        dataAdapter.setShowColumns(0, 1);
        dataView.setAdapter(dataAdapter);
        dataView.setFocusable(false);

        dataViewSecond.setCacheColorHint(0);
        dataViewSecond.setGroupIndicator(null);
        dataViewSecond.setOnChildClickListener(this);
        dataViewSecond.setOnGroupClickListener(this);
        dataAdapterSecond = new DataInfoAdapter(getmActivity());
        dataAdapterSecond.setParentList(parentList);
        dataAdapterSecond.setHasPreloadApps(hasPreloadApps);
        // The first adapter starts with column arguments 0 and 1 and the second with 1 and 2;
        // updateOnlineManualLst below then resets the first one for the current orientation.
        dataAdapterSecond.setShowColumns(1, 2);
        dataViewSecond.setAdapter(dataAdapterSecond);
        dataViewSecond.setFocusable(false);
        setDataViewVisible(View.VISIBLE);

        // Must run after both adapters and views are set, since it changes the first adapter's
        // columns and the second view's visibility.
        updateOnlineManualLst();
    }

    private void updateOnlineManualLst() {
        boolean needShowDoubleColumns = needShowDoubleColums();
        if (dataAdapter != null) {
            // Pad in landscape gives column arguments 0 and 2, otherwise 0 and 1; the second
            // adapter keeps 1 and 2.
            dataAdapter.setShowColumns(0, needShowDoubleColumns ? 2 : 1);
            dataAdapter.notifyDataSetChanged();
        }

        if (dataView != null && dataViewSecond != null) {
            // In double-column mode the second list takes the first list's visibility, so a hidden
            // first list also hides the second.
            dataViewSecond.setVisibility(
                    needShowDoubleColumns ? dataView.getVisibility() : View.GONE);
        }
    }

    private void setDataViewVisible(int visibility) {
        boolean needShowDoubleColumns = needShowDoubleColums();
        if (dataView != null && dataViewSecond != null) {
            dataView.setVisibility(visibility);
            // The second list receives the requested visibility only in double-column mode;
            // otherwise it stays gone.
            dataViewSecond.setVisibility(needShowDoubleColumns ? visibility : View.GONE);
        }
    }

    private boolean needShowDoubleColums() {
        // Both conditions are needed; a pad in portrait or a phone in landscape uses a single
        // column.
        return UiUtils.isPad(getmActivity()) && UiUtils.isScreenLandscape(getmActivity());
    }

    private void updateNoManualVisible(boolean hasManual) {
        // Oversea devices never show the no-manual view, even when no manual exists.
        boolean needShowNoManualView = !hasManual
                && !CommonModule.INST.getOutData().isOversea();

        if (noContentView != null) {
            noContentView.setVisibility(needShowNoManualView ? View.VISIBLE : View.GONE);
        }
    }

    private void onRootNodesLoaded() {
        // A null result is treated as no language: the broadcast comes back to this receiver,
        // which opens NoLanguageActivity. An empty list is not null; it leads to the no-manual
        // view, and no second-node load is started.
        parentList = GuideMgr.INST.getRootNodes();
        if (parentList == null){
            BroadcastUtils.sendLocalBroadcast("br_action_loadroot_no_lanuage");
            return;
        }
        updateViewByData();
        if (parentList != null && !parentList.isEmpty()) {
            GuideMgr.INST.startLoadSecondNodes();
        }
    }

    /**
     * 加载二级目录成功后处理
     */
    private void onSecondNodesGotSuccess() {
        //获取二级目录
        childrenMap = GuideMgr.INST.getChildMap();
        // Either adapter can be null if the online lists were never built; the field is still
        // stored so onGroupClick can tell the second nodes have loaded.
        if (dataAdapter != null) {
            dataAdapter.setChildrenMap(childrenMap);
            dataAdapter.notifyDataSetChanged();
        }

        if (dataAdapterSecond != null) {
             dataAdapterSecond.setChildrenMap(childrenMap);
             dataAdapterSecond.notifyDataSetChanged();
        }
        cancelQueryDialog();
    }

    /**
     * 加载二级目录失败后处理
     */
    private void onSecondNodesGotFail() {
        // A failed second-node load leaves this screen completely: the host activity is replaced
        // by NoLanguageActivity and finished.
        startActivityToNoLanguage();
        cancelQueryDialog();
    }

    private void startActivityToNoLanguage() {
        Activity activity = getmActivity();
        Intent intent = new Intent(activity, NoLanguageActivity.class);
        // With no attached activity nothing happens; a failing start is caught and only logged, so
        // the host activity is not finished either.
        if (activity != null) {
            try {
                activity.startActivity(intent);
                activity.finish();
            } catch (Exception e) {
                LogUtils.e("GuideFragment", "can not dial phone");
            }
        }
    }

    private BroadcastReceiver logicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the fragment has lost its activity are dropped, since
            // every handler needs the activity or its views.
            if (getmActivity() == null || intent == null){
                return;
            }
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            //获取一级目录成功处理
            if ("br_action_loadroot_finish".equals(action)) {
                onRootNodesLoaded();
            }
            //获取二级目录成功处理
            else if ("br_action_get_secondnodes_ok".equals(action)) {
                onSecondNodesGotSuccess();
            }
            //获取二级目录失败处理
            else if ("br_action_get_secondnodes_fail".equals(action)) {
                onSecondNodesGotFail();
            }
            // 在线帮助页面无语言是处理
            else if ("br_action_loadroot_no_lanuage".equals(action)) {
                startActivityToNoLanguage();
            }
        }
    };

    /**
     * start loading preload apps info.
     * After loaded, will using Handler to notify data changed
     */
    private void loadPreloadApps() {
        // The callback's thread is not relied on: all work is posted to the main looper, so
        // hasPreloadApps and the adapters change only on the UI thread.
        GuideMgr.INST.startLoadPreloadApps(new PreloadAppsLoadCallBack() {
            @Override
            public void onPreloadAppsLoaded(final List<String> preloadAppNames) {
                // post runnable code to UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // if the loaded preload apps info is empty, hidden the preloadApp item
                        hasPreloadApps = !preloadAppNames.isEmpty();

                        // set preload apps info to dataAdapter, then do notifyDataSetChanged
                        if (dataAdapter != null) {
                            dataAdapter.setHasPreloadApps(hasPreloadApps);
                            dataAdapter.notifyDataSetChanged();
                        }
                        // set preload apps info to dataAdapterSecond, then do notifyDataSetChanged
                        if (dataAdapterSecond != null) {
                            dataAdapterSecond.setHasPreloadApps(hasPreloadApps);
                            dataAdapterSecond.notifyDataSetChanged();
                        }
                        // refresh scrollview according to new data set changed.
                        updateOnlineManualLst();
                    }
                });
            }
        });
    }
}
