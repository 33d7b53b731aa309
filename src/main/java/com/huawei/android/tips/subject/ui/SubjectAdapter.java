/*
 * Feeds a RecyclerView grid of subject cards from an internal list of SubjectItemModel, followed
 * by one load-more footer. getItemViewType maps each item's normalized show type to a big-image,
 * small-image, list or unknown card. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder sets row and column spacing before filling the views and loading images with
 * Glide. setData replaces the list, addData appends a page, and loadFail and loadAllComplete
 * switch the footer between loading, retry and hidden. List cards host a nested PeopleUseAdapter
 * whose rows are parsed from JSON in the subject's subtitle; the grid layout manager passed in
 * supplies the span count for spacing and refresh ranges.
 */
package com.huawei.android.tips.subject.ui;

import app.util.CommonUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.subject.viewmodel.model.SubjectExperienceItemModel;
import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * Subject列表适配器
 */
public class SubjectAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * 加载更多
     */
    public static final int TYPE_LOAD_MORE = -2;

    /**
     * Subject 无类型
     */
    private static final int TYPE_UN_KNOWN = -1;

    /**
     * 小图
     */
    public static final int TYPE_SMALL_IMAGE = 2;

    /**
     * 大图
     */
    private static final int TYPE_BIG_IMAGE = 1;

    /**
     * 图文列表
     */
    public static final int TYPE_LIST_ITEM = 3;

    /**
     * 加载更多控件
     */
    private static final int LOAD_MORE_FOOTER_COUNT = 1;

    /**
     * 每页数量
     */
    private static final int PAGE_SIZE = 10;

    /**
     * 默认内边距
     */
    private final int defaultPadding;

    /**
     * Spancount
     */
    private static final int SPAN_COUNT_TWO = 2;

    /**
     * 宽度与高度的比例
     */
    private static final float WIDTH_HEIGHT_RATIO = 0.43f;

    /**
     * 默认加载图片动画持续时间
     */
    private static final int GLIDE_IMAGE_IN_DURATION_MILLIS = 500;

    /**
     * Browse counts below this threshold hide the count text, its icon and the separator dot in
     * domainViewHolder; a count of exactly 200 is shown.
     */
    private static final int DIS_VISIBLE_BROWSE_COUNT = 200;

    /**
     * subjectMode集合
     */
    private final List<SubjectItemModel> subjectItemModels = CommonUtils.newArrayList();

    /**
     * 配合gridLayoutManager使用
     */
    private final GridLayoutManager layoutManager;
    private final Context context;
    /**
     * Top margin for cards below the first grid row; it is read from a theme attribute and falls
     * back to 0 when the attribute is missing.
     */
    private final int cardMarginMiddle;

    /**
     * 是否加载失败
     */
    private boolean isLoadFailed = false;

    /**
     * 是否加载完成
     */
    private boolean isAllLoadComplete = false;
    /**
     * The three listeners may stay null; each call site wraps them in Optional, so a null listener
     * just makes the matching click do nothing.
     */
    private OnSubjectItemClickListener onSubjectItemClickListener;
    private OnExperienceClickListener onExperienceClickListener;
    private OnReloadClickListener reloadClickListener;

    /**
     * Both dimensions are resolved once here from the context's theme, so a theme change only
     * takes effect in a new adapter; layoutManager may be null, and getSpanCount then treats the
     * grid as one column.
     */
    SubjectAdapter(Context context, GridLayoutManager layoutManager) {
        this.context = context;
        this.layoutManager = layoutManager;
        cardMarginMiddle = DeviceUtils3.getDimensionOrDefault(
            context, com.huawei.android.tips.R.attr.magic_card_margin_middle, 0);
        defaultPadding = DeviceUtils3.getDimensionOrDefault(
            context, com.huawei.android.tips.R.attr.magic_card_padding, 0);
    }

    /**
     * The checks run in order (message tile, two-line tile, list item) and the first match wins,
     * so a show type matching several predicates gets the earliest type; anything else becomes
     * TYPE_UN_KNOWN.
     */
    private static int onCreateItemType(String showType) {
        if (DeviceUtils3.isMessageTile(showType)) {
            return TYPE_BIG_IMAGE;
        } else if (DeviceUtils3.isTwoLineTile(showType)) {
            return TYPE_SMALL_IMAGE;
        } else if (DeviceUtils3.isListItem(showType)) {
            return TYPE_LIST_ITEM;
        } else {
            return TYPE_UN_KNOWN;
        }
    }

    /**
     * Returns the backing list itself rather than a copy, so a caller that changes it must also
     * send the matching notify calls itself.
     */
    @NonNull
    List<SubjectItemModel> getSubjectItemModels() {
        return subjectItemModels;
    }

    /**
     * Runs once per holder when it is created, so the aging text size is not applied again on
     * every rebind; it is called for every view type, footer included.
     */
    private void handleFitAging(BaseViewHolder holder) {
        if (DeviceUtils3.isFitAgingEnabled()) {
            TextView tvBrowseCount = holder.getView(com.huawei.android.tips.subject.R.id.browse_count_tv);
            TextView tvDomainName = holder.getView(com.huawei.android.tips.subject.R.id.domain_name);
            DeviceUtils3.applyAgingTextSize(tvDomainName);
            DeviceUtils3.applyAgingTextSize(tvBrowseCount);
        }
    }

    /**
     * Fills a small-image card with the title, the cover image and the subtitle as description;
     * the holder background drawable shows both while loading and on error.
     */
    public void loadSmallImage(BaseViewHolder holder, SubjectItemModel subjectItemModel) {
        ((TextView)holder.getView(com.huawei.android.tips.subject.R.id.issue_title_tv))
            .setText(subjectItemModel.getTitle());

        ImageView imageView = holder.getView(com.huawei.android.tips.subject.R.id.issue_nail_iv);
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so the image is decoded at its source
        // size instead of being fitted to the view.
        RequestOptions options = new RequestOptions()
            .error(com.huawei.android.tips.subject.R.drawable.subject_card_holder_bg)
            .placeholder(com.huawei.android.tips.subject.R.drawable.subject_card_holder_bg)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        RequestBuilder<Drawable> request = Glide.with(context)
            .load(subjectItemModel.getImage()).apply(options);
        // The drawable cross-fades in over GLIDE_IMAGE_IN_DURATION_MILLIS (500 ms) instead of
        // replacing the placeholder at once.
        TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(new DrawableCrossFadeFactory.Builder(GLIDE_IMAGE_IN_DURATION_MILLIS).build());
        request.transition(transitionOptions).into(imageView);

        ((TextView)holder.getView(com.huawei.android.tips.subject.R.id.tile_descrip_tv))
            .setText(subjectItemModel.getSubTitle());
    }

    /**
     * Unlike the small card, this sets no error drawable, so a failed load leaves the placeholder
     * and no subtitle is bound.
     */
    public void loadBigImage(BaseViewHolder holder, SubjectItemModel subjectItemModel) {
        ((TextView)holder.getView(com.huawei.android.tips.subject.R.id.issue_title_tv))
            .setText(subjectItemModel.getTitle());

        ImageView imageView = holder.getView(com.huawei.android.tips.subject.R.id.issue_nail_iv);
        // The height adjustment is queued on the image view before the load starts, and it is
        // skipped when the view is not yet attached to a parent.
        adaptBigImage(imageView);
        RequestOptions options = new RequestOptions()
            .placeholder(com.huawei.android.tips.subject.R.drawable.subject_card_holder_bg)
            .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        RequestBuilder<Drawable> request = Glide.with(context)
            .load(subjectItemModel.getImage()).apply(options);
        TransitionOptions<DrawableTransitionOptions, Drawable> transitionOptions = new DrawableTransitionOptions();
        transitionOptions.transition(new DrawableCrossFadeFactory.Builder(GLIDE_IMAGE_IN_DURATION_MILLIS).build());
        request.transition(transitionOptions).into(imageView);
    }

    /**
     * Appends one page. A null or empty page returns at once, leaving the failure flag and the
     * views as they are.
     */
    void addData(List<SubjectItemModel> incomingData) {
        if (CommonUtils.isCollectionEmpty(incomingData)) {
            return;
        }
        // A page that arrives clears an earlier failure, so the footer shows the loading state on
        // its next bind.
        isLoadFailed = false;

        int originItemCount = subjectItemModels.size();
        subjectItemModels.addAll(incomingData);
        int currentItemCount = subjectItemModels.size();

        int startPosition = originItemCount;
        if (originItemCount >= getSpanCount()) {
            startPosition = originItemCount - getSpanCount();
        }
        // The refresh starts one grid row (getSpanCount items) before the old end, so the
        // previously last row rebinds together with the footer's row, which becomes the first new
        // item; the other new items and the footer are inserted after it. For example, with span
        // 2, 7 existing items and 3 incoming, positions 5 to 7 are refreshed and 8 to 10 inserted.
        // When fewer items exist than one row holds, the refresh starts at the old end.
        notifyItemRangeChanged(startPosition, originItemCount - startPosition + 1);
        notifyItemRangeInserted(originItemCount + 1, currentItemCount - originItemCount);
    }

    /**
     * True when only the footer would be shown, that is when the model list holds no items.
     */
    boolean isEmpty() { return CommonUtils.isCollectionEmpty(subjectItemModels);
    }

    /**
     * 设置新的值
     *
     * @param list list
     */
    public void setData(List<SubjectItemModel> list) {
        // Replaces everything; a null or empty list leaves only the footer. The load-failed and
        // all-loaded flags are not reset here.
        subjectItemModels.clear();
        if (!CommonUtils.isCollectionEmpty(list)) {
            subjectItemModels.addAll(list);
        }
        // A full refresh is needed because the old and new lists share no item ranges to diff.
        notifyDataSetChanged();
    }

    /**
     * Marks the current page load as failed; the full refresh rebinds the footer into its retry
     * state.
     */
    void loadFail() {
        loadFail(true);
    }

    /**
     * Shared by the failure path (true) and the retry tap (false); either way every visible holder
     * rebinds, so the footer switches state.
     */
    private void loadFail(boolean isLoadFailed) {
        this.isLoadFailed = isLoadFailed;
        notifyDataSetChanged();
    }

    /**
     * Once set, the footer stays hidden; no method shown here clears this flag.
     */
    void loadAllComplete() {
        isAllLoadComplete = true;
        notifyDataSetChanged();
    }

    boolean isAllLoadComplete() {
        return isAllLoadComplete;
    }

    /**
     * 创建小图item，大屏使用单独的布局
     *
     * @param parent parent
     * @return holder
     */
    private BaseViewHolder createSubjectSmallImageItem(ViewGroup parent) {
        // Large screens inflate their own small-image layout; both variants are bound by the same
        // loadSmallImage code.
        int layout;
        if (DeviceUtils3.isLargeScreen()) {
            layout = com.huawei.android.tips.subject.R.layout.subject_item_small_image_large;
        } else {
            layout = com.huawei.android.tips.subject.R.layout.subject_item_small_image_common;
        }
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * Falls back to one column when no layout manager was supplied, which keeps the modulo in
     * onBindViewHolder from dividing by zero.
     */
    private int getSpanCount() {
        return Optional.ofNullable(layoutManager)
            .map(GridLayoutManager::getSpanCount)
            .orElse(1);
    }

    @Override
    public int getItemCount() {
        //加1 因为加载更多
        return subjectItemModels.size() + LOAD_MORE_FOOTER_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The last adapter position is always the footer, since getItemCount adds one to the model
        // count; with 5 items position 5 is TYPE_LOAD_MORE.
        if (position == getItemCount() - LOAD_MORE_FOOTER_COUNT) {
            return TYPE_LOAD_MORE;
        }
        // A missing item, a null item or a null show type each leave the Optional empty, so they
        // fall through to TYPE_UN_KNOWN instead of throwing.
        return getItem(position)
            .map(SubjectItemModel::getShowType)
            .map(StringUtils::normalize)
            .map(SubjectAdapter::onCreateItemType)
            .orElse(TYPE_UN_KNOWN);
    }

    /**
     * Out-of-range positions, including the footer index, and null entries both give an empty
     * Optional, so callers never index past the list.
     */
    private Optional<SubjectItemModel> getItem(int position) {
        List<SubjectItemModel> items = getSubjectItemModels();
        if ((position < 0) || (position >= items.size())) {
            return Optional.empty();
        }
        return Optional.ofNullable(items.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch assigns holder exactly once; unknown show types get the default layout, and
        // onBindViewHolder leaves those holders unbound.
        final BaseViewHolder holder;
        int layout;
        switch (viewType) {
            case TYPE_SMALL_IMAGE : {
                holder = createSubjectSmallImageItem(parent);
                break;
            }
            case TYPE_BIG_IMAGE : {
                layout = com.huawei.android.tips.subject.R.layout.subject_item_big_image;
                View view = LayoutInflater.from(context).inflate(layout, parent, false);
                holder = new BaseViewHolder(view);
                break;
            }
            case TYPE_LIST_ITEM : {
                // 列表型 实用技巧
                layout = com.huawei.android.tips.subject.R.layout.subject_item_people_use;
                View view = LayoutInflater.from(context).inflate(layout, parent, false);
                // Only list cards get the PeopleUseViewHolder subclass, which builds its nested
                // list of rows when it is constructed.
                holder = new PeopleUseViewHolder(view);
                break;
            }
            case TYPE_LOAD_MORE : {
                layout = com.huawei.android.tips.subject.R.layout.h_subject_load_more;
                View view = LayoutInflater.from(context).inflate(layout, parent, false);
                holder = new BaseViewHolder(view);
                break;
            }
            default : {
                layout = com.huawei.android.tips.subject.R.layout.subject_item_default;
                View view = LayoutInflater.from(context).inflate(layout, parent, false);
                holder = new BaseViewHolder(view);
                break;
            }
        }
        // Applied for every view type, after the holder is built and before RecyclerView binds it.
        handleFitAging(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The type is computed again from the position instead of being read from the holder, so
        // an item whose type is unknown returns before listeners or spacing are set.
        int type = getItemViewType(position);
        if (type == TYPE_UN_KNOWN) {
            return;
        }
        // 底下 加载更多
        if (position == getItemCount() - LOAD_MORE_FOOTER_COUNT && type == TYPE_LOAD_MORE) {
            bindLoadMoreViewHolder(holder);
            return;
        }
        // The item is looked up again when the click happens, and the click is dropped when no
        // item exists at that position, when interaction is locked, or when no listener is set.
        holder.itemView.setOnClickListener(view -> getItem(position)
                .ifPresent(subject -> {
                    if (!DeviceUtils3.isInteractionLocked()) {
                        Optional.ofNullable(onSubjectItemClickListener)
                            .ifPresent(listener -> listener.onItemClick(holder.itemView, subject));
                    }
                }));

        // 第一行不设置topMargin
        if (position < getSpanCount()) {
            StringUtils.setTopMargin(holder.itemView, 0);
        } else {
            StringUtils.setTopMargin(holder.itemView, cardMarginMiddle);
        }
        // 每行第一列不设置padding
        if (position % getSpanCount() == 0) {
            StringUtils.setHorizontalPadding(holder.itemView, 0, 0);
        } else {
            StringUtils.setHorizontalPadding(holder.itemView, defaultPadding, 0);
        }

        // The spacing above depends only on position; for example, with span 2, position 3 gets
        // the middle top margin and defaultPadding because it is neither in the first row nor in
        // the first column.
        switch (type) {
            case TYPE_BIG_IMAGE : {
                bindBigImageViewHolder(holder, position);
                break;
            }
            case TYPE_LIST_ITEM : {
                // The instanceof check guards the cast in case a holder of another class reaches
                // this branch.
                if (holder instanceof PeopleUseViewHolder) {
                    bindListItemViewHolder((PeopleUseViewHolder)holder, position);
                }
                break;
            }
            case TYPE_SMALL_IMAGE : {
                bindSmallImageViewHolder(holder, position);
                break;
            }
            default : {
                break;
            }
        }
    }

    /**
     * The big and small cards share domainViewHolder for the icon, browse count and domain label;
     * only the image handling differs.
     */
    private void bindBigImageViewHolder(@NonNull BaseViewHolder holder, int position) {
        getItem(position).ifPresent(subject -> {
            loadBigImage(holder, subject);
            domainViewHolder(holder, position);
        });
    }

    /**
     * The title height is adjusted after layout, in a posted task; setting the model rebuilds the
     * nested rows, and the listener is set again on each bind so reused holders report to the
     * adapter's current listener.
     */
    private void bindListItemViewHolder(@NonNull PeopleUseViewHolder holder, int position) {
        getItem(position).ifPresent(subject -> {
            TextView titleTv = holder.getView(com.huawei.android.tips.subject.R.id.list_item_title_tv);
            titleTv.setText(subject.getTitle());
            // The height is read when the posted task runs, after the title has been laid out, not
            // at bind time.
            titleTv.post(() -> adaptTextViewHeight(titleTv, position, titleTv.getHeight()));
            holder.setSubjectModel(subject);
            domainViewHolder(holder, position);
            holder.setOnExperienceClickListener(onExperienceClickListener);
        });
    }

    private void bindSmallImageViewHolder(@NonNull BaseViewHolder holder, int position) {
        getItem(position).ifPresent(subject -> {
            loadSmallImage(holder, subject);
            domainViewHolder(holder, position);
        });
    }

    /**
     * The footer is hidden when everything is loaded or when the whole list fits in one page: 9
     * items give a count of 10 and hide it, while 10 items give 11 and show it.
     */
    private void bindLoadMoreViewHolder(BaseViewHolder holder) {
        // The hidden footer gets a height of 1 instead of being removed, so the adapter's item
        // count stays the same.
        if (isAllLoadComplete || getItemCount() <= PAGE_SIZE) {
            // 隐藏加载更多
            holder.itemView.setVisibility(View.GONE);
            StringUtils.setViewHeight(holder.itemView, 1);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        // bind之后会复用，所以重新设置高度
        StringUtils.setViewHeight(holder.itemView, ViewGroup.LayoutParams.WRAP_CONTENT);

        ProgressBar progressBar = holder.getView(com.huawei.android.tips.subject.R.id.progress_bar);
        TextView textView = holder.getView(com.huawei.android.tips.subject.R.id.loading_text);

        if (isLoadFailed) {
            progressBar.setVisibility(View.GONE);
            textView.setText(com.huawei.android.tips.subject.R.string.load_failed);
            // Tapping the failure text first clears the flag, which rebinds the footer as loading,
            // and then notifies the reload listener if one is set.
            textView.setOnClickListener(view -> {
                loadFail(false);
                Optional.ofNullable(reloadClickListener)
                    .ifPresent(action -> action.onClick(view));
            });
        } else {
            progressBar.setVisibility(View.VISIBLE);
            textView.setText(com.huawei.android.tips.subject.R.string.loading);
            textView.setOnClickListener(null);
        }
    }

    /**
     * Fills the footer row shared by image and list cards: the domain icon, the browse count with
     * its icon and dot, and the domain name.
     */
    private void domainViewHolder(@NonNull BaseViewHolder holder, int position) {
        getItem(position).ifPresent(subject -> {
            //设置一些显示的内容
            ImageView imgDomainIcon = holder.getView(com.huawei.android.tips.subject.R.id.domain_icon_iv);
            // 设置图标，占位图
            RequestOptions options = new RequestOptions()
                .placeholder(com.huawei.android.tips.subject.R.drawable.subject_card_holder_bg)
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // The domain icon uses the same placeholder and original-size decoding as the cover
            // images, but no cross-fade.
            Glide.with(context)
                .load(subject.getDomainIcon())
                .apply(options)
                .into(imgDomainIcon);

            TextView tvBrowseCount = holder.getView(com.huawei.android.tips.subject.R.id.browse_count_tv);
            View icon = holder.getView(com.huawei.android.tips.subject.R.id.browse_count_iv);
            View dot = holder.getView(com.huawei.android.tips.subject.R.id.browse_dot_index);
            int browseCount = subject.getBrowseCount();
            // The count, its icon and the dot are shown or hidden together; for example, 150 hides
            // all three, and 200 or more shows them with the number as text.
            if (browseCount < DIS_VISIBLE_BROWSE_COUNT) {
                icon.setVisibility(View.GONE);
                dot.setVisibility(View.GONE);
                tvBrowseCount.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                dot.setVisibility(View.VISIBLE);
                tvBrowseCount.setVisibility(View.VISIBLE);
                tvBrowseCount.setText(String.valueOf(browseCount));
                // Locale.ENGLISH keeps the digits in the accessibility text in ASCII form,
                // whatever the device language.
                tvBrowseCount.setContentDescription(
                    String.format(Locale.ENGLISH,
                        holder.itemView.getResources().getString(com.huawei.android.tips.subject.R.string.browse_count),
                        browseCount));
            }

            //设置标签文字
            ((TextView)holder.getView(com.huawei.android.tips.subject.R.id.domain_name))
                .setText(String.valueOf(subject.getDomainName()));
        });
    }

    /**
     * The adjuster is posted so it runs after the current layout pass; an image view with no
     * parent is skipped.
     */
    private void adaptBigImage(ImageView imageView) {
        if (imageView.getParent() == null) {
            return;
        }
        imageView.post(new CoverHeightAdjuster(imageView));
    }

    /**
     * Pairs each card with its row neighbour in a two-column grid: even positions look at position
     * + 1 and odd ones at position - 1, so 4 pairs with 5 and 5 with 4.
     */
    private void adaptTextViewHeight(View textView, int position, int height) {
        // 同一行相邻的item存在时，高度取传入高度与当前高度中的较大值
        // 仅处理两列专题的情况
        View sibling = (position % SPAN_COUNT_TWO == 0)
            ? layoutManager.findViewByPosition(position + 1)
            : layoutManager.findViewByPosition(position - 1);

        // The height is changed only while the neighbour is laid out; at the end of a row with no
        // neighbour, the title keeps its own height.
        if (sibling != null && textView != null) {
            StringUtils.setViewHeight(textView, Math.max(height, textView.getHeight()));
        }
    }

    void setOnItemClickListener(OnSubjectItemClickListener onSubjectItemClickListener) {
        this.onSubjectItemClickListener = onSubjectItemClickListener;
    }

    void setOnExperienceClickListener(OnExperienceClickListener listener) {
        this.onExperienceClickListener = listener;
    }

    void setReloadClickListener(OnReloadClickListener listener) {
        this.reloadClickListener = listener;
    }

    /**
     * OnItemClickListener
     */
    public interface OnSubjectItemClickListener {
        /**
         * 点击事件
         *
         * @param view clicked item view
         * @param subject subjectItemModel
         */
        void onItemClick(View view, SubjectItemModel subject);
    }

    /**
     * 实用技巧item项的点击事件
     */
    public interface OnExperienceClickListener {

        /**
         * 单个item接口点击回调
         *
         * @param view view
         * @param parentItem 该list父item的上报详情
         * @param item 具体的子item的上报详情
         */
        void onExperienceClick(View view, SubjectItemModel parentItem, SubjectExperienceItemModel item);
    }

    /**
     * 点击重试图标的点击事件
     */
    interface OnReloadClickListener extends View.OnClickListener {}

    /**
     * 对应图文列表中的使用技巧视图
     */
    static class PeopleUseViewHolder extends BaseViewHolder implements OnItemChildClickListener {
        /**
         * The index of the parent card used by this holder.
         */
        public static final int DEFAULT_POSITION = 0;
        private final PeopleUseAdapter peopleUseAdapter;
        private SubjectItemModel parentItemModel;
        private OnExperienceClickListener onExperienceClickListener;

        /**
         * The nested list is built once per holder and is reused; each bind only swaps its data
         * through setSubjectModel.
         */
        PeopleUseViewHolder(@NonNull View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            RecyclerView recyclerView = getView(com.huawei.android.tips.subject.R.id.people_use_list);
            // 禁用嵌套滑动
            recyclerView.setNestedScrollingEnabled(false);
            // 垂直列表展示
            recyclerView.setLayoutManager(
                new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The adapter keeps this holder so it can forward row touches to the parent card's
            // view.
            peopleUseAdapter = new PeopleUseAdapter(this);
            // 设置子项点击事件
            peopleUseAdapter.setOnItemChildClickListener(this);
            recyclerView.setAdapter(peopleUseAdapter);
        }

        /**
         * Clicks are ignored while interaction is locked or when the tapped row's data is not a
         * SubjectExperienceItemModel.
         */
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (DeviceUtils3.isInteractionLocked()) {
                return;
            }
            Object itemObject = adapter.getItem(position);
            if (!(itemObject instanceof SubjectExperienceItemModel)) {
                return;
            }
            // The parent sent with the event is the model from the latest setSubjectModel call, so
            // it matches the card as it is currently bound.
            Optional.ofNullable(onExperienceClickListener)
                .ifPresent(listener -> listener.onExperienceClick(view, parentItemModel,
                    (SubjectExperienceItemModel)itemObject));
        }

        /**
         * 设置item点击事件
         *
         * @param clickListener onExperienceClickListener
         */
        void setOnExperienceClickListener(OnExperienceClickListener clickListener) {
            this.onExperienceClickListener = clickListener;
        }

        /**
         * 设置子项的数据
         *
         * @param subjectModel subjectModel
         */
        void setSubjectModel(@NonNull SubjectItemModel subjectModel) {
            // The parent is stored before parsing, so clicks report the current parent even when
            // parsing fails. When subTitle is empty, unparsable or an empty list, the inner list
            // is left empty.
            this.parentItemModel = subjectModel;
            // The old rows are cleared first, so a reused holder never shows the previous card's
            // rows when the new subtitle is empty or cannot be parsed.
            Optional.ofNullable(peopleUseAdapter).ifPresent(adapter ->
                    adapter.setNewData(CommonUtils.newArrayList()));
            // The subtitle holds a JSON array of experience items rather than display text.
            String experienceListJson = subjectModel.getSubTitle();
            if (TextUtils.isEmpty(experienceListJson)) {
                Logger.info("subTitle is empty so experience list view no adapter");
                return;
            }
            try {
                //subTitle 相当于 list 形式 的json字符串
                List<SubjectExperienceItemModel> experienceItemModels = JsonUtils.getGson()
                    .fromJson(experienceListJson, new SubjectListItemTypeToken().getType());
                if (CommonUtils.isCollectionEmpty(experienceItemModels)) {
                    Logger.info("experience list empty so experience list view no adapter");
                    return;
                }
                Optional.ofNullable(peopleUseAdapter).ifPresent(adapter ->
                        adapter.setNewData(experienceItemModels));
            } catch (JsonParseException ex) {
                // 捕获解析失败
                Logger.error("JsonParseException Occur");
            }
        }

        /**
         * 列表item内部数据适配器
         */
        static class PeopleUseAdapter extends
            BaseQuickAdapter<SubjectExperienceItemModel, BaseViewHolder> {
            private static final float ONE_SIZE_IMG_TOP_MARGIN_DP = 8.0f;
            private static final float TWO_SIZE_IMG_TOP_MARGIN_DP = 10.0f;
            private static final float THREE_SIZE_IMG_TOP_MARGIN_DP = 12.0f;
            private final PeopleUseViewHolder parentViewHolder;

            /**
             * The row layout is chosen in the constructor through getItemResId, so the aging
             * setting is read once per nested adapter.
             */
            PeopleUseAdapter(@NonNull PeopleUseViewHolder viewHolder) {
                super(getItemResId());
                this.parentViewHolder = viewHolder;
            }

            /**
             * Binds one experience row: icon, title and action button. Only the button is wired as
             * a child click, and that feeds onItemChildClick in the parent holder.
             */
            @Override
            protected void convert(@NonNull BaseViewHolder helper, SubjectExperienceItemModel item) {
                ImageView imageView = helper.getView(com.huawei.android.tips.subject.R.id.people_use_icon_iv);
                Optional.ofNullable(getContext()).ifPresent(context -> Glide.with(context)
                    .load(item.getItemIcon())
                    .into(imageView));

                // The action button passes the row's adapter position at the time of the tap, so
                // it still matches the row after the list has changed.
                TextView textView = helper.getView(com.huawei.android.tips.subject.R.id.people_use_title_tv);
                textView.setText(item.getItemTitle());
                HwButton actionButton = helper.getView(com.huawei.android.tips.subject.R.id.go_use_btn);
                actionButton.setText(item.getActionName());
                // 这里添加item的点击事件
                actionButton.setOnClickListener(view -> setOnItemChildClick(view, helper.getAdapterPosition()));
                // 触摸事件交给父item处理
                helper.itemView.setOnTouchListener((view, event) ->
                    parentViewHolder.itemView.onTouchEvent(event));
                // In aging mode the icon top margin depends on the screen class, and the content
                // gets the aging end margin.
                if (DeviceUtils3.isFitAgingEnabled()) {
                    int imgTopMarginDimen = CommonUtils.dpToPx(getImageTopMarginDp());
                    StringUtils.setTopMargin(helper.getView(com.huawei.android.tips.subject.R.id.people_use_icon_iv),
                        imgTopMarginDimen);
                    StringUtils.setEndMargin(helper.getView(com.huawei.android.tips.subject.R.id.people_use_item_content),
                        DeviceUtils3.getAgingMarginValue());
                }
            }

            /**
             * Static because it runs inside the super constructor call, before any instance field
             * is set.
             */
            private static int getItemResId() {
                return DeviceUtils3.isFitAgingEnabled()
                    ? com.huawei.android.tips.subject.R.layout.subject_item_people_use_item_aging
                    : com.huawei.android.tips.subject.R.layout.subject_item_people_use_item;
            }

            /**
             * A compact screen is checked before a large one, so a screen that matches both gets
             * 10 dp; screens that match neither get 8 dp.
             */
            private float getImageTopMarginDp() {
                float marginDp = ONE_SIZE_IMG_TOP_MARGIN_DP;
                if (DeviceUtils3.isCompactScreen()) {
                    marginDp = TWO_SIZE_IMG_TOP_MARGIN_DP;
                } else if (DeviceUtils3.isLargeScreen()) {
                    marginDp = THREE_SIZE_IMG_TOP_MARGIN_DP;
                }
                return marginDp;
            }
        }

        /**
         * A named subclass keeps the generic List<SubjectExperienceItemModel> type at runtime, so
         * Gson can build the element objects instead of plain maps.
         */
        private static final class SubjectListItemTypeToken extends
            TypeToken<List<SubjectExperienceItemModel>> {}
    }
}
