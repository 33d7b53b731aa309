/*
 * Fills each row of a menu list from ItemMenu data. The icon, title and summary come from the
 * item's resource ids. The number shows how many children an item has, except that the first row
 * shows the sum over all other rows. Rows are recycled through a ViewHolder kept in the view tag,
 * and the divider is hidden on the last row.
 */
package com.huawei.android.tips.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.model.ItemMenu;
import com.huawei.android.tips.serive.DeviceUtils;

import java.util.List;

/**
 * Adapter for the menu items.
 * 
 */

public class MenuAdapter extends ArrayAdapter<ItemMenu>{

	private Context mCtx;

	public MenuAdapter(Context context, int resource, List<ItemMenu> objects) {
		super(context, resource, objects);
		mCtx = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemMenu item = this.getItem(position);
		int imageID = item.mImage;
		int summaryID = item.mSummary;
		int contentID = item.mContent;
		Drawable drawable = mCtx.getResources().getDrawable(imageID);

		int number = 0;
		// The first row counts nothing of its own and sums the other rows instead, e.g. rows with
		// 2, 3 and 4 children give it 9.
		if(position == 0) {
			int tileCount = getCount();
			for(int i = 1; i < tileCount; i++) {
				ItemMenu itemsMenu = getItem(i);
				number += itemsMenu.getChilds().size();
			}
		} else {
			number = item.getChilds().size();
		}

		String numStr = "";
		String lang = DeviceUtils.getLauguage();
		// No padding for "pl", "fr" and "pt", one space before and two after for "ar", one space
		// each side otherwise.
		if ("pl".equals(lang) || "fr".equals(lang) || "pt".equals(lang)) {
			numStr = String.format("%d", number);
		} else if("ar".equals(lang)) {
			numStr = String.format(" %d  ", number);
		} else {
			numStr = String.format(" %d ", number);
		}

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mCtx, 2130968594, null);
			holder.mImage = (ImageView) convertView.findViewById(R.id.image);
			holder.mSummary = (TextView) convertView.findViewById(R.id.summary);
			holder.mContent = (TextView) convertView.findViewById(R.id.content);
			holder.mNumber = (TextView) convertView.findViewById(R.id.number);
			holder.mDivider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mImage.setImageDrawable(drawable);
		// setText with an int reads a string resource, so summaryID and contentID must be string
		// resource ids.
		holder.mSummary.setText(summaryID);
		holder.mNumber.setText(numStr);
		holder.mContent.setText(contentID);
		// Rows are reused, so both branches are needed to reset the divider each time.
		if (position == getCount() - 1) {
			holder.mDivider.setVisibility(View.INVISIBLE);
		} else {
			holder.mDivider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView mImage;
		TextView mSummary;
		TextView mContent;
		TextView mNumber;
		View     mDivider;
	}
}
