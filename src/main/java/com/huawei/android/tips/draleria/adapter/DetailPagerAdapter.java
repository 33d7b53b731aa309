/*
 * Feeds detail pages to a state pager. updatePageModel stores the title, function number and
 * update time from a DetailPageModel and appends its detail models. getItem picks a video, image
 * or voice fragment for each position by the ending of the model's resource URL. Models accumulate
 * across calls, and nothing here clears the list. instantiateItem and setPrimaryItem keep
 * currentFragment pointing at the latest BaseDraleRiaFragment they saw.
 */
package com.huawei.android.tips.draleria.adapter;

import app.util.CommonUtils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.draleria.model.DetailPageModel;
import com.huawei.android.tips.draleria.model.DraleRiaDetailModel;
import com.huawei.android.tips.draleria.ui.BaseDraleRiaFragment;
import com.huawei.android.tips.draleria.ui.ImageDetailFragment;
import com.huawei.android.tips.draleria.ui.VideoDetailFragment;
import com.huawei.android.tips.draleria.ui.VoiceDetailFragment;
import com.huawei.uikit.hwviewpager.widget.HwFragmentStatePagerAdapter;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * 详情页的Adapter类
 */
public class DetailPagerAdapter extends HwFragmentStatePagerAdapter {
    private final List<DraleRiaDetailModel> detailModels = CommonUtils.newArrayList();
    /**
     * Set by both instantiateItem and setPrimaryItem, so it can briefly hold a page created
     * off-screen until setPrimaryItem runs for the visible one.
     */
    private BaseDraleRiaFragment currentFragment;
    private String funNum;
    private String featureTitle;
    private long updateTime;

    /**
     * 装载细则AdapterManager
     *
     * @param fm 用于添加构建查询
     */
    public DetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 获取当前的currentFragment
     *
     * @return currentFragment
     */
    public BaseDraleRiaFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * 根据编号查找详情模型
     *
     * @param index 编号
     * @return 详情模型
     */
    public Optional<DraleRiaDetailModel> findDetailModel(int index) {
        int size = detailModels.size();
        // Returns empty for negative or too-large indexes and for null entries.
        if (index < 0 || index >= size) {
            return Optional.empty();
        }
        return Optional.ofNullable(detailModels.get(index));
    }

    @Override
    public int getCount() {
        return (int) Optional.ofNullable(detailModels).map(List::size).orElse(0);
    }

    @Override
    public Fragment getItem(int position) {
        int size = getCount();
        if (size <= 0) {
            // With no models, a voice fragment with a null model is built from the stored title
            // and number.
            return VoiceDetailFragment.create(null, featureTitle, funNum);
        }
        // Modulo wraps the position; for example, position 5 with 3 models reads model 2.
        DraleRiaDetailModel draleRiaDetailModel = detailModels.get(position % size);
        if (draleRiaDetailModel == null) {
            return VoiceDetailFragment.create(null, featureTitle, funNum);
        }
        String url = draleRiaDetailModel.getDetailResourceUrl();
        // Matching is on the lower-cased URL ending: "clip.MP4" gives video and "a.JPEG" gives
        // image. Anything else, including an empty URL, falls to voice, and video is checked
        // first.
        boolean isVideoResource = !StringUtils.isEmpty(url)
            && StringUtils.endsWith(url.toLowerCase(Locale.ENGLISH), "mp4");
        boolean isImageResource = !StringUtils.isEmpty(url)
            && (StringUtils.endsWith(url.toLowerCase(Locale.ENGLISH), "png")
            || StringUtils.endsWith(url.toLowerCase(Locale.ENGLISH), "jpg")
            || StringUtils.endsWith(url.toLowerCase(Locale.ENGLISH), "jpeg"));
        if (isVideoResource) {
            return VideoDetailFragment.create(draleRiaDetailModel, featureTitle, funNum);
        } else if (isImageResource) {
            return ImageDetailFragment.create(draleRiaDetailModel, featureTitle, funNum);
        } else {
            return VoiceDetailFragment.create(draleRiaDetailModel, featureTitle, funNum);
        }
    }

    /**
     * 装载并更新HiCarDetailModel
     *
     * @param detailPageModel 细则页面数据类
     */
    public void updatePageModel(DetailPageModel detailPageModel) {
        if (detailPageModel == null) {
            return;
        }
        // Header fields are overwritten even when the incoming list is empty, so later getItem
        // calls use the new title and number.
        featureTitle = detailPageModel.getFeatureTitle();
        funNum = detailPageModel.getFunNum();
        updateTime = detailPageModel.getUpdateTime();
        List<DraleRiaDetailModel> detailInfoList = detailPageModel.getDetailInfoList();
        if (CommonUtils.isCollectionEmpty(detailInfoList)) {
            return;
        }
        // Each incoming model is stamped with the page's update time before it is added.
        detailInfoList.forEach(model -> model.setUpdateTime(updateTime));
        // Appends rather than replaces; calling twice with two models each yields four pages.
        detailModels.addAll(detailPageModel.getDetailInfoList());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {
        // super creates or restores the fragment for this position.
        final Object fragment = super.instantiateItem(container, position);
        if (fragment instanceof BaseDraleRiaFragment) {
            currentFragment = (BaseDraleRiaFragment) fragment;
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(@NonNull final ViewGroup container, final int position,
        @NonNull final Object object) {
        if (object instanceof BaseDraleRiaFragment) {
            currentFragment = (BaseDraleRiaFragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }
}
