/*
 * Feeds a RecyclerView banner from a list of IBannerData entries and makes it look endless: the
 * item count is Integer.MAX_VALUE, and every position is mapped back to a list entry by taking it
 * modulo the list size. onCreateViewHolder builds a holder only for view type 1, and in portrait
 * it sizes the card from the screen. onBindViewHolder loads the entry's image with Glide from the
 * UrlManager host and turns the parent's shadow off and on around the load. Clicks go to the
 * listener set through setOnBannerItemClickListener, together with the real list index.
 */
package com.huawei.android.tips.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.android.tips.R;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.view.LargeShadowRelayout;

import java.util.List;

public class MzBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 填充图片的url集合
     */
    private List<? extends IBannerData> urlList;
    /**
     * Optional; while it is null, clicks do nothing. It is read when the click happens, so setting
     * it after binding still takes effect.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    @Override
    public int getItemViewType(int position) {
        // Maps the virtual position onto the list the same way binding does. For example, position
        // 7 with 3 entries reads the type of entry 1. An empty list reports type 0.
        int size = urlList.size();
        if (size == 0) {
            return 0;
        }
        int index = position % size;
        return urlList.get(index).getItemType();
    }

    /**
     * 构造方法
     *
     * @param context
     * @param urlList
     */
    public MzBannerAdapter(Context context, List<? extends IBannerData> urlList) {
        // Only the list reference is stored; the context argument is not kept.
        this.urlList = urlList;
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener
            onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    /**
     * dp转px
     *
     * @param dpVal
     */
    protected int dp2px(int dpVal) {
        // Uses the system display metrics, not the view's resources, and the cast truncates toward
        // zero. For example, 16 dp at density 2.75 gives 44 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only view type 1 is inflated here. The inflated layout must contain R.id.banner_image
        // for MzViewHolder to find its image.
        if (viewType == 1) {
            DisplayMetrics dm = viewGroup.getContext().getResources().getDisplayMetrics();
            // In portrait, the card width is the screen width minus 16 dp on each side, and the
            // height keeps a 41:24 image ratio plus 24 dp. At 1080 px wide and density 3: width =
            // 1080 - 96 = 984, height = 984*24/41 = 576, plus 72 = 648, with 24 px margins left
            // and right. In landscape, the inflated layout keeps its own params.
            if (dm.widthPixels < dm.heightPixels) {
                View item = LayoutInflater.from(viewGroup.getContext())
                        .inflate(2130968583, viewGroup, false);
                int width = dm.widthPixels - dp2px(16) * 2;
                int height = (width * 24 / 41) + dp2px(24);
                LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(dm.widthPixels - dp2px(16) * 2, height);
                ly.setMargins(dp2px(8), 0, dp2px(8), 0);
                item.setLayoutParams(ly);
                MzViewHolder mzViewHolder = new MzViewHolder(item);
                return mzViewHolder;
            } else {
                View item = LayoutInflater.from(viewGroup.getContext())
                        .inflate(2130968583, viewGroup, false);
                MzViewHolder mzViewHolder = new MzViewHolder(item);
                return mzViewHolder;
            }
        }
        return null;
    }

    /**
     * 绑定banner页面的图片及点击事件
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MzViewHolder) {
            // 取模防止下标越界错误
            final MzViewHolder holder = (MzViewHolder) viewHolder;
            if (urlList == null || urlList.isEmpty()) {
                return;
            }
            // The modulo brings the unbounded position into the list's range. Because the index is
            // final, the click listener below reports the entry bound here.
            final int index = position % urlList.size();
            ImageView img = holder.imageView;
            String imgurl = urlList.get(index).getBitmapUrl();
            // Assumes the image sits directly inside a LargeShadowRelayout; any other parent makes
            // this cast throw ClassCastException.
            final LargeShadowRelayout shadowRelayout = (LargeShadowRelayout) img.getParent();
            if (TextUtils.isEmpty(imgurl)) {
                // An entry without a URL shows the default image and leaves the shadow in whatever
                // state this recycled view had from its last bind.
                img.setImageResource(2130837506);
            } else {
                String imageurl = UrlManager.getHost() + imgurl;
                if (!TextUtils.isEmpty(imageurl)) {
                    // The shadow is switched off while loading and comes back on only in
                    // onResourceReady. After a failed load, the error image therefore shows
                    // without a shadow.
                    shadowRelayout.setShadowEnable(false);
                    RequestOptions options = new RequestOptions()
                            .error(2130837506)
                            .placeholder(2130837506)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    // One drawable serves as both placeholder and error image. The decoded
                    // resource is cached on disk, and memory caching stays on.
                    Glide.with(img)
                            .load(imageurl)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false in both callbacks lets Glide go on to put
                                    // the error image or the loaded drawable into the view.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    shadowRelayout.setShadowEnable(true);
                                    shadowRelayout.invalidate();
                                    return false;
                                }
                            })
                            .into(img);
                }
            }
            // The entry's title becomes the image's accessibility description.
            img.setContentDescription(urlList.get(index).getTitle());
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is disabled only while this call runs the listener, then enabled
                    // again.
                    v.setEnabled(false);
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(index, urlList.get(index));
                    }
                    v.setEnabled(true);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Effectively unbounded so the banner can keep scrolling. The real item always comes from
        // position modulo list size. An empty list has no items.
        if (urlList == null || urlList.isEmpty()) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * viewholder
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        MzViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.banner_image);
        }
    }
}
