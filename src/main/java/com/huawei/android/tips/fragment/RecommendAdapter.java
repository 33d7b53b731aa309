/*
 * Drives the recommendation list: it holds the loaded subject items, maps each one's show type to
 * a big image, small image or multi-experience row, and always adds one load-more footer as the
 * last row. The owning fragment appends pages with addItems, reports paging state with
 * markReachedEnd and showLoadFailed, and receives row, experience and retry taps through the
 * listeners it sets. Multi-experience rows use ExperienceHolder, which parses the item's subtitle
 * as a JSON list into its own nested vertical list. Divider visibility for each row depends on the
 * view types of its neighbours, so appending items also rebinds the old last row.
 */
package com.huawei.android.tips.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.R;
import com.huawei.android.tips.adapter.BaseRecyclerViewAdapter;
import com.huawei.android.tips.adapter.BaseViewHolder;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.utils.WebUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ViewUtils;
import com.huawei.android.tips.viewmodel.model.SubjectExperienceItemModel;
import com.huawei.android.tips.viewmodel.model.SubjectItemModel;

import java.util.List;
import java.util.Optional;

public class RecommendAdapter extends RecyclerView.Adapter {
    private final Context context;

    @Nullable
    private ItemClickListener itemClickListener;

    @Nullable
    private ExperienceClickListener experienceClickListener;

    /**
     * Backing list that addItems only appends to, so adapter positions 0 to size-1 map directly to
     * items and position size is the footer.
     */
    private final List<SubjectItemModel> items = CollectionUtils.newArrayList();

    private final int dividerColor;

    private final Drawable dividerDrawable;

    private final int dividerHeight;

    private final int spacing;

    private final int paddingStart;

    /**
     * Set by showLoadFailed and cleared when the user taps the failed footer; it only changes how
     * the footer is bound.
     */
    private boolean loadFailed = false;

    /**
     * Once set, the footer is bound hidden for the rest of this adapter's life, since nothing in
     * this class clears the flag.
     */
    private boolean reachedEnd = false;

    /**
     * Divider metrics are resolved once from the theme here: the start padding defaults to 0 if
     * the attribute is missing, the thin divider is 0.25dp and the colour band between experience
     * rows is 8dp.
     */
    RecommendAdapter(Context context) {
        this.context = context;
        this.paddingStart = UiUtils.getAttrDimension(context, R.attr.hwtips_maxPaddingStart, 0);
        this.dividerColor = UiUtils.getAttrColor(context, 33620216, 0);
        this.dividerDrawable = com.huawei.android.tips.common.utils.UiUtils.getThemeDrawableAttr(context, android.R.attr.listDivider);
        this.dividerHeight = WebUtils.dpToPx(context, 0.25F);
        this.spacing = WebUtils.dpToPx(context, 8.0F);
    }

    @NonNull
    public final List<SubjectItemModel> getItems() {
        return items;
    }

    public final boolean isEmpty() {
        return CollectionUtils.isEmpty(items);
    }

    final void setItemClickListener(@Nullable ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    final void setExperienceClickListener(@Nullable ExperienceClickListener experienceClickListener) {
        this.experienceClickListener = experienceClickListener;
    }

    /**
     * Rebinds every row so the footer is re-evaluated and collapses.
     */
    final void markReachedEnd() {
        this.reachedEnd = true;
        notifyDataSetChanged();
    }

    final boolean isReachedEnd() {
        return reachedEnd;
    }

    /**
     * Goes through setLoadFailed, whose full rebind turns the footer into the tap-to-retry state.
     */
    final void showLoadFailed() {
        setLoadFailed(true);
    }

    private void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        notifyDataSetChanged();
    }

    /**
     * A null or empty page does nothing, so no change events fire and the footer keeps its state.
     */
    final void addItems(List<SubjectItemModel> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        int oldCount = this.items.size();
        this.items.addAll(items);
        int count = this.items.size();
        // The previous last item is rebound because its bottom divider depends on the type of the
        // row after it. The footer's row becomes the first new item, and the other new items and
        // a new footer, whose visibility depends on the item count, are inserted after it. For
        // example, 10 items plus 5 new ones rebinds positions 9 and 10 and inserts 11 to 15.
        if (oldCount > 0) {
            notifyItemChanged(oldCount - 1);
        }
        notifyItemChanged(oldCount);
        notifyItemRangeInserted(oldCount + 1, count - oldCount);
    }

    /**
     * Empty for a negative index, for the footer index and for null entries, so callers can bind
     * any position without a bounds check.
     */
    private Optional<SubjectItemModel> getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return Optional.empty();
        }
        return Optional.ofNullable(items.get(position));
    }

    @Override public int getItemCount() {return items.size() + 1;} // one extra slot for the load-more footer

    /**
     * Footer type is -2, types 1 to 3 are kept as mapped, and an unmapped or unknown show type, or
     * a missing item, all become -1, which binds as an empty row.
     */
    @Override public int getItemViewType(final int position) {
        // Last position is the load-more footer
        if (position == getItemCount() - 1) {
            return -2;
        }
        // The raw show type goes through ShowTypeMapper first, and only the mapped value is
        // checked against 1, 2 and 3.
        return getItem(position).map(SubjectItemModel::getShowType)
                .map(ShowTypeMapper.INSTANCE).map(showType -> {
                    switch (showType) {
                        case 1:
                        case 2:
                        case 3: {
                            return showType;
                        }
                        default: {
                            return -1;
                        }
                    }
                }).orElse(-1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Only type 3 gets an ExperienceHolder, because onBindViewHolder needs its nested list;
        // every other type uses a plain BaseViewHolder.
        switch (viewType) {
            case 3: {
                return new ExperienceHolder(LayoutInflater.from(context)
                        .inflate(R.layout.layout_recommend_item_list_item, parent, false));
            }
            case 2: {
                return new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.layout_recommend_item_small_image, parent, false));
            }
            case 1: {
                return new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.layout_recommend_item_big_image, parent, false));
            }
            case -2: {
                return new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.layout_recommend_load_more, parent, false));
            }
            // Reached for -1, so unknown rows inflate the empty layout and are skipped entirely
            // when bound.
            default: {
                return new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.layout_recommend_empty, parent, false));
            }
        }
    }

    @Override public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder viewHolder = (BaseViewHolder) holder;
        int vType = getItemViewType(position);
        // Rows of type -1 keep their empty layout and get no click listener.
        if (vType == -1) {
            return;
        }
        if (position == getItemCount() - 1 && vType == -2) { // 当到达最底部时，显示 “正在加载”/“加载失败”
            // getItemCount includes the footer, so 9 items give a count of 10 and keep the footer
            // hidden, while 10 items give 11 and show it unless the end was reached.
            if (reachedEnd || getItemCount() <= 10) {
                viewHolder.itemView.setVisibility(View.GONE);
                // Besides GONE the height is forced to 1 pixel, so a recycled footer that was
                // earlier shown at wrap-content is collapsed.
                ViewUtils.setHeight(viewHolder.itemView, 1);
            } else {
                viewHolder.itemView.setVisibility(View.VISIBLE);
                ViewUtils.setHeight(viewHolder.itemView, ViewGroup.LayoutParams.WRAP_CONTENT);
                ProgressBar pbLoading = (ProgressBar) viewHolder.findView(R.id.pb_loading);
                TextView tvLoadInfo = (TextView) viewHolder.findView(R.id.tv_loadInfo);
                if (loadFailed) {
                    pbLoading.setVisibility(View.GONE);
                    tvLoadInfo.setText("加载失败，点击重试");
                    // The click first clears loadFailed, which rebinds the footer in the loading
                    // state, and only then hands the view to the retry listener.
                    tvLoadInfo.setOnClickListener(v->{
                        setLoadFailed(false);
                        Optional.ofNullable(retryClickListener).ifPresent(l->l.onClick(v));
                    });
                } else {
                    pbLoading.setVisibility(View.VISIBLE);
                    tvLoadInfo.setText("正在加载...");
                    tvLoadInfo.setOnClickListener(null);
                }
            }
        } else {
            int showType = getItemViewType(position);
            if (showType != -1) {
                // 设置分割线
                View topDivider = viewHolder.findView(R.id.view_top_divider);
                View bottomDivider = viewHolder.findView(R.id.view_bottom_divider);
                // The first row never shows dividers, whatever its type.
                if (position == 0) {
                    topDivider.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.GONE);
                } else {
                    int nextShowType = getItemViewType(position + 1);
                    int previousShowType = getItemViewType(position - 1);
                    // An experience row always gets an 8dp colour band on top; it gets one below
                    // only when the next row is a big or small image, not another experience row,
                    // the footer or an empty row.
                    if (showType == 3) { // 多经验卡
                        showDivider(topDivider);
                        if (nextShowType != 3 && nextShowType != -2 && nextShowType != -1) {
                            showDivider(bottomDivider);
                        } else {
                            bottomDivider.setVisibility(View.GONE);
                        }
                    } else { // 非多经验卡
                        bottomDivider.setVisibility(View.GONE);
                        // The top divider is dropped under an experience row, whose bottom band
                        // already separates them; otherwise a thin theme divider indented by
                        // paddingStart is shown. For types 1, 3, 2 at positions 0 to 2, position 1
                        // gets bands above and below and position 2 gets no top divider.
                        if (previousShowType == 3) {
                            topDivider.setVisibility(View.GONE);
                        } else {
                            topDivider.setVisibility(View.VISIBLE);
                            ViewUtils.setHeight(topDivider, dividerHeight);
                            topDivider.setBackground(dividerDrawable);
                            ViewUtils.setMarginStart(topDivider, paddingStart);
                        }
                    }
                }
            }
            // Each bind installs a fresh ItemClickAction for the current position, so recycled
            // views never keep a stale position.
            viewHolder.itemView.setOnClickListener(new ItemClickAction(this, position));
            switch (vType) {
                case 1: { // 大图
                    getItem(position).ifPresent(subjectItem -> {
                        ImageView ivImage = (ImageView) viewHolder.findView(R.id.iv_image);
                        Glide.with(context).load(subjectItem.getImage())
                                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.card_default_bj))
                                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                                .into(ivImage);
                        // Domain icon, title, browse count and domain name are bound the same way
                        // for all three row types.
                        bindDomainInfo(viewHolder, position);
                    });
                    break;
                }
                case 2: { // 小图
                    getItem(position).ifPresent(subjectItem -> {
                        ImageView ivImage = (ImageView) viewHolder.findView(R.id.iv_image);
                        Glide.with(context).load(subjectItem.getImage())
                                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.small_card_default_bj))
                                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                                .into(ivImage);
                        TextView tvSub = (TextView) viewHolder.findView(R.id.tv_subTitle);
                        tvSub.setText(subjectItem.getSubTitle());
                        bindDomainInfo(viewHolder, position);
                    });
                    break;
                }
                case 3: { // 多经验列表
                    // The instanceof check guards against a plain holder, since onCreateViewHolder
                    // only builds an ExperienceHolder for type 3.
                    if (viewHolder instanceof ExperienceHolder) {
                        final ExperienceHolder experienceHolder = (ExperienceHolder) viewHolder;
                        getItem(position).ifPresent(subjectItem -> {
                            experienceHolder.bindExperiences(subjectItem);
                            bindDomainInfo(experienceHolder, position);
                            // The listener is reassigned on every bind, so a later
                            // setExperienceClickListener reaches rows as they are rebound.
                            experienceHolder.setExperienceClickListener(experienceClickListener);
                        });
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Positions without an item, such as the footer, are ignored, and a tap is dropped when
     * UiUtils.isFastClick reports true or no listener is set.
     */
    final void onItemClicked(int position) {
        getItem(position).ifPresent(it->{
            if (!UiUtils.isFastClick()) {
                Optional.ofNullable(itemClickListener).ifPresent(l->l.onSubjectClick(it));
            }
        });
    }

    /**
     * Experience separators use the full-width colour band of height spacing with no start margin,
     * unlike the indented thin divider.
     */
    private void showDivider(View divider) {
        divider.setVisibility(View.VISIBLE);
        ViewUtils.setHeight(divider, spacing);
        ViewUtils.setMarginStart(divider, 0);
        divider.setBackgroundColor(dividerColor);
    }

    @Nullable
    private RetryClickListener retryClickListener;

    final void setRetryClickListener(@Nullable RetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    /**
     * Shared by all item layouts, so each must contain these view ids.
     */
    private void bindDomainInfo(@NonNull BaseViewHolder holder, final int position) {
        getItem(position).ifPresent(subjectItem -> {
            ImageView ivDomainIcon = (ImageView) holder.findView(R.id.iv_domain_icon);
            Glide.with(context).load(subjectItem.getDomainIcon())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.icon_default_bj))
                    .into(ivDomainIcon);

            TextView tvTitle = (TextView) holder.findView(R.id.tv_title);
            tvTitle.setText(subjectItem.getTitle());

            TextView tvBrowse = (TextView) holder.findView(R.id.tv_browse);
            View viewReviewCount = holder.findView(R.id.view_review_count);
            View divider = holder.findView(R.id.view_divider);
            int browseCount = subjectItem.getBrowseCount();
            // Counts below 200 hide both the count view and its divider; for 199 nothing shows,
            // for 200 the text is "200".
            if (browseCount < 200) {
                viewReviewCount.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                viewReviewCount.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                tvBrowse.setText(String.valueOf(browseCount));
            }

            TextView tvDomainName = (TextView) holder.findView(R.id.tv_domain_name);
            tvDomainName.setText(String.valueOf(subjectItem.getDomainName()));
        });
    }

    public interface ItemClickListener {
        void onSubjectClick(SubjectItemModel item);
    }

    public interface ExperienceClickListener {
        void onExperienceItemClick(SubjectItemModel item, SubjectExperienceItemModel experience);
    }

    interface RetryClickListener extends View.OnClickListener{}

    /**
     * Acts as the click target of its own nested adapter and translates a tapped experience into a
     * callback that also carries the parent item bound last.
     */
    final static class ExperienceHolder extends BaseViewHolder implements BaseRecyclerViewAdapter.OnItemClickListener {
        private final ExperienceAdapter experienceAdapter;
        private SubjectItemModel item;
        private ExperienceClickListener experienceClickListener;

        ExperienceHolder(@NonNull final View itemView) {
            super(itemView);
            final Context context = itemView.getContext();
            // The nested list and its adapter are created once per holder and reused, so binding
            // only swaps the data.
            RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_people_use);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            experienceAdapter = new ExperienceAdapter(context, this);
            experienceAdapter.setItemClickListener(this);
            recyclerView.setAdapter(experienceAdapter);
        }

        /**
         * The data comes from the nested adapter, so it is the experience object bound at that
         * row.
         */
        @Override public final void onItemClick(@NonNull final Object data, int position) {
            SubjectExperienceItemModel experience = (SubjectExperienceItemModel) data;
            Optional.ofNullable(experienceClickListener).ifPresent(l->l.onExperienceItemClick(this.item, experience));
        }

        final void setExperienceClickListener(@Nullable ExperienceClickListener experienceClickListener) {
            this.experienceClickListener = experienceClickListener;
        }

        /**
         * item is stored before any parsing, so clicks always report the current parent even when
         * the list below is not replaced.
         */
        final void bindExperiences(@NonNull SubjectItemModel model) {
            item = model;
            String content = model.getSubTitle();
            // On an empty subtitle, an empty parsed list or a JSON syntax error, setItems is not
            // called and the nested adapter keeps whatever list it held before.
            if (TextUtils.isEmpty(content)) {
                LogUtils.info("subTitle is empty so experience list view no adapter");
                return;
            }
            try {
                // Gson needs the TypeToken to keep the generic element type, otherwise elements
                // would not be SubjectExperienceItemModel.
                final List<SubjectExperienceItemModel>
                        experiences = JsonUtils.getGson().fromJson(content, new TypeToken<List<SubjectExperienceItemModel>>() {
                }.getType());
                if (CollectionUtils.isEmpty(experiences)) {
                    LogUtils.info("experience list empty so experience list view no adapter");
                } else {
                    Optional.ofNullable(experienceAdapter).ifPresent(adapter->adapter.setItems(experiences));
                }
            } catch (JsonSyntaxException e) {
                LogUtils.error("JsonSyntaxException:subTitle = {}", content);
            }
        }

        /**
         * Keeps a reference to the owning holder so touches on its rows can be forwarded to the
         * outer row.
         */
        static final class ExperienceAdapter extends BaseRecyclerViewAdapter {
            final ExperienceHolder experienceHolder;
            ExperienceAdapter(@NonNull Context context, @NonNull ExperienceHolder holder) {
                super(context);
                experienceHolder = holder;
            }

            @Override
            protected final View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return inflater.inflate(R.layout.layout_people_use_item, parent, false);
            }

            @Override
            public final void bindItem(@NonNull BaseViewHolder viewHolder,
                                       @NonNull Object data, int position) {
                SubjectExperienceItemModel experience = (SubjectExperienceItemModel) data;
                ImageView ivExperience = (ImageView) viewHolder.findView(R.id.iv_experience_icon);
                Glide.with(mContext).load(experience.getItemIcon())
                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.icon_default_bj))
                        .into(ivExperience);

                TextView title = (TextView) viewHolder.findView(R.id.tv_experience_title);
                title.setText(experience.getItemTitle());
                Button btnExperience = (Button) viewHolder.findView(R.id.btn_experience);
                btnExperience.setText(experience.getActionName());
                btnExperience.setOnClickListener(new ExperienceClickAction(this, experience, position));
                // Touches on an inner row are passed to the outer row's onTouchEvent and its
                // result is returned, so the outer row handles press feedback and clicks.
                viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility") // it just return parent touch event.
                    @Override public final boolean onTouch(View v, MotionEvent event) {
                        // 交由外层列表项处理触摸事件
                        return experienceHolder.itemView.onTouchEvent(event);
                    }
                });
            }

            /**
             * Clicks are forwarded to the base adapter's listener, which the holder constructor
             * set to the holder itself, unless UiUtils.isFastClick reports true.
             */
            final void onExperienceClick(SubjectExperienceItemModel experience, int position) {
                if (!UiUtils.isFastClick() && listener != null) {
                    listener.onItemClick(experience, position);
                }
            }
        }
    }
}
