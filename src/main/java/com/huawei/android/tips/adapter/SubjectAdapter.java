/*
 * Binds album items into view_subject_rv_item rows. Each item's image is loaded with Glide from
 * the resource base URL, or the default card image is shown when the URL is empty. The last row
 * gets a bottom margin equal to the bottom navigation's minimum height for the current orientation
 * plus 8dp. Every other row has that margin reset to 0.
 */
package com.huawei.android.tips.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.android.tips.R;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.subject.bean.SubjectBean;
import com.huawei.android.tips.utils.UiUtils;

/**
 * 专辑页面适配器
 */
public class SubjectAdapter extends BaseRecyclerViewAdapter<SubjectBean> {
    private Fragment mFragment;

    public SubjectAdapter(Context context, Fragment fragment) {
        super(context);
        this.mFragment = fragment;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, SubjectBean item, int position) {
        // Negative positions bind nothing; getItem below also returns empty for them and for
        // positions past the end.
        if (position < 0) {
            return;
        }
        getItem(position).ifPresent(subjectBean -> {
            String imageUrl = subjectBean.getImageUrl();
            ImageView imageView = holder.findView(R.id.iv_image);
            int margin = Math.round(UiUtils.dp2px(mContext, 8));
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setImageResource(R.drawable.card_default_bj);
            } else {
                String fullImageUrl = CommonConfig.getResourceBaseUrl() + imageUrl;
                // The default card image shows while loading and on error; DiskCacheStrategy.ALL
                // caches both the source image and the transformed result.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.card_default_bj).error(R.drawable.card_default_bj).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(imageView).load(fullImageUrl).apply(requestOptions).into(imageView);
            }
            int itemBottomMargin = 0;
            if (UiUtils.isScreenPortrait(this.mContext)) {
                itemBottomMargin = (int) this.mContext.getResources().getDimension(R.dimen.hwbottomnav_item_port_minheight);
            } else {
                itemBottomMargin = (int) this.mContext.getResources().getDimension(R.dimen.hwbottomnav_item_land_minheight);
            }
            // Only the last position gets the extra margin; if the portrait minimum height were
            // 56px and 8dp came to 24px, the last row's margin would be 80px. Other rows are reset
            // to 0 because holders are reused.
            if (position == getItemCount() - 1) {
                setBottomMargin(holder.itemView, itemBottomMargin + margin);
            } else {
                setBottomMargin(holder.itemView, 0);
            }
        });
    }

    @Override
    protected final View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.view_subject_rv_item, parent, false);
    }

    /**
     * Does nothing when the view's layout params don't support margins.
     */
    private static void setBottomMargin(View itemView, int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.bottomMargin = bottomMargin;
            itemView.setLayoutParams(params);
        }
    }
}
