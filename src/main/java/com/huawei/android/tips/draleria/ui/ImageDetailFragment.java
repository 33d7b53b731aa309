/*
 * Shows one DraleRia detail item (a title, a description, an image loaded with Glide and an
 * optional button that launches an app) and steers focus for key-driven car input. create() puts
 * the model into the arguments as JSON, onAttach() parses it back, and contentViewResId() picks a
 * horizontal or vertical layout. initView() binds views and registers the network and package
 * listeners. loadData() then fills the content or shows a no-network panel. Key events go to
 * dispatchKeyEvent(), which hands each direction to helpers that move focus, scroll the text or
 * ask DraleRiaDetailActivity to page, and the update*FocusInfo methods rebuild the next-focus
 * chains after content or network state changes.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.PackageUtils;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.indicator.DraleRiaPageIndicator;
import com.huawei.android.tips.draleria.model.DraleRiaDetailModel;
import com.huawei.android.tips.draleria.ui.widget.IconTextView;
import com.huawei.android.tips.draleria.ui.widget.MenuToolbarCar;
import com.huawei.android.tips.draleria.ui.widget.MultiScrollView;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * DraleRia 图片详情页 Fragment
 */
public class ImageDetailFragment extends BaseDraleRiaFragment<BaseViewModel> {
    /**
     * 初始默认值
     */
    public static final int INITIAL_VALUE = 0;
    private MenuToolbarCar toolbar;
    private ImageView ivBack;
    private IconTextView tvMainTitle;
    private IconTextView tvContentDesc;
    private ViewGroup llExperience;
    private TextView tvExperience;
    private ViewGroup llNoNet;
    private ImageView ivDetail;
    private ViewGroup textContainer;
    /**
     * Set only in onAttach from the JSON argument; it stays null when create() received a null
     * model, and then loadData() does nothing.
     */
    private DraleRiaDetailModel data;
    /**
     * Both are filled by loadData() on the connected path; intentPackageName is "" when the intent
     * cannot be parsed, so package events for real package names never match it.
     */
    private String forwardIntent;
    private String intentPackageName;
    private ConstraintLayout constraintLayout;
    private MultiScrollView scrollView;
    private MultiScrollView normalScrollView;
    private CardView cardView;
    private String featureTitle = "";
    /**
     * Written by contentViewResId() and read by adaptScreen(), handleIndicatorDirectionKey() and
     * updateFocusInfo(), which rely on the layout choice having been made first.
     */
    private boolean isHorizontalStyle;
    /**
     * Reacts only to events for the package the forward intent targets: ADDED re-runs
     * setupExperienceBtn(), and every other state hides the experience button.
     */
    private Consumer<PackageUtils.PackageEvent> packageEventCallback = event -> {
        if (event == null) {
            return;
        }
        if (!StringUtils.isEqual(event.getPackageName(), intentPackageName)) {
            return;
        }
        if (event.getState() == PackageUtils.PackageEvent.State.ADDED) {
            setupExperienceBtn();
        } else {
            StringUtils.setVisible(llExperience, false);
        }
    };
    /**
     * Reloads only when the network has changed, is now validated and the no-network panel is
     * showing, so a change while content is already displayed causes no reload.
     */
    private NetUtils.OnNetworkChangeListener networkChangeListener = (isValidated, type, hasChange) -> {
        if (hasChange && isValidated) {
            if (llNoNet != null && llNoNet.getVisibility() == View.VISIBLE) {
                hideNoNet();
                loadData();
            }
        }
    };

    /**
     * 适配大屏场景
     */
    private void adaptScreen() {
        // The horizontal layout keeps its own widths, so only the vertical image layout has its
        // scroll view width constrained.
        if (isHorizontalStyle) {
            return;
        }
        CommonUtils.createColumnSystem(getContext()).ifPresent(column -> {
            int columnCount = column.getTotalColumnCount();
            // Half the columns plus three, e.g. 8 total columns gives (8 >> 1) + 3 = 7 columns of
            // width; 12 columns gives 9.
            int width = (int) column.getColumnWidth((columnCount >> 1) + 3); // 2 等份加上3列
            DraleRiaScreenAdapterHelper.constrainWidth(R.layout.draleria_fragment_image_detail, R.id.scroll_view,
                    constraintLayout, width);
        });
    }

    /**
     * Has a side effect as well as returning the layout: it records the chosen style in
     * isHorizontalStyle.
     */
    @Override
    protected int contentViewResId() {
        if (DraleRiaScreenAdapterHelper.isLayoutStyleHorizontal(getContext())) {
            isHorizontalStyle = true;
            return R.layout.draleria_fragment_normal_detail;
        }
        isHorizontalStyle = false;
        return R.layout.draleria_fragment_image_detail;
    }

    /**
     * 创建 ImageDetailFragment
     *
     * @param draleRiaDetail 详情数据
     * @param featureTitle 设置标题
     * @param funNum 埋点功能模块
     * @return BaseFragment
     */
    public static BaseFragment<? extends BaseViewModel> create(DraleRiaDetailModel draleRiaDetail, String featureTitle,
        String funNum) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        // With a null model no arguments are set, so onAttach returns early and the fragment shows
        // nothing.
        if (draleRiaDetail == null) {
            return fragment;
        }
        Bundle args = new Bundle();
        // The model is passed as a JSON string and parsed again in onAttach.
        args.putString("str_detail_model", JsonUtils.toJson(draleRiaDetail));
        args.putString("str_feature_title", featureTitle);
        args.putString("str_funNum", funNum);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes the package listener added in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageUtils.unregisterListener(packageEventCallback);
    }

    /**
     * Every ACTION_DOWN key except those the helpers decline is consumed here; returning false
     * lets the event continue elsewhere.
     */
    @Override
    protected boolean dispatchKeyEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        // Non-down actions are consumed so key-up events do not reach other handlers.
        if (action != KeyEvent.ACTION_DOWN) {
            return true;
        }
        View currentFocus = getActivityOpt().map(Activity::getCurrentFocus).orElse(null);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleDpadBack(currentFocus, event);
            return true;
        }

        // With nothing focused or focus on the gallery, the first key press only places focus on
        // the back button and does not move it.
        if (currentFocus == null || currentFocus.getId() == R.id.gallery) {
            processInitFocus();
            return true;
        }
        // 741~744 为车机专用按键码
        switch (event.getKeyCode()) {
            case 744:
                return handleCarrockerRight(currentFocus, event);
            case 743:
                return handleCarrockerLeft(currentFocus, event);
            case 741:
                return handledFocusSearch(currentFocus, View.FOCUS_UP, event);
            case 742:
                return handledFocusSearch(currentFocus, View.FOCUS_DOWN, event);
            case KeyEvent.KEYCODE_DPAD_UP:
                return handledFocusSearch(currentFocus, View.FOCUS_UP, event);
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return handledFocusSearch(currentFocus, View.FOCUS_DOWN, event);
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return handledFocusSearch(currentFocus, View.FOCUS_LEFT, event);
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handledFocusSearch(currentFocus, View.FOCUS_RIGHT, event);
            default:
                return true;
        }
    }

    /**
     * An indicator with its hot zone visible gets the raw key; otherwise only left/up leave the
     * indicator, and right/down are consumed without moving focus.
     */
    private boolean handledFocusSearch(@NonNull View currentFocus, int direction, KeyEvent event) {
        if (currentFocus instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) currentFocus;
            if (pageIndicator.getHotZoneVisible()) {
                pageIndicator.onKeyDown(event.getKeyCode(), event);
                return true;
            } else {
                handleIndicatorDirectionKey(direction);
                return true;
            }
        }

        // Left/right on a text container scroll it before focus may leave; once it reaches the top
        // or bottom the normal focus search runs.
        if (handleNormalScrollViewKeyEvent(currentFocus, event)) {
            return true;
        } else {
            View nextFocus = currentFocus.focusSearch(direction);
            if (nextFocus == null) {
                // No view in that direction: the caller returns false and the key is not consumed.
                return false;
            }
            DeviceUtils3.requestViewFocus(nextFocus);
        }
        return true;
    }

    /**
     * Maps left to a synthetic DPAD_UP while not at the top, and right to DPAD_DOWN while not at
     * the bottom; a focused view other than the two text containers yields false.
     */
    private boolean handleNormalScrollViewKeyEvent(@NonNull View currentFocus, KeyEvent event) {
        MultiScrollView scrollView = null;
        if (currentFocus.getId() == R.id.normal_text_container) {
            scrollView = this.normalScrollView;
        }
        if (currentFocus.getId() == R.id.text_container) {
            scrollView = this.scrollView;
        }
        int keyCode = event.getKeyCode();
        if (scrollView == null) {
            return false;
        }
        if (!scrollView.isScrollTop() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            scrollView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            return true;
        } else if (!scrollView.isScrollBottom() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            scrollView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Back either goes to a hot-zone indicator or closes the page; the boolean result is not read
     * by dispatchKeyEvent.
     */
    private boolean handleDpadBack(View currentFocus, @NonNull KeyEvent event) {
        if (currentFocus instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) currentFocus;
            if (pageIndicator.getHotZoneVisible()) {
                pageIndicator.onKeyDown(event.getKeyCode(), event);
                return true;
            }
        }
        handleBackPressed();
        return true;
    }

    private void handleBackPressed() {
        // A detail opened from an ongoing entry first opens the DraleRia index before finishing, so
        // back does not leave an empty task.
        boolean isFromOnGoing = getDetailActivityOpt().map(DraleRiaDetailActivity::isFromOnGoing).orElse(false);
        if (isFromOnGoing) {
            RouteBuilder.Builder jump = RouteBuilder.builder();
            jump.setOnGoing(false);
            jump.setFunNum("18");
            ARouter.getInstance()
                .build("/draleria/activity/index")
                .withObject("jumpBundle", jump.build())
                .navigation(getContext());
        }
        // The activity finishes in both cases, after the index route when it applies.
        getActivityOpt().ifPresent(Activity::finish);
    }

    /**
     * Tries to page the activity's view pager back first; when that fails (no previous page or a
     * different host activity), focus moves from the experience button to the back button.
     */
    private boolean handleCarrockerLeft(@NonNull View currentFocus, @NonNull KeyEvent event) {
        if (currentFocus instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) currentFocus;
            if (pageIndicator.getHotZoneVisible()) {
                pageIndicator.onKeyDown(event.getKeyCode(), event);
                return true;
            }
        }
        boolean viewpagerPrePage = getDetailActivityOpt().map(DraleRiaDetailActivity::viewpagerPrePage).orElse(false);
        if (!viewpagerPrePage) {
            if (currentFocus.getId() == R.id.llExperience) {
                DeviceUtils3.requestViewFocus(ivBack);
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mirror of handleCarrockerLeft: paging forward wins, otherwise focus moves from the back
     * button to the experience button.
     */
    private boolean handleCarrockerRight(@NonNull View currentFocus, @NonNull KeyEvent event) {
        if (currentFocus instanceof DraleRiaPageIndicator) {
            DraleRiaPageIndicator pageIndicator = (DraleRiaPageIndicator) currentFocus;
            if (pageIndicator.getHotZoneVisible()) {
                pageIndicator.onKeyDown(event.getKeyCode(), event);
                return true;
            }
        }
        boolean viewpagerNextPage = getDetailActivityOpt().map(DraleRiaDetailActivity::viewpagerNextPage).orElse(
            false
        );
        if (!viewpagerNextPage) {
            if (currentFocus.getId() == R.id.image_back) {
                DeviceUtils3.requestViewFocus(llExperience);
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Right and down do nothing here, so focus stays on the indicator for those keys.
     */
    private void handleIndicatorDirectionKey(int direction) {
        if (direction == View.FOCUS_LEFT || direction == View.FOCUS_UP) {
            // 横竖屏任务适配
            if (isHorizontalStyle) {
                handleHorizontalIndicator();
            } else {
                handleVerticalIndicator();
            }
        }
    }

    /**
     * While the no-network panel is up the text is hidden, so the back button is the target.
     */
    private void handleVerticalIndicator() {
        if (llNoNet != null && llNoNet.getVisibility() == View.VISIBLE) {
            DeviceUtils3.requestViewFocus(ivBack);
        } else {
            DeviceUtils3.requestViewFocus(textContainer);
        }
    }

    /**
     * Picks the first available target in order: the scrollable text, then the visible experience
     * button, then the back button.
     */
    private void handleHorizontalIndicator() {
        if (normalScrollView.canScroll()) {
            DeviceUtils3.requestViewFocus(normalScrollView);
        } else if (llExperience != null && llExperience.getVisibility() == View.VISIBLE) {
            DeviceUtils3.requestViewFocus(llExperience);
        } else {
            DeviceUtils3.requestViewFocus(ivBack);
        }
    }

    /**
     * Acts only while the inherited currentFocusView is null and focus is not already on the
     * indicator; the request is posted so it runs after the current layout pass.
     */
    private void processInitFocus() {
        if (currentFocusView == null && ivBack != null) {
            getActivityOpt().ifPresent(activity -> {
                View currentFocus = activity.getCurrentFocus();
                if (currentFocus == null || currentFocus.getId() != R.id.indicator
                ) {
                    ivBack.post(() -> {
                        DraleRiaThemeUtils.setTipsFocusHighlight(ivBack, false,
                            this.getResources().getDimensionPixelSize( R.dimen.draleria_ic_back_radius));
                        DeviceUtils3.requestViewFocus(ivBack);
                    });
                }
            });
        }
    }

    /**
     * Empty when the fragment is detached or hosted by another activity, which makes callers fall
     * back to false.
     */
    private Optional<DraleRiaDetailActivity> getDetailActivityOpt() {
        return Optional.ofNullable(getActivity())
            .filter(activity -> activity instanceof DraleRiaDetailActivity)
            .map(activity -> (DraleRiaDetailActivity) activity);
    }

    /**
     * initScrollBarView must run after tvMainTitle is bound because it reads that view's context,
     * and adaptScreen needs constraintLayout.
     */
    @Override
    protected void initView(@NonNull View view) {
        constraintLayout = view.findViewById(R.id.feature_container);
        toolbar = view.findViewById(R.id.toolbar_Ll);
        // The title comes from featureTitle, which onAttach has already read from the arguments.
        Optional.ofNullable(toolbar.getIvTitle()).ifPresent(ivTitle -> {
            ivTitle.setAutoTextInfo(30, 1, 1);
            ivTitle.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            ivTitle.setText(featureTitle);
        });
        ivBack = toolbar.getIvBack();
        if (ivBack != null) {
            ivBack.setImageResource(R.drawable.ic_detail_icon_back);
            ivBack.setBackgroundResource(R.drawable.task_bottom_movement);
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(v -> handleBackPressed());
            ivBack.setFocusable(true);
            // These links are only the defaults; loadData and the no-network path rewrite them
            // through updateFocusInfo and showNoNet.
            ivBack.setNextFocusDownId(R.id.indicator);
            ivBack.setNextFocusRightId(R.id.llExperience);
        }
        tvMainTitle = view.findViewById(R.id.nw_tv_main_title);
        tvContentDesc = view.findViewById(R.id.nw_tv_content_desc);

        llExperience = view.findViewById(R.id.llExperience);
        tvExperience = view.findViewById(R.id.tvExperience);
        tvExperience.setText(AppContext.getContext().getString(
                R.string.experience_short_btn_title)
        );
        llExperience.setNextFocusDownId(R.id.indicator);
        llExperience.setNextFocusRightId(R.id.indicator);

        llNoNet = view.findViewById(R.id.llNoNet);
        ivDetail = view.findViewById(R.id.app_icon);
        textContainer = view.findViewById(R.id.text_container);
        cardView = view.findViewById(R.id.image_container);
        // Posted so the corner radius is applied once the card is attached.
        cardView.post(this::updateCardCorners);
        initScrollBarView(view);
        adaptScreen();
        // The package callback is removed in onDestroy; the network listener is registered against
        // this fragment.
        NetUtils.registerNetworkListener(this, networkChangeListener);
        PackageUtils.registerListener(packageEventCallback);
        DraleRiaThemeUtils.setTipsFocusHighlight(ivBack, false,
            this.getResources().getDimensionPixelSize(
                R.dimen.draleria_ic_back_radius));
        DraleRiaThemeUtils.setTipsFocusHighlight(llExperience, false,
            llExperience.getContext().getResources().getDimensionPixelSize(
                R.dimen.draleria_card_ll_btn_radius));
    }

    /**
     * The card uses twice the device card radius, e.g. a 12 px device radius gives 24 px corners.
     */
    public void updateCardCorners() {
        int cornerRadius = DeviceUtils3.getCardCornerRadius(getContext()) << 1;
        StringUtils.setCardCornerRadius(cardView, cornerRadius, cornerRadius);
    }

    /**
     * Each scroll view found in the inflated layout is handed to its own binder together with the
     * shared HwScrollbarView.
     */
    private void initScrollBarView(View view) {
        if (view == null) {
            return;
        }
        scrollView = view.findViewById(R.id.scroll_view);

        normalScrollView = view.findViewById(R.id.normal_text_container);
        DraleRiaThemeUtils.setTipsFocusHighlight(normalScrollView, true,
                tvMainTitle.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.draleria_scroll_view_radius));

        HwScrollbarView scrollbarView = view.findViewById(R.id.hwScrollbarView);
        Optional.ofNullable(scrollView).ifPresent(
            new BindImageScrollConsumer(scrollbarView));
        Optional.ofNullable(normalScrollView).ifPresent(new ScrollbarBinder(scrollbarView));
    }

    /**
     * Each time the page becomes visible, focus goes to the back button if nothing else holds it.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        processInitFocus();
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel model) {
        
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // A string that fails to parse leaves data unchanged, so the page then behaves as if no
        // model was given.
        JsonUtils.fromJson(arguments.getString("str_detail_model"), DraleRiaDetailModel.class).ifPresent(draleriaDetailModel -> data = draleriaDetailModel);
        featureTitle = arguments.getString("str_feature_title");
    }

    /**
     * With no connection it returns before forwardIntent is set, so the experience button stays
     * unset until a validated network triggers loadData again.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (data == null) {
            return;
        }
        if (!NetUtils.isNetworkConnected(getContext())) {
            showNoNet();
            return;
        }
        Optional.ofNullable(tvMainTitle).ifPresent(mainTitle -> mainTitle.setIconText(data.getDetailTitle()));
        Optional.ofNullable(tvContentDesc).ifPresent(contentDesc -> {
            contentDesc.setData(data.getDetailDescription());
            // Posted so the focus chain is built after the description is laid out, since it
            // depends on whether the text can scroll.
            contentDesc.post(this::updateFocusInfo);
        });

        Glide.with(this)
            .load(data.getDetailResourceUrl())
            .error(DraleRiaScreenAdapterHelper.getDraleRiaThemeErrorImage(getContext()))
            .placeholder(DraleRiaScreenAdapterHelper.getDraleRiaThemePlaceHolderImage(
                getContext()))
            .into(ivDetail);
        forwardIntent = data.getForwardIntent();
        // The package name is what packageEventCallback matches against, so the button can react
        // to installs and removals.
        intentPackageName = DeviceUtils3.parseAppIntent(getContext(), forwardIntent).map(DeviceUtils3::getPackageName).orElse("");
        setupExperienceBtn();
    }

    /**
     * Only shows and wires the button when the forward intent parses; it never hides it, which is
     * left to packageEventCallback.
     */
    private void setupExperienceBtn() {
        DeviceUtils3.parseAppIntent(getContext(), forwardIntent)
            .filter(ignore -> llExperience != null)
            .ifPresent(intent -> {
                llExperience.setVisibility(View.VISIBLE);
                llExperience.setOnClickListener(view -> {
                    DeviceUtils3.startActivity(getContext(), intent);
                    CommonUtils.reportExperienceEvent(data.getDetailId(), intent.getPackage());
                });
            });
    }

    /**
     * Dispatches to the focus chain for the layout chosen in contentViewResId.
     */
    private void updateFocusInfo() {
        if (isHorizontalStyle) {
            updateHorizontalFocusInfo();
        } else {
            updateVerticalFocusInfo();
        }
    }

    /**
     * Hides the image card and text, then posts the focus setup to the back button so it runs
     * after the visibility change.
     */
    private void showNoNet() {
        Optional.ofNullable(llNoNet).ifPresent(ShowGroupConsumer.INSTANCE);

        StringUtils.setVisible(cardView, false);
        StringUtils.setVisible(textContainer, false);
        if (ivBack == null)  {
            return;
        }
        ivBack.post(() -> {
            boolean indicatorShow = getDetailActivityOpt().map(DraleRiaDetailActivity::isIndicatorShow).orElse(false);
            // Without an indicator both links point back at ivBack, so right and down keep focus
            // on the back button.
            ivBack.setNextFocusRightId(indicatorShow ? R.id.indicator : R.id.image_back);
            ivBack.setNextFocusDownId(indicatorShow ? R.id.indicator : R.id.image_back);
            // Focus is taken only when the page is visible, so a hidden page does not steal focus.
            if (isPageVisible) {
                DraleRiaThemeUtils.setTipsFocusHighlight(ivBack, false,
                    ivBack.getContext().getResources().getDimensionPixelSize(R.dimen.draleria_ic_back_radius));
                DeviceUtils3.requestViewFocus(ivBack);
            }
        });
    }

    /**
     * Undoes showNoNet and then rebuilds the focus chain for the restored views.
     */
    private void hideNoNet() {
        Optional.ofNullable(llNoNet).ifPresent(HideGroupConsumer.INSTANCE);

        StringUtils.setVisible(cardView, true);
        StringUtils.setVisible(textContainer, true);
        updateFocusInfo();
    }

    /**
     * canScroll decides whether the text is a focus stop; when the indicator is hidden, links that
     * would point at it point at the view itself so focus stays put.
     */
    private void updateHorizontalFocusInfo() {
        if (normalScrollView == null) {
            return;
        }
        boolean canScroll = normalScrollView.canScroll();
        boolean indicatorShow = getDetailActivityOpt().map(DraleRiaDetailActivity::isIndicatorShow).orElse(false);

        // Back and experience lead to the text, and the text leads up or left to the experience
        // button and down or right to the indicator.
        if (canScroll) {
            ivBack.setNextFocusDownId(R.id.normal_text_container);
            llExperience.setNextFocusRightId(R.id.normal_text_container);
            llExperience.setNextFocusDownId(R.id.normal_text_container);
            normalScrollView.setFocusable(true);

            normalScrollView.setNextFocusUpId(R.id.llExperience);
            normalScrollView.setNextFocusDownId(indicatorShow ? R.id.indicator : R.id.normal_text_container);
            normalScrollView.setNextFocusLeftId(R.id.llExperience);
            normalScrollView.setNextFocusRightId(indicatorShow ? R.id.indicator : R.id.normal_text_container
            );
        } else {
            // Non-scrollable text is made unfocusable, so focus passes from back and experience
            // straight to the indicator or stays where it is.
            ivBack.setNextFocusDownId(indicatorShow ? R.id.indicator : R.id.image_back);
            normalScrollView.setFocusable(false);
            llExperience.setNextFocusDownId(indicatorShow ? R.id.indicator : R.id.llExperience);
            llExperience.setNextFocusRightId(indicatorShow ? R.id.indicator : R.id.llExperience);
        }
    }

    /**
     * Builds a fixed vertical chain: back or experience go to the image card, and the text
     * container sits between the card and the indicator.
     */
    private void updateVerticalFocusInfo() {
        ivBack.setNextFocusDownId(R.id.image_container);
        textContainer.setFocusable(true);
        DraleRiaThemeUtils.setTipsFocusHighlight(textContainer, false,
            tvMainTitle.getContext().getResources().getDimensionPixelSize(R.dimen.draleria_scroll_view_radius));
        DraleRiaThemeUtils.setTipsFocusHighlight(cardView, false,
            tvMainTitle.getContext().getResources().getDimensionPixelSize(R.dimen.draleria_scroll_view_radius));
        llExperience.setNextFocusDownId(R.id.image_container);
        llExperience.setNextFocusRightId(R.id.image_container);
        textContainer.setNextFocusUpId(R.id.image_container);
        textContainer.setNextFocusDownId(R.id.indicator);
        textContainer.setNextFocusLeftId(R.id.image_container);
        textContainer.setNextFocusRightId(R.id.indicator);
    }
}
