/*
 * Fills each row of a category list. Recycled rows reuse their views through a ViewHolder kept in
 * the row's tag. Each row gets the category's title, subtitle, tip count capped at 99, and an
 * icon. Glide loads the icon from the server host plus the icon URL whose type matches the
 * screen's DPI value. A per-category fallback image from a fixed table shows while loading, on
 * error, or when no icon matches. The divider is hidden only on the last row.
 */
package com.huawei.android.tips.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.android.tips.R;
import com.huawei.android.tips.data.model.CategoryEntity;
import com.huawei.android.tips.data.model.IconEntity;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.serive.DeviceUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.util.List;

/**
 * Adapter for the category list.
 */

public class CategoryListAdapter extends ArrayAdapter<CategoryEntity> {

    private Context mCtx;
    /**
     * Indexed by category id minus one, so ids 1 to 5 map to these five entries; any other id gets
     * the default value in getPlaceHolderResID.
     */
    private int[] imageID = {
            2130837551,
            2130837553,
            2130837554,
            2130837507,
            2130837560
    };

    public CategoryListAdapter(Context context, int resource, List<CategoryEntity> objects) {
        super(context, resource, objects);
        mCtx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a new row is inflated; recycled rows carry their holder in
        // the tag, so scrolling doesn't repeat findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mCtx, 2130968594, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.image);
            holder.mSummary = (TextView) convertView.findViewById(R.id.summary);
            holder.mContent = (TextView) convertView.findViewById(R.id.content);
            holder.mNumber = (TextView) convertView.findViewById(R.id.number);
            holder.mUpdate = (ImageView) convertView.findViewById(R.id.update);
            holder.mDivider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CategoryEntity item = this.getItem(position);
        String summary = item.getCategoryTitle();
        String content = item.getCategorySubTitle();
        String imageurl = getIconUrlByCategory(item);
        int number = item.getTipsCount();
        // Caps the count at two digits, e.g. 150 is shown as 99.
        if (number > 99) {
            number = 99;
        }
        String numStr = "";
        String lang = DeviceUtils.getLauguage();
        // Padding around the number depends on language: none for "pl" and "fr", one space before
        // and two after for "ar", one space each side otherwise.
        if ("pl".equals(lang) || "fr".equals(lang)) {
            numStr = String.format("%d", number);
        } else if("ar".equals(lang)) {
            numStr = String.format(" %d  ", number);
        } else {
            numStr = String.format(" %d ", number);
        }
        if (!TextUtils.isEmpty(imageurl)) {
            // The same fallback image is used as the placeholder while loading and as the error
            // image.
            RequestOptions options = new RequestOptions()
                    .error(getPlaceHolderResID(item))
                    .placeholder(getPlaceHolderResID(item))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // The icon URL is relative and is prefixed with the host from UrlManager.
            Glide.with(mCtx).load(UrlManager.getHost() + imageurl).apply(options).into(holder.mImage);
        } else {
            holder.mImage.setImageResource(getPlaceHolderResID(item));
        }
        holder.mSummary.setText(summary);
        holder.mNumber.setText(numStr);
        holder.mContent.setText(content);
        // The update marker is hidden on every row.
        holder.mUpdate.setVisibility(View.GONE);
        // Rows are reused, so both branches are needed: the last row hides its divider and every
        // other row must turn it back on.
        if (position == getCount() - 1) {
            holder.mDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private int getPlaceHolderResID(CategoryEntity item) {
        if (item == null) {
            return 2130837550;
        }
        // Category ids are numeric strings; e.g. "3" gives imageID[2], while "0" or "6" gives the
        // default.
        int id = Integer.parseInt(item.getCategoryId());
        if(imageID.length > id - 1 && id > 0){
            return imageID[id - 1];
        }
        return 2130837550;
    }

    /**
     * get current category icon url
     *
     * @param item current Category
     * @return icon url
     */
    private String getIconUrlByCategory(CategoryEntity item) {
        if (item == null) {
            return null;
        }
        List<IconEntity> data = item.getIconEntitylist();
        if (data == null || data.isEmpty()) {
            return null;
        }
        // Icon types are compared as strings, so the DPI value is turned into text. The first
        // non-null entry with a matching type wins. If none matches, the result is null and
        // getView shows the fallback image.
        String type = "" + UiUtils.getDPIValue(UiUtils.getContext());
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i) != null && type.equals(data.get(i).getIconType())) {
                return data.get(i).getIconUrl();
            }
        }
        return null;
    }

    private static class ViewHolder {
        ImageView mImage;
        TextView mSummary;
        TextView mContent;
        TextView mNumber;
        ImageView mUpdate;
        View mDivider;
    }
}
