/*
 * Sizes and binds device cards in a RecyclerView. Each bind recomputes one card width from the
 * column-system margin, gutter and a per-row count, then loads the device image with Glide at that
 * width and a 9:16 height. With a host view, the width comes from its measured width and binding
 * is posted to its queue. Without one, the width comes from screenWidth and spanCount, which
 * callers set through setScreenWidth and setSpanCount, and binding runs at once. itemWidth and
 * itemHeight are shared by updateItemSize and the Glide request, so sizing runs first in every
 * bind. refreshItemSize ignores its first run and afterwards recomputes sizes and rebinds
 * everything.
 */
package com.huawei.android.tips.me.adapter;

import app.util.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.android.tips.me.db.entity.DeviceEntity;

import java.util.List;

/**
 * The adapter class for devices.
 *
 */
public class DeviceAdapter
    extends BaseQuickAdapter<DeviceEntity, BaseViewHolder> {
    /**
     * Starts true, so the first refreshItemSize run only clears it; every later run recomputes
     * sizes and rebinds.
     */
    private boolean skipNextRefresh = true;
    private final View hostView;
    /**
     * Width used for sizing when there is no host view; it stays 0 until setScreenWidth is called.
     */
    private int screenWidth;
    /**
     * Items per row when there is no host view; in updateItemSize it replaces the count taken from
     * the column system.
     */
    private int spanCount = 2;
    private final Context hostContext;
    /**
     * Written by updateItemSize and read by bindItem: the width goes into the item's layout
     * params, and both values go to Glide's override.
     */
    private int itemHeight;
    private int itemWidth;

    /**
     * constructor
     *
     * @param context context
     * @param hostView host view
     */
    /**
     * Grid of the device screen: items are sized from the screen width and the span count
     * instead of a host view's width.
     */
    public DeviceAdapter(Context context, boolean isGrid) {
        // A null host view selects the screenWidth/spanCount sizing path and direct binding
        // without posting.
        this(context, (View) null);
    }

    public DeviceAdapter(Context context, View hostView) {
        super(R.layout.layout_mydevice_item);
        this.hostView = hostView;
        hostContext = context;
    }

    /**
     * Solves n * itemWidth + (n - 1) * gutter = hostWidth - startSpace - endSpace for itemWidth,
     * which is why one gutter is added before dividing. Example: host 1000, margin 24, gutter 12,
     * a column count other than 4 and n of 4 give fullWidth 964, itemWidth 964 / 4 - 12 = 229 and
     * itemHeight round(128.8125) = 129. On a null context or a count of 0 or less it returns
     * early, and the previous sizes stay.
     */
    private void updateItemSize(Context context) {
        if (context == null) {
            return;
        }

        // Gives 4 when the column system passes NotFourColumnsPredicate and the fallback 2
        // otherwise; for example, a 4-column phone gives 2 per row.
        int itemCountInFullScreen = (Integer) CommonUtils.createColumnSystem(context)
            .filter(NotFourColumnsPredicate.INSTANCE)
            .map(ColumnCountMapper.INSTANCE).orElse(2);
        if (hostView == null) {
            itemCountInFullScreen = spanCount;
        }
        // Guards the division below; the count can only be 0 or less through a spanCount set that
        // way.
        if (itemCountInFullScreen <= 0) {
            Logger.warn("itemCountInFullScreen is invalid");
            return;
        }
        int startSpace = AbilityConnector.createColumnSystem(context).getMargin();
        int spaceBetweenItems = AbilityConnector.createColumnSystem(context).getGutter();
        int endSpace = startSpace;
        // On a 4-column layout the end margin also takes one gutter, which narrows each item.
        if (AbilityConnector.createColumnSystem(context).getTotalColumnCount() == 4) {
            endSpace += spaceBetweenItems;
        }
        int hostWidth = hostView != null ? hostView.getMeasuredWidth() : screenWidth;
        int fullWidth = hostWidth - startSpace - endSpace + spaceBetweenItems;
        itemWidth = fullWidth / itemCountInFullScreen - spaceBetweenItems;
        // 9:16 aspect ratio
        itemHeight = Math.round(itemWidth * 0.5625F);
    }

    /**
     * Recomputes sizes for this bind, applies only the width to the item view, then loads the
     * image and title. An entity with an empty URL or title keeps the new width but gets no image
     * request and no title text.
     */
    public void bindItem(TextView textView, BaseViewHolder helper, CardView cardView, DeviceEntity item,
        ImageView imageView) {
        updateItemSize(textView.getContext());
        View itemView = helper.itemView;
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        itemView.setLayoutParams(params);
        String image = item.getUrl();
        String title = item.getDeviceTypeName();
        if (StringUtils.isEmpty(image) || TextUtils.isEmpty(title)) {
            return;
        }
        // Images are loaded only while the hosting activity is alive
        boolean destroyed = true;
        // destroyed stays true for a context that is not an Activity, so only a live Activity
        // context leads to a Glide request, and the title is set only on that path.
        if (hostContext != null) {
            if (hostContext instanceof Activity) {
                destroyed = ((Activity) hostContext).isFinishing()
                    || ((Activity) hostContext).isDestroyed();
            }
            if (!destroyed) {
                Glide.with(hostContext)
                    .load(image)
                    .override(itemWidth, itemHeight)
                    .apply(
                        new RequestOptions()
                            .placeholder(R.drawable.placeholder_img_failure)
                            .error(R.drawable.placeholder_img_failure)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
                textView.setText(title);
            }
        }
    }

    /**
     * Posting moves binding from the adapter's bind call onto the host view's message queue, so
     * the host's measured width is read later. The lambda captures this holder's views.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DeviceEntity item) {
        ImageView imageView = helper.getView(R.id.iv_card);
        CardView cardView = helper.getView(R.id.parent_card);
        TextView textView = helper.getView(R.id.tv_title);
        if (hostView == null) {
            bindItem(textView, helper, cardView, item, imageView);
            return;
        }
        hostView.post(() -> bindItem(textView, helper, cardView, item, imageView));
    }

    /**
     * Recalculate the size of the photo.
     */
    public void setOnItemClickListener(OnDeviceClickListener listener) {
        // Bridges the base adapter's click callback to the device listener, looking up the entity
        // at the tapped position.
        setOnItemClickListener((adapter, view, position) -> listener.onDeviceClick(getItem(position), position));
    }

    /**
     * Replaces the whole list through setNewData.
     */
    public void setData(List<DeviceEntity> devices) {
        setNewData(devices);
    }

    public void setScreenWidth(int width) {
        screenWidth = width;
    }

    public void setSpanCount(int count) {
        spanCount = count;
    }

    /**
     * Two columns on a phone, three on a 8-column window, four on a 12-column one.
     */
    public int getSpanCount(Context context) {
        int columns = AbilityConnector.createColumnSystem(context).getTotalColumnCount();
        // Any count under 8, including a 4-column phone, falls to 2.
        return columns >= 12 ? 4 : (columns >= 8 ? 3 : 2);
    }

    /**
     * Recomputes sizes before rebinding; each bind also recomputes them again in bindItem.
     */
    public void notifyLayoutChanged(Context context) {
        updateItemSize(context);
        notifyDataSetChanged();
    }

    /**
     * A tap on a device of the device screen.
     */
    @FunctionalInterface
    public interface OnDeviceClickListener {
        void onDeviceClick(DeviceEntity device, int position);
    }

    /**
     * When hostContext is null it returns without touching skipNextRefresh, so the skip stays
     * armed for the next call.
     */
    public void refreshItemSize() {
        if (hostContext == null) {
            Logger.warn("context is null");
            return;
        }
        // With a host view, size updates run on its queue, in the same order as the bindings posted by
        // convert.
        Runnable refresh =
            () -> {
                // The flag is consumed when the runnable runs, not when it is posted.
                if (skipNextRefresh) {
                    skipNextRefresh = false;
                } else {
                    updateItemSize(hostContext);
                    notifyDataSetChanged();
                }
            };
        if (hostView == null) {
            refresh.run();
            return;
        }
        hostView.post(refresh);
    }
}
