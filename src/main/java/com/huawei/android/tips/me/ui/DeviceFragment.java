/*
 * Fragment that shows the view model's device list as a horizontal RecyclerView and routes taps to
 * the detail page. initView builds the list and registers a network listener. observeLiveData
 * sends each device update to onDevicesUpdated, which swaps the adapter data, hides the root view
 * when the list is empty and reports device types in the background when they change. loadData
 * starts a login check on its first call, or whenever the network is connected. It runs again on
 * resume, on locale change and on bus message 9.
 */
package com.huawei.android.tips.me.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.BusReceiver;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.model.GroupModel;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.ui.BaseWindowStateUpdateActivity;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.android.tips.me.DeviceClickTask;
import com.huawei.android.tips.me.SmartDeviceShowTask;
import com.huawei.android.tips.me.R;
import com.huawei.android.tips.me.adapter.DeviceAdapter;
import com.huawei.android.tips.me.adapter.ItemSpacingDecoration;
import com.huawei.android.tips.me.db.entity.DeviceEntity;
import com.huawei.android.tips.me.viewmodel.MeViewModel;

import app.util.CommonUtils;

import huawei.android.widget.columnsystem.HwColumnSystem;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Device list page in mine fragment.
 *
 */
public class DeviceFragment extends BaseFragment<MeViewModel> {
    /**
     * DEFAULT VALUE
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Package-visible so DeviceLayoutListener can read it. It stays null until initView runs.
     */
    DeviceAdapter deviceAdapter;
    /**
     * Set by the first loadData call. After that, checkLogin runs again only while the hosting
     * activity reports a network connection.
     */
    private boolean dataLoaded;
    /**
     * Created with the fragment and registered in initView. It holds a reference to this fragment.
     */
    private final NetUtils.OnNetworkChangeListener networkChangeListener = new DeviceNetworkChangeListener(this);
    private RecyclerView recyclerView;
    /**
     * Top layout of the content view. It is passed to the adapter and given grid margins on
     * window-state updates.
     */
    private View topView;

    @Override
    protected Class<MeViewModel> bindViewModel() {
        return MeViewModel.class;
    }

    /**
     * 展示设备列表
     *
     * @param deviceEntityList 加载的设备列表
     */
    public void onDevicesUpdated(List<DeviceEntity> deviceEntityList) {
        // The whole fragment view is hidden when the list is null or empty, and shown otherwise.
        getViewOpt()
                .ifPresent(view -> {
                    int visibility = CommonUtils.isCollectionEmpty(deviceEntityList) ? View.GONE : View.VISIBLE;
                    view.setVisibility(visibility);
                });
        // Copies the current adapter data before setNewData replaces it, so the comparison below
        // sees the previous list.
        List<DeviceEntity> lastDevices = CommonUtils.newArrayList();
        lastDevices.addAll(deviceAdapter.getData());
        deviceAdapter.setNewData(deviceEntityList);
        Logger.infoWithArgs("lastDevices number: {} curDevices number: {}", lastDevices.size(),
                deviceEntityList.size());
        // An empty list never reports the device types.
        if (CommonUtils.isCollectionEmpty(deviceEntityList)) {
            return;
        }
        // Counts as changed unless both lists have the same size and the same type name at every
        // index. Example: [A,B] then [B,A] is changed; [A,B] then [A,B] is not.
        boolean changed = true;

        if (lastDevices.size() == deviceEntityList.size()) {
            changed = false;
            for (int index = 0; index < lastDevices.size(); index++) {
                String lastType = lastDevices.get(index).getDeviceTypeName();
                String curType = deviceEntityList.get(index).getDeviceTypeName();
                if (!StringUtils.isEqual(lastType, curType)) {
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {
            // Type names are joined with ';' in list order, for example "A;B", and the report runs
            // off the calling thread through ThreadUtils.
            String deviceTypes = deviceEntityList.stream().map(DeviceEntity::getDeviceTypeName)
                    .collect(Collectors.joining(";"));
            ThreadUtils.execute(new SmartDeviceShowTask(deviceTypes));
        }
    }

    @Override
    @BusReceiver
    public void handleAuthSuccess(BusMsg msg) {
        if (msg == null) {
            return;
        }
        // Only codes 9 and 10 are handled. Code 9 reruns loadData, code 10 reloads devices from
        // the view model, and every other code is ignored.
        switch (msg.getWhat()) {
            case 9:
                loadData();
                break;
            case 10:
                getViewModel().ifPresent(MeViewModel::loadDevices);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(@NonNull View contentView) {
        this.topView = contentView.findViewById(R.id.topLayout);
        // On tablets the subtitle gets a 12 dp top margin, converted to pixels.
        if (DeviceUtils3.isTablet()) {
            View subTitleView = contentView.findViewById(R.id.subTitle);
            int topMargin = CommonUtils.dpToPx(12.0F);
            StringUtils.setTopMarginPx(subTitleView, topMargin);
        }
        recyclerView = contentView.findViewById(R.id.device_group_list);
        // Nested scrolling is turned off, so this horizontal list does not take part in a parent's
        // nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        deviceAdapter = new DeviceAdapter(getActivity(), topView);
        recyclerView.setAdapter(deviceAdapter);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getActivity()));
        // Item taps reach onItemClick with the adapter and the tapped position.
        deviceAdapter.setOnItemClickListener(this::onItemClick);

        // 页面间传递 viewModel
        setVmOwnerActivity();
        NetUtils.registerNetworkListener(this, networkChangeListener);
    }

    @Override
    public void loadData() {
        Logger.info("loadData");
        // A missing activity counts as no network, so without an activity only the very first call
        // gets through.
        if (getActivityOpt().map(NetUtils::isNetworkConnected).orElse(Boolean.FALSE) || !dataLoaded) {
            dataLoaded = true;
            getViewModel().ifPresent(MeViewModel::checkLogin);
        }
    }

    @Override
    protected void observeLiveData(@NonNull MeViewModel viewModel) {
        // Updates arrive through LiveData bound to this fragment's lifecycle.
        viewModel.getDevices().observe(this, this::onDevicesUpdated);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onAuthSuccess() {
        super.onAuthSuccess();
    }

    @Override
    public void onLocaleChanged(Locale oldLocale, Locale newLocale) {
        super.onLocaleChanged(oldLocale, newLocale);
        // Local devices are reloaded for the new locale before loadData runs the network path.
        getViewModel().ifPresent(MeViewModel::loadLocalDevices);
        loadData();
    }

    @Override
    public void onResume() {
        Logger.info("onResume");
        super.onResume();
        // Every resume calls loadData, which rechecks login only when online or when data has not
        // been loaded yet.
        loadData();
    }

    @Override
    protected void onWindowStateUpdate(@NonNull BaseWindowStateUpdateActivity.WindowState windowState) {
        super.onWindowStateUpdate(windowState);
        Optional.ofNullable(getView())
                .ifPresent(new DeviceLayoutAttachConsumer(this));
        // topView gets only the grid's plain margin on both sides, without the column widening
        // that ColumnMarginUtils applies.
        if (topView != null && windowState != null) {
            HwColumnSystem system = AbilityConnector.createColumnSystem(topView.getContext());
            int margin = system.getMargin();
            StringUtils.setMargins(topView, margin, margin);
        }
    }

    /**
     * 分类列表单击事件, 跳转到分类详情页面
     *
     * @param adapter 适配器
     * @param view 当前元素
     * @param position 当前元素位置
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeat taps on the list are dropped.
        if (ClickUtils.isFastClick(recyclerView)) {
            return;
        }
        Object item = adapter.getItem(position);
        // A null item or an item of another type fails instanceof and is ignored.
        if (!(item instanceof DeviceEntity)) {
            return;
        }
        DeviceEntity device = (DeviceEntity) item;
        if (device == null) {
            Logger.warn("device is null.");
        } else {
            // The click report runs in the background with the device, its position and the string
            // "home".
            ThreadUtils.execute(new DeviceClickTask(device, position, "home"));
        }
        // Entries whose isMoreType is true open the detail route with their more-URL and their
        // type name as the title. Other entries pass a GroupModel built from the type name,
        // product id and icon URL, flagged with isDeviceCard. Both paths use page id 15 and the
        // "jumpBundle" key.
        if (device.isMoreType()) {
            Postcard postcard = ARouter.getInstance().build("/detail/activity/detail");
            RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setUrl(device.getMoreUrl());
            builder.setPageId("15");
            builder.putParam("title", device.getDeviceTypeName());
            postcard.withObject("jumpBundle", builder.build()).navigation(getActivity());
        } else {
            GroupModel group = new GroupModel();
            group.setTitle(device.getDeviceTypeName());
            group.setGroupNum(device.getProdId());
            group.setIcon(device.getUrl());
            Logger.info("device on click!");
            Postcard postcard = ARouter.getInstance().build("/detail/activity/detail");
            RouteBuilder.Builder builder = RouteBuilder.newBuilder();
            builder.setPageId("15");
            builder.putParam("isDeviceCard", Boolean.TRUE);
            builder.putParam("group", group);
            postcard.withObject("jumpBundle", builder.build()).navigation(getActivity());
        }
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_device;
    }
}
