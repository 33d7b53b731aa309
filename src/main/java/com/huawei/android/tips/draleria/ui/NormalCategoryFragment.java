/*
 * Shows one group's cards in a grid and opens the detail page when a card is tapped. The cards and
 * screen info come in through the constructor, with an empty card list or a null screen info
 * replaced by defaults. initView finds the RecyclerView, sets the column count from the layout
 * orientation, and then attaches the adapter together with the click handler. onVisible posts a
 * short delayed focus step for key navigation, and onItemClick reports a click event before
 * routing to the detail page.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import app.util.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.router.RouteBuilder;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.adapter.NormalCategoryAdapter;
import com.huawei.android.tips.draleria.convert.CardToDetailPageConverter;
import com.huawei.android.tips.draleria.model.DraleRiaCardModel;
import com.huawei.android.tips.draleria.model.DraleRiaGroupModel;
import com.huawei.android.tips.draleria.model.ScreenInfo;
import com.huawei.android.tips.draleria.ui.widget.DraleRiaIndexGridRecyclerView;
import com.huawei.android.tips.draleria.ui.widget.SpaceDecoration;
import com.huawei.uikit.car.hwscrollbarview.widget.HwScrollbarView;
import com.huawei.uikit.hwscrollbarview.widget.HwScrollbarHelper;

import java.util.List;

/**
 * HiCar驾车百科页一级、三级界面Fragment
 */
public class NormalCategoryFragment extends BaseDraleRiaFragment<BaseViewModel> {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Delay in milliseconds before onVisible checks where focus is.
     */
    private static final int ONVISIBLE_DELAYED_TIME = 25;
    private static final int IMAGE_COUNT_HORIZONTAL = 4;
    private static final int IMAGE_COUNT_VERTICAL = 3;

    /**
     * This starts at 4, but setRecyclerViewOrientation overwrites it before setAdapter passes it
     * to the adapter.
     */
    private int spanCount = IMAGE_COUNT_HORIZONTAL;
    private boolean isScreenHorizontal = false;
    /**
     * Stays null when the no-argument constructor is used. screenInfo also stays null in that
     * case.
     */
    private List<DraleRiaCardModel> draleRiaCardModelList;
    private NormalCategoryAdapter normalCategoryAdapter;
    private DraleRiaIndexGridRecyclerView recyclerView;
    private ScreenInfo screenInfo;

    public NormalCategoryFragment() {
        super();
    }

    /**
     * 构造函数
     *
     * @param draleRiaGroupModel 数据类
     * @param screenInfo 屏幕信息
     */
    public NormalCategoryFragment(@NonNull DraleRiaGroupModel draleRiaGroupModel, ScreenInfo screenInfo) {
        super();
        // An empty card list is swapped for a new list, so this constructor always leaves a
        // non-null list.
        draleRiaCardModelList = CommonUtils.isCollectionEmpty(draleRiaGroupModel.getCards())
                ? CommonUtils.newArrayList() : draleRiaGroupModel.getCards();
        // A null screen info is replaced by a default ScreenInfo, so the adapter always gets a
        // non-null value from this path.
        this.screenInfo = (screenInfo == null) ? new ScreenInfo() : screenInfo;
    }

    @Override
    protected Class<BaseViewModel> bindViewModel() {
        return BaseViewModel.class;
    }

    @Override
    protected int contentViewResId() {
        return R.layout.fragment_draleria_normal_style;
    }

    @Override
    protected void observeLiveData(@NonNull BaseViewModel viewModel) {
    }

    /**
     * Returns 4 columns for the horizontal layout style and 3 otherwise.
     */
    private int getNormalSpanCount() {
        boolean isHorizontal = DraleRiaScreenAdapterHelper.isLayoutStyleHorizontal(getContext());
        return isHorizontal ? IMAGE_COUNT_HORIZONTAL : IMAGE_COUNT_VERTICAL;
    }

    /**
     * The host activity goes through IsIndexActivityPredicate before it is cast. Any other host,
     * or no activity at all, gives 0L instead of a ClassCastException.
     */
    private long getUpdateTime() {
        return getBaseActivity().filter(IsIndexActivityPredicate.INSTANCE)
            .map(CastToIndexActivity.INSTANCE)
            .map(DraleRiaIndexActivity::getUpdateTime)
            .orElse(0L);
    }

    private void initRecyclerView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.rv_recycle);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        HwScrollbarView scrollbarView = view.findViewById(R.id.scrollbarView);
        // Links the car scrollbar to the grid so the scrollbar follows the list's scroll position.
        HwScrollbarHelper.bindRecyclerView(recyclerView, scrollbarView);
    }

    @Override
    protected void initView(@NonNull View view) {
        // The order here matters. Both later calls need recyclerView, and setAdapter has to run
        // after spanCount is set from the orientation.
        initRecyclerView(view);
        setRecyclerViewOrientation();
        setAdapter();
    }

    @Override
    protected void onInVisible() {
    }

    private void setAdapter() {
        normalCategoryAdapter = new NormalCategoryAdapter(this, spanCount, screenInfo);
        recyclerView.setAdapter(normalCategoryAdapter);
        // The adapter keeps its initial empty state when there are no cards.
        if (!CommonUtils.isCollectionEmpty(draleRiaCardModelList)) {
            normalCategoryAdapter.setNewData(draleRiaCardModelList);
        }
        normalCategoryAdapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void onVisible() {
        // There is nothing to focus when there are no cards or when the view has not been created
        // yet.
        if (CommonUtils.isCollectionEmpty(draleRiaCardModelList)) {
            return;
        }
        if (recyclerView == null) {
            return;
        }

        // 设置输入TV焦点
        recyclerView.postDelayed(() -> getActivityOpt().ifPresent(activity -> {
            View activityFocus = activity.getCurrentFocus();
            if (activityFocus == null) {
                recyclerView.requestFocus();
            } else {
                activityFocus.invalidate();
            }
        }), ONVISIBLE_DELAYED_TIME);
    }

    /**
     * 设置卡片点击事件
     *
     * @param adapter 卡片适配器
     * @param view 卡片所在view
     * @param position 卡片所在view的索引
     */
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Anything that is not a DraleRiaCardModel, including null, is ignored.
        Object object = adapter.getItem(position);
        if (!(object instanceof DraleRiaCardModel)) {
            return;
        }
        DraleRiaCardModel itemData = (DraleRiaCardModel) object;
        String funId = itemData.getFunNum();
        // 埋点
        if (!StringUtils.isEmpty(funId)) {
            BdEventBuilder clickEvent = BdEventFactory.create(BdEventType.DRALERIA_CLICK_HOME_CARD);
            clickEvent.setId(funId);
            clickEvent.report();
        }

        Postcard cardLauncher = ARouter.getInstance().build("/draleria/activity/detail");
        RouteBuilder.Builder builder = RouteBuilder.builder();
        builder.setSource("12");
        // The card is converted into a detail page model that carries the host's update time. That
        // time is 0 when the host is not the index activity.
        builder.putObject("str_page_model", new CardToDetailPageConverter(getUpdateTime()).apply(itemData));
        // The route data is packed into the "jumpBundle" object, and the detail route is started
        // with this fragment's context.
        cardLauncher.withObject("jumpBundle", builder.build()).navigation(getContext());
    }

    private void setRecyclerViewOrientation() {
        spanCount = getNormalSpanCount();
        // This applies the same orientation test that getNormalSpanCount already used, so
        // spanCount and the width choice always agree.
        isScreenHorizontal = DraleRiaScreenAdapterHelper.isLayoutStyleHorizontal(getContext());
        SpaceDecoration spaceDecoration = new SpaceDecoration(getContext(), spanCount);
        recyclerView.addItemDecoration(spaceDecoration);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recyclerView.setSpanCount(spanCount);
        // The horizontal style uses the max content width and the vertical style uses the min
        // width. Half the gutter is then subtracted, and the result is passed as both arguments to
        // setHorizontalSpacing. For example, a 120px width with a 12px half gutter gives 108.
        int width = isScreenHorizontal
                ? getResources().getDimensionPixelSize(R.dimen.draleria_content_max_width)
                : getResources().getDimensionPixelSize(R.dimen.draleria_content_min_width);
        int decorationSize = spaceDecoration.getHalfGutter();
        width -= decorationSize;
        StringUtils.setHorizontalSpacing(recyclerView, width, width);
    }
}
