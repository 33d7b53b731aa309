/*
 * Backs the first-level list of the me page. loadItems builds rows identified by integer item
 * types (1, 2, 3, 6, optionally 5, then 4), and convert binds the icon, title, arrow, divider and
 * progress for each. Type 6 wraps to four lines and is disabled when the region check made in the
 * constructor fails. Type 2 shows a red point from preferences and swaps its arrow for a progress
 * bar while showProgress is set. setShowProgress rebinds only the type-2 row. Tablets use a
 * separate layout and a fixed content height.
 */
package com.huawei.android.tips.me.adapter;

import app.util.CommonUtils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.huawei.android.tips.R;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.RegionUtils;

import java.util.List;

/**
 * 我的页面 一级页面item的适配器
 * 利用 BaseQuickAdapter BaseViewHolder 简化代码
 *
 */
public class MeAdapter extends BaseQuickAdapter<MeAdapter.MeListDataModel, BaseViewHolder> {
    /**
     * Computed once in the constructor from the application's region; reloadItems doesn't
     * recompute it, and convert reads it for type-6 rows.
     */
    private boolean isFeatureEnabled;

    /**
     * Read by convert for the type-2 row; only setShowProgress changes it.
     */
    private boolean showProgress = false;

    public MeAdapter() {
        // The tablet layout must contain R.id.content, because convert resizes that view on
        // tablets.
        super(DeviceUtils3.isTablet() ? R.layout.me_item_view_resource_tablet : R.layout.me_item_view_resource);
        loadItems();
        isFeatureEnabled = RegionUtils.isRegionSupported(AppContext.getApplication());
    }

    /**
     * Rebuilds the list from scratch and replaces the adapter data, so calling it again adds no
     * duplicate rows.
     */
    private void loadItems() {
        List<MeListDataModel> data = CommonUtils.newArrayList();
        data.add(
            new MeListDataModel(
                R.drawable.me_setting,
                R.string.me_setting,
                1));
        data.add(
            new MeListDataModel(
                R.drawable.me_check_upgrade,
                R.string.me_tips_check_upgrade,
                2));
        data.add(
            new MeListDataModel(
                R.drawable.me_faq,
                R.string.me_faq,
                3));
        data.add(
            new MeListDataModel(
                R.drawable.me_versions_policy,
                R.string.me_tips_desc,
                6));

        // The personal-data row (type 5) is added only in the domestic region, with a supported
        // locale, and when the resource address from TipsGrsManager is an https URL. Otherwise the
        // list has five rows.
        if (RegionUtils.isDomesticRegion()
            && LocaleUtils.isLocaleSupported()
            && URLUtil.isHttpsUrl(TipsGrsManager.syncResourceAddress())) {
            data.add(
                new MeListDataModel(
                    R.drawable.me_personal_data,
                    R.string.me_personal_data,
                    5));
        }

        // Type 4 is appended last whether or not the type-5 row is present.
        data.add(
            new MeListDataModel(
                R.drawable.me_share_card,
                R.string.me_share_app_txt,
                4));

        setNewData(data);
    }

    /**
     * Re-evaluates the region, locale and address conditions for the type-5 row.
     */
    public void reloadItems() {
        loadItems();
    }

    /**
     * The flag is stored even when the list is empty, so it applies at the next bind. Otherwise
     * the first row of type 2 is located and only that position is rebound.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        List<MeListDataModel> data = getData();
        if (CommonUtils.isCollectionEmpty(data)) {
            return;
        }

        int itemCount = data.size();
        for (int index = 0; index < itemCount; index++) {
            int itemType = data.get(index).getItemType();
            if (itemType != 2) {
                continue;
            }

            Logger.debug("Pos:{}", index);
            notifyItemChanged(index);
            return;
        }
    }

    /**
     * Every view state is reset to its default first: progress and red point hidden, divider and
     * arrow shown, row enabled. Recycled holders still carry the state of the row they showed
     * before.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, MeListDataModel item) {
        ImageView imageView = helper.getView(R.id.img_moduleImage);
        imageView.setImageResource(item.getImage());
        View divider = helper.getView(R.id.divider);
        ProgressBar progressBar = helper.getView(R.id.check_Progressbar);
        ImageView updateImage = helper.getView(R.id.red_point);
        progressBar.setVisibility(View.GONE);
        updateImage.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        TextView textView = helper.getView(R.id.tv_moduleName);
        textView.setText(item.getTitle());
        ImageView arrow = helper.getView(R.id.tips_me_arrow);
        arrow.setVisibility(View.VISIBLE);
        helper.itemView.setEnabled(true);
        // 功能未启用时，该item无法点击
        if (item.getItemType() == 6) {
            // Only type 6 lifts the single-line limit, allowing up to four lines.
            textView.setSingleLine(false);
            textView.setMaxLines(4);
            if (!isFeatureEnabled) {
                helper.itemView.setEnabled(false);
                StringUtils.setViewEnabled(arrow, false);
            }
        }
        if (item.getItemType() == 2) {
            // The red point follows the stored is_app_need_update flag and stays hidden when that
            // flag was never written.
            int redPointVisibility = CommonUtils.getSubjectPreferences()
                .getBoolean("is_app_need_update", false)
                ? View.VISIBLE
                : View.GONE;
            updateImage.setVisibility(redPointVisibility);
            // While the progress bar shows, the arrow is hidden, so the two never appear together.
            arrow.setVisibility(showProgress ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
        // The final row hides its divider.
        if (helper.getAdapterPosition() == getItemCount() - 1) {
            divider.setVisibility(View.GONE);
        }
        CommonUtils.setDefaultBackground(helper.itemView);
        // On tablets the content view's height is forced to DeviceUtils3.getContentHeight on every
        // bind.
        if (DeviceUtils3.isTablet()) {
            View content = helper.getView(R.id.content);
            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
            layoutParams.height = DeviceUtils3.getContentHeight();
            content.setLayoutParams(layoutParams);
        }
    }

    /**
     * Row model with no setters. image is a drawable resource id, title is a string resource id,
     * and itemType is the integer that identifies the row in convert and setShowProgress.
     */
    public static class MeListDataModel {
        private int image;

        private int title;

        private int itemType;

        public MeListDataModel(int image, int title, int itemType) {
            this.image = image;
            this.title = title;
            this.itemType = itemType;
        }

        public int getImage() {
            return image;
        }

        public int getItemType() {
            return itemType;
        }

        public int getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "MeAdapter.MeListDataModel(image="
                + this.getImage()
                + ", title="
                + this.getTitle()
                + ", itemType="
                + this.getItemType()
                + ")";
        }
    }
}
