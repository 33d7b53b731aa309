/*
 * Shows banners in a RecyclerView, picking one of two row layouts per item: an image-only row or a
 * row that also holds a video view. getItemViewType picks the type from whether the banner has a
 * video string. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * sets the cover image, its accessibility text and, for video rows, the video info. The adapter
 * owns the banner list, which setData replaces as a whole, and the other methods read it through
 * the bounds-checked getItem. Playback control on the video holder acts only while the test mode
 * flag is on.
 */
package com.huawei.android.tips.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.glide.SimpleRequestListener;
import com.huawei.android.tips.view.LargeShadowRelayout;
import com.huawei.android.tips.home.model.BannerModel;
import com.huawei.android.tips.home.widget.BannerVideoView;

import java.util.List;
import java.util.Optional;

public class BannerAdapter extends RecyclerView.Adapter {
    /**
     * Final and owned by the adapter; setData clears and refills it instead of keeping the
     * caller's list.
     */
    private final List<BannerModel> banners = CommonUtils.newArrayList();

    /**
     * Returns empty for any position outside 0..size-1, so a stale position makes binding and
     * view-type queries do nothing instead of throwing; with 3 banners, both -1 and 3 give empty.
     */
    public Optional<BannerModel> getItem(int position) {
        if (position < 0) {
            return Optional.empty();
        }
        return Optional.of(this.banners).filter(list -> position < list.size()).map(list -> list.get(position));
    }

    /**
     * Integer.MIN_VALUE in override is Glide's original-size value, so the image is decoded at its
     * own dimensions; one drawable serves as both placeholder and error image.
     */
    private void loadImage(String url, ImageView imageView, SimpleRequestListener<Drawable> listener) {
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().error(2131165888).placeholder(2131165888).override(Integer.MIN_VALUE, Integer.MIN_VALUE))
                .listener(listener).into(imageView);
    }

    @Override
    public int getItemCount() {
        return Optional.of(this.banners).map(List::size).orElse(0);
    }

    /**
     * A position with no banner, or a banner with an empty or missing video, gives type 1;
     * anything else gives 2.
     */
    @Override
    public int getItemViewType(final int position) {
        // Banners with a video use the video layout
        return StringUtils.isEmpty(getItem(position).map(BannerModel::getVideo).orElse("")) ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns BaseViewHolder subclasses.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        Optional<BannerModel> item = getItem(position);
        if (item.isPresent()) {
            BannerModel banner = item.get();
            if (holder instanceof ImageBannerViewHolder) {
                ImageBannerViewHolder imageBannerViewHolder = (ImageBannerViewHolder) holder;
                String image = banner.getImage();
                String title = banner.getTitle();
                final LargeShadowRelayout shadowLayout = imageBannerViewHolder.getView(2131296747);
                ImageView imageView = imageBannerViewHolder.getView(2131296679);
                imageView.setContentDescription(title);
                loadImage(image, imageView, new SimpleRequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide still set the drawable on the view; the
                        // shadow layout is redrawn once the image is in place.
                        shadowLayout.postInvalidate();
                        return false;
                    }
                });
            } else if (holder instanceof VideoBannerViewHolder) {
                VideoBannerViewHolder videoBannerViewHolder = (VideoBannerViewHolder) holder;
                // Video info is set before the cover image loads; both row types use the same
                // image and shadow view ids.
                videoBannerViewHolder.bindVideo(banner);
                String image = banner.getImage();
                String title = banner.getTitle();
                ImageView imageView = videoBannerViewHolder.getView(2131296679);
                final LargeShadowRelayout shadowLayout = videoBannerViewHolder.getView(2131296747);
                imageView.setContentDescription(title);
                loadImage(image, imageView, new SimpleRequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        shadowLayout.postInvalidate();
                        return false;
                    }
                });
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Type 2 comes from getItemViewType for banners with a video; every other type, including
        // 1, gets the image row.
        if (viewType == 2) {
            return new VideoBannerViewHolder(inflater.inflate(2131493057, viewGroup, false));
        }
        return new ImageBannerViewHolder(inflater.inflate(2131493056, viewGroup, false));
    }

    /**
     * A null or empty list leaves the adapter with no items; otherwise the banners are copied in
     * their given order.
     */
    public void setData(List<BannerModel> list) {
        this.banners.clear();
        notifyDataSetChanged();
        if (!CommonUtils.isCollectionEmpty(list)) {
            this.banners.addAll(list);
        }
        notifyDataSetChanged();
    }

    public static final class ImageBannerViewHolder extends BaseViewHolder {
        ImageBannerViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static final class VideoBannerViewHolder extends BaseViewHolder {
        /**
         * Looked up during field initialisation, which runs after the BaseViewHolder constructor
         * has stored the item view.
         */
        private final BannerVideoView videoView = getView(2131296371);

        VideoBannerViewHolder(@NonNull View view) {
            super(view);
        }

        void bindVideo(BannerModel bannerModel) {
            this.videoView.setVideoInfo(bannerModel);
        }

        /**
         * Outside test mode this reports false without asking the view; in test mode it reports
         * whether the video view is playing, or false if the view was not found.
         */
        public boolean isVideoReady() {
            if (!TestModeFlag.isTestMode()) {
                return false;
            }
            return Optional.ofNullable(this.videoView).map(BannerVideoView::isVideoPlaying).orElse(Boolean.FALSE);
        }

        /**
         * Starts or pauses playback only while the test mode flag is on, and skips a missing video
         * view.
         */
        public void startVideo() {
            if (TestModeFlag.isTestMode()) {
                Optional.ofNullable(this.videoView).ifPresent(BannerVideoView::startVideo);
            }
        }

        public void stopVideo() {
            if (TestModeFlag.isTestMode()) {
                Optional.ofNullable(this.videoView).ifPresent(BannerVideoView::pauseVideo);
            }
        }
    }
}
