/*
 * Shows a detail item's voice phrases as wrapping tags and sends a tapped phrase to the car's
 * voice service. create packs the model, title and fun number into arguments, and onAttach unpacks
 * the model, detail id and title before initView builds the toolbar, tag list and adapter and
 * registers a network listener. loadData fills the adapter with non-blank phrases, or shows a
 * no-network or no-data page instead. Car D-pad and dedicated keys move focus between the back
 * icon, the tags and the scroll area, and back handling may first route to the index page.
 */
package com.huawei.android.tips.draleria.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.util.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.adapter.LabelTagAdapter;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.model.DraleRiaDetailModel;
import com.huawei.android.tips.draleria.ui.widget.MenuToolbarCar;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.capability.voice.VoiceMgr;
import com.huawei.hicarsdk.capability.voice.VoiceRequest;
import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.uikit.car.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 三级页语音卡片类
 */
public class VoiceDetailFragment extends BaseDraleRiaFragment<BaseViewModel> {
    public static final int DEFAULT_VALUE = 0;

    private static final int INVALID_IDNEX = -1;

    /**
     * Step between neighbouring tag positions when moving left or right.
     */
    private static final int INDEX_CONST_ONE = 1;

    private static final int DRALERIA_VERSION_LOW_ERROR_CODE = 401;

    /**
     * Passed together with QUICK_CLICK_TAG_FLAG to ClickUtils.isFastClick to throttle repeated tag
     * taps.
     */
    private static final int QUICK_CLICK_TAG_TIME = 800;

    private static final int QUICK_CLICK_TAG_FLAG = 0x00001101;

    /**
     * Delay in milliseconds before the tag list requests focus in onVisible.
     */
    private static final int RECYCLERVIEW_POST_DELAYED_TIME = 100;

    /**
     * Delay in milliseconds before the host activity is finished on back.
     */
    private static final int BACK_POST_DELAYED_TIME = 400;

    /**
     * Set in onAttach from the model and used as the id of the voice-label click event. It stays
     * null when there are no arguments or the JSON fails to parse.
     */
    private String detailId;

    private MenuToolbarCar toolbar;

    private ImageView ivBack;

    private ViewGroup llNoData;

    private ViewGroup llNoNet;

    private HwRecyclerView labelTags;

    /**
     * Stays null when create got null data or the JSON could not be parsed. loadData then does
     * nothing, and isVoiceTagsIsEmpty reports true.
     */
    private DraleRiaDetailModel data;

    private FlexboxLayoutManager flexboxLayoutManager;

    private LabelTagAdapter adapter;

    /**
     * Read in onAttach, which runs before initView, so the toolbar title can be set from it.
     */
    private String featureTitle;

    private ScrollView scrollView;

    private NetUtils.OnNetworkChangeListener networkChangeListener = (isConnected, type, hasChange)
            -> {
                // Only a change to a connected state while the no-network page is showing triggers
                // a reload. The page is hidden first, so a repeated failure can show it again.
                if (hasChange && isConnected && llNoNet != null
                    && llNoNet.getVisibility() == View.VISIBLE) {
                    hideNoNet();
                    loadData();
                }
            };

    /**
     * 创建VoiceDetailFragment方法
     *
     * @param data 三级页语音卡片数据
     * @param featureTitle 功能标题
     * @param funNum 功能号
     * @return VoiceDetailFragment对象
     */
    public static VoiceDetailFragment create(DraleRiaDetailModel data, String featureTitle,
            String funNum) {
        VoiceDetailFragment voiceDetailFragment = new VoiceDetailFragment();

        // A null model leaves the fragment without arguments. onAttach then returns early, and no
        // tags are ever shown.
        if (data == null) {
            return voiceDetailFragment;
        }

        Bundle args = new Bundle();
        // The model is stored as JSON text under "str_detail_model", and onAttach parses it back
        // into a DraleRiaDetailModel.
        args.putString("str_detail_model", JsonUtils.toJson(data));
        args.putString("str_feature_title", featureTitle);
        args.putString("str_funNum", funNum);
        voiceDetailFragment.setArguments(args);

        return voiceDetailFragment;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected boolean dispatchKeyEvent(KeyEvent event) {
        // This fragment's own key handling runs first, and the superclass only sees events that
        // executeKeyEvent did not consume.
        return executeKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void initView(@NonNull View view) {
        toolbar = view.findViewById(R.id.custom_tool_bar);
        Optional.ofNullable(toolbar.getIvTitle()).ifPresent(ivTitle -> {
            ivTitle.setAutoTextInfo(30, 1, 1);
            ivTitle.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            ivTitle.setText(featureTitle);
        });

        initBackIcon();
        llNoNet = view.findViewById(R.id.ll_no_net);
        llNoData = view.findViewById(R.id.ll_no_data);
        initScrollBarView(view);

        labelTags = view.findViewById(R.id.rv_recommend);
        labelTags.setOverScrollMode(View.OVER_SCROLL_NEVER);
        flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        // Row direction with wrapping places the tags left to right and starts a new line when a
        // row is full.
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        labelTags.setNestedScrollingEnabled(false);
        labelTags.setLayoutManager(flexboxLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = labelTags.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        initAdapter();
        NetUtils.addNetworkChangeListener(VoiceDetailFragment.this, networkChangeListener);
    }

    @Override
    protected void onInVisible() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // fromJson returns an Optional, so unparsable text leaves data and detailId unchanged.
        JsonUtils.fromJson(args.getString("str_detail_model"), DraleRiaDetailModel.class).ifPresent(model -> {
            data = model;
            detailId = model.getDetailId();
        });
        featureTitle = args.getString("str_feature_title");
    }

    @Override
    public void loadData() {
        super.loadData();
        // Nothing happens before initView has created the adapter, or when there is no model.
        if (data != null && adapter != null) {
            List<String> detailDescription = data.getDetailDescription();
            if (CommonUtils.isCollectionEmpty(detailDescription)) {
                showExceptionPage();
                return;
            }

            // Only entries accepted by IsNonBlankTextPredicate become tags. If the description has
            // entries but none pass, the exception page is shown, just as for an empty
            // description.
            List<String> voices = detailDescription.stream()
                .filter(IsNonBlankTextPredicate.INSTANCE)
                .collect(Collectors.toList());

            if (CommonUtils.isCollectionEmpty(voices)) {
                showExceptionPage();
                return;
            }

            adapter.setNewData(voices);
        }
    }

    @Override
    protected int contentViewResId() {
        return R.layout.layout_voice_tag;
    }

    @Override
    protected void onVisible() {
        Optional.ofNullable(labelTags).ifPresent(tags -> {
            // Focus is requested only when there are tags, and it is posted with a delay on the
            // tag list.
            if (!isVoiceTagsIsEmpty()) {
                tags.postDelayed(new FocusRequester(tags), RECYCLERVIEW_POST_DELAYED_TIME);
            }
        });
    }

    /**
     * 点击语音标签，发送语音任务到HiCar
     *
     * @param adapter 适配器
     * @param view view
     * @param position 标签位置index
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap inside the throttle window is ignored completely, so it neither reports an event
        // nor sends a voice request.
        if (ClickUtils.isFastClick(QUICK_CLICK_TAG_FLAG, QUICK_CLICK_TAG_TIME)) {
            return;
        }

        // The tag text is both the reported title and the phrase sent to the voice service.
        String title = String.valueOf(adapter.getItem(position));
        String featureId = detailId;
        // The click event is reported only when both the detail id and the title are non-empty.
        if (!StringUtils.isEmpty(featureId) && !StringUtils.isEmpty(title)) {
            BdEventBuilder clickEvent = BdEventFactory.create(BdEventType.DRALERIA_CLICK_VOICE_LABEL);
            clickEvent.setId(featureId);
            clickEvent.setTitle(title);
            clickEvent.report();
        }

        // 懒加载语音能力单例
        VoiceMgr voiceMgr;
        // The check and the creation happen under the VoiceMgr class lock, so two threads entering
        // here together create only one instance.
        synchronized (VoiceMgr.class) {
            if (VoiceMgr.instance == null) {
                VoiceMgr.instance = new VoiceMgr();
            }
            voiceMgr = VoiceMgr.instance;
        }
        Context context = getContext();
        VoiceRequest request = new VoiceRequest(title);
        // Failures of the voice request are parsed by ErrorResultParser and handed to a
        // CarErrorHandler bound to this fragment.
        CarErrorHandler errorHandler = new CarErrorHandler(this);
        Objects.requireNonNull(voiceMgr);
        // The context is null when the fragment is detached. In that case only a warning is logged
        // and nothing is sent.
        if (context != null) {
            AbilityConnector.info("CarVoiceMgr ", "send voice task to draleria");
            voiceMgr.post(context, request, new com.huawei.hicarsdk.request.ErrorResultParser(errorHandler),
                    CapabilityEnum.CAR_VOICE_SERVICE);
        } else {
            AbilityConnector.warn("CarVoiceMgr ", "send voice task failed params is null");
        }
    }

    private void initScrollBarView(View view) {
        if (view == null) {
            return;
        }

        HwScrollbarView scrollbarView = view.findViewById(R.id.scrollbar_view);
        // scrollView is assigned inside the ofNullable argument, so the field is always set, even
        // to null, and the scrollbar is bound only when a scroll view exists.
        Optional.ofNullable(scrollView = view.findViewById(R.id.scrollView))
            .ifPresent(new BindScrollViewConsumer(scrollbarView));
    }

    private void showNoData() {
        StringUtils.setVisible(llNoData, true);
    }

    private void showNoNet() {
        StringUtils.setVisible(llNoNet, true);
    }

    private void hideNoNet() {
        StringUtils.setVisible(llNoNet, false);
    }

    private void showExceptionPage() {
        // The back icon is passed to HideImageViewConsumer whenever an exception page is shown.
        Optional.ofNullable(ivBack).ifPresent(HideImageViewConsumer.INSTANCE);

        // A missing network takes precedence over missing data, so only one of the two pages is
        // shown.
        if (!NetUtils.isNetworkAvailable(getContext())) {
            showNoNet();
            return;
        }

        showNoData();
    }

    private void initAdapter() {
        adapter = new LabelTagAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        labelTags.setAdapter(adapter);
    }

    private void initBackIcon() {
        if (toolbar == null) {
            return;
        }

        ivBack = toolbar.getIvBack();
        if (ivBack == null) {
            return;
        }

        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.ic_back);
        ivBack.setBackgroundResource(R.drawable.car_menu_item_background);
        // Tapping the back icon does the same as the back key.
        ivBack.setOnClickListener(view -> handleBackPressed());
        ivBack.setDefaultFocusHighlightEnabled(false);
        DraleRiaThemeUtils.applyFocusedOutline(ivBack, ivBack,
                getResources().getDimensionPixelSize(R.dimen.draleria_navigation_item_corner_radius),
                false);
    }

    private boolean executeKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        // Only ACTION_DOWN is handled. The matching ACTION_UP passes to the superclass, so each
        // press acts once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return doDirectRun(View.FOCUS_RIGHT);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return doDirectRun(View.FOCUS_LEFT);
            case KeyEvent.KEYCODE_BACK:
                return handleDpadBack();
            // 车机控车键：跳转到详情区域
            case 742:
                return jumpToContent();
            // 车机控车键：跳转到导航栏
            case 741:
                return jumpToNavigationViewDirect();
            default:
                break;
        }
        return false;
    }

    /**
     * findFocus returns the deepest focused view inside the list, and findContainingItemView maps
     * it up to the tag item that holds it. The result is empty when no tag has focus.
     */
    private Optional<View> getRecyclerItemFocus() {
        if (labelTags == null || flexboxLayoutManager == null) {
            return Optional.empty();
        }

        View focusedChild = labelTags.findFocus() == null
                ? null
                : flexboxLayoutManager.findContainingItemView(labelTags.findFocus());

        return Optional.ofNullable(focusedChild);
    }

    private int getRecyclerItemFocusPosition() {
        if (labelTags == null || flexboxLayoutManager == null) {
            return -1;
        }

        View focusedChild = labelTags.findFocus() == null
            ? null
            : flexboxLayoutManager.findContainingItemView(labelTags.findFocus());
        if (focusedChild == null) {
            return -1;
        }

        return flexboxLayoutManager.getPosition(focusedChild);
    }

    /**
     * 执行控车键点击事件
     *
     * @param direction 控车键方向
     * @return 是否拦截事件
     */
    private boolean doDirectRun(int direction) {
        // This is null when there is no activity or nothing has focus, and then neither special
        // case below applies.
        View currentFocus = getActivityOpt().map(Activity::getCurrentFocus).orElse(null);
        // Pressing right while any ImageView has focus, which includes the back icon, moves focus
        // into the tag list.
        if (currentFocus instanceof ImageView && direction == View.FOCUS_RIGHT) {
            currentFocus.clearFocus();
            Optional.ofNullable(labelTags).ifPresent(View::requestFocus);
            return true;
        }

        // Pressing left on a focused ConstraintLayout with no laid-out left neighbour hands focus
        // to the back icon through SwapFocusConsumer. For example, from position 0,
        // findViewByPosition(-1) gives null, so the back icon gets focus.
        if (currentFocus instanceof ConstraintLayout && direction == View.FOCUS_LEFT) {
            Optional<View> nextFocus = findNextFocus(currentFocus, direction);
            if (!nextFocus.isPresent()) {
                Optional.ofNullable(ivBack).ifPresent(new SwapFocusConsumer(currentFocus));
                return true;
            }
        }

        // Otherwise focus moves between tags. When a neighbour exists, RequestFocusFunction's
        // result is returned. Without one, right is consumed and left is not, so from the last of
        // 3 tags, position 3 is missing and right returns true. When no tag has focus, the result
        // is false.
        Optional<View> itemFocus = getRecyclerItemFocus();
        return itemFocus.map(
            item -> findNextFocus(item, direction).map(RequestFocusFunction.INSTANCE)
                .orElse(direction != View.FOCUS_LEFT)).orElse(false);
    }

    /**
     * 控车键跳转到导航栏
     *
     * @return 是否拦截事件
     */
    private boolean jumpToNavigationViewDirect() {
        // The key counts as consumed only when the back icon exists and actually takes focus.
        return ivBack != null && ivBack.requestFocus();
    }

    /**
     * 控车键跳转到详情区域
     *
     * @return 是否拦截事件
     */
    private boolean jumpToContent() {
        // When FocusedIdChecker fails or there is no activity, the key is not consumed. When it
        // passes but there is no scroll view, the key is consumed without any focus move.
        boolean isFocus = getActivityOpt().map(FocusedIdChecker.INSTANCE).orElse(false);
        if (!isFocus || scrollView == null) {
            return isFocus;
        }
        return scrollView.requestFocus();
    }

    private Optional<View> findNextFocus(View focusView, int direction) {
        if (flexboxLayoutManager == null) {
            return Optional.empty();
        }

        // The result is empty when the view is not inside a tag item.
        View item = focusView == null ? null : flexboxLayoutManager.findContainingItemView(focusView);
        if (item == null) {
            return Optional.empty();
        }

        // Neighbours are found by adapter position plus or minus one, which follows the row-wrap
        // order across line breaks. findViewByPosition gives null for a position that is not laid
        // out, such as -1 or one past the end.
        int position = flexboxLayoutManager.getPosition(item);
        switch (direction) {
            case View.FOCUS_RIGHT:
                return Optional.ofNullable(flexboxLayoutManager.findViewByPosition(position + INDEX_CONST_ONE));
            case View.FOCUS_LEFT:
                return Optional.ofNullable(flexboxLayoutManager.findViewByPosition(position - INDEX_CONST_ONE));
            default:
                break;
        }
        return Optional.empty();
    }

    private boolean handleDpadBack() {
        handleBackPressed();
        return true;
    }

    private void handleBackPressed() {
        // When the host detail activity reports isFromOnGoing, the index page is opened with
        // source "18" before the activity finishes.
        boolean onGoing = getDetailActivityOpt().map(DraleRiaDetailActivity::isFromOnGoing).orElse(false);
        if (onGoing) {
            Postcard indexLauncher = ARouter.getInstance().build("/draleria/activity/index");
            RouteBuilder.Builder builder = RouteBuilder.builder();
            builder.setFlag(false);
            builder.setSource("18");
            indexLauncher.withObject("jumpBundle", builder.build()).navigation(getContext());
        }
        // The delayed finish is posted on the back icon, so without one the activity stays open.
        if (ivBack == null) {
            return;
        }
        // The activity is finished after BACK_POST_DELAYED_TIME, which is 400 ms, but only if it
        // is still attached then.
        ivBack.postDelayed(() -> getActivityOpt().ifPresent(Activity::finish),
                BACK_POST_DELAYED_TIME);
    }

    private Optional<DraleRiaDetailActivity> getDetailActivityOpt() {
        // getActivity can be null. The predicate runs before the cast, so any other host gives an
        // empty result instead of an exception.
        return Optional.ofNullable(getActivity())
            .filter(DetailActivityPredicate.INSTANCE)
            .map(CastToVoiceDetailActivity.INSTANCE);
    }

    /**
     * 判断是否没有可展示的语音标签
     *
     * @return 没有语音标签时返回true
     */
    private boolean isVoiceTagsIsEmpty() {
        // Used by onVisible to decide whether to focus the tags. It repeats loadData's checks but
        // filters with IsNonBlankStringPredicate.
        if (data == null) {
            return true;
        }

        List<String> detailDescription = data.getDetailDescription();
        if (CommonUtils.isCollectionEmpty(detailDescription)) {
            return true;
        }
        List<String> voices = detailDescription.stream()
            .filter(IsNonBlankStringPredicate.INSTANCE)
            .collect(Collectors.toList());
        return CommonUtils.isCollectionEmpty(voices);
    }
}
