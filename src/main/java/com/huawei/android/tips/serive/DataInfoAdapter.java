/*
 * Feeds an expandable list of manual topics laid out in side-by-side columns: each adapter
 * instance shows one column's contiguous slice of parentList, and each group's children come from
 * childrenMap keyed by the parent's id. When hasPreloadApps is set, one extra group is counted
 * after the real items and drawn as an app-list row with a fixed icon and no arrow. getGroupCount,
 * getGroup and getGroupId share the same slice arithmetic, so the setters should all run before
 * the list asks for views.
 */
package com.huawei.android.tips.serive;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.utils.UiUtils;

import java.util.List;
import java.util.Map;

public class DataInfoAdapter extends BaseExpandableListAdapter {
    private List<ManualItem> parentList;
    private Map<String, List<ManualItem>> childrenMap;
    private LayoutInflater inflater;
    private boolean hasPreloadApps;
    /**
     * Zero-based index of the column this adapter shows; checked against totalColumns by the
     * counting methods.
     */
    private int curColoumn;
    /**
     * The default of one column makes the single slice cover every group.
     */
    private int totalColumns = 1;

    /**
     * Falls back to the Application context when no Activity is given.
     */
    public DataInfoAdapter(Activity activity) {
        Context context;
        if (activity != null) {
            context = activity;
        } else {
            context = AppContext.getInstance().getApplication();
        }
        inflater = LayoutInflater.from(context);
    }

    public void setParentList(List<ManualItem> parentList) {
        this.parentList = parentList;
    }

    public void setChildrenMap(Map<String, List<ManualItem>> childrenMap) {
        this.childrenMap = childrenMap;
    }

    public void setHasPreloadApps(boolean hasPreload) {
        hasPreloadApps = hasPreload;
    }

    /**
     * Values are not checked here; an out-of-range pair makes getGroupCount return 0, getGroup
     * null and getGroupId -1.
     */
    public void setShowColumns(int curCol, int totalCols) {
        curColoumn = curCol;
        totalColumns = totalCols;
    }

    @Override
    public int getGroupCount() {
        if (parentList == null || totalColumns <= 0 || curColoumn >= totalColumns || curColoumn < 0) {
            return 0;
        }
        int totalGroupCount;
        if (hasPreloadApps) {
            totalGroupCount = parentList.size()+1;
        } else {
            totalGroupCount = parentList.size();
        }
        // The first (total % columns) columns get one extra group: 7 groups over 3 columns gives
        // 7/3 = 2 with remainder 1, so column 0 shows 3 and columns 1 and 2 show 2 each.
        return totalGroupCount / totalColumns + (curColoumn < totalGroupCount % totalColumns ?
                1 : 0);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The extra app-list group maps to no ManualItem, so it reports no children.
        ManualItem parentItem = (ManualItem) getGroup(groupPosition);
        if (parentItem == null || childrenMap == null) {
            return 0;
        }
        String id = parentItem.getId();
        List<ManualItem> itemList = childrenMap.get(id);
        if (itemList == null) {
            return 0;
        }
        return itemList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (parentList == null || totalColumns <= 0 || curColoumn >= totalColumns || curColoumn < 0) {
            return null;
        }
        int totalGroupCount;
        if (hasPreloadApps) {
            totalGroupCount = parentList.size()+1;
        } else {
            totalGroupCount = parentList.size();
        }
        // min is how many earlier columns received an extra group, which shifts this column's
        // start.
        int min = (curColoumn < totalGroupCount % totalColumns) ? curColoumn :
                (totalGroupCount % totalColumns);
        // Continuing 7 groups over 3 columns: column 1 starts at 2*1 + 0 + 1 = 3 and column 2 at
        // 2*2 + 0 + 1 = 5, after column 0's positions 0 to 2.
        int positionInLst = totalGroupCount / totalColumns * curColoumn + groupPosition + min;
        // The app-list entry sits at index parentList.size(), so it yields null here.
        if ((positionInLst < 0) || (positionInLst >= parentList.size())) {
            return null;
        }
        return parentList.get(positionInLst);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ManualItem parentItem = (ManualItem) getGroup(groupPosition);
        if (parentItem == null || childrenMap == null) {
            return null;
        }
        String id = parentItem.getId();
        List<ManualItem> itemList = childrenMap.get(id);
        // Out-of-range child positions yield null rather than throwing.
        if (itemList == null || itemList.size() <= childPosition || childPosition < 0) {
            return null;
        }
        return itemList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Uses the same arithmetic as getGroup but returns the raw position, which equals
        // parentList.size() for the app-list entry.
        if (totalColumns <= 0 || curColoumn >= totalColumns || curColoumn < 0) {
            return -1;
        }
        int totalGroupCount;
        if (hasPreloadApps) {
            totalGroupCount = parentList.size() + 1;
        } else {
            totalGroupCount = parentList.size();
        }
        int min = (curColoumn < totalGroupCount % totalColumns) ? curColoumn :
                (totalGroupCount % totalColumns);
        return totalGroupCount / totalColumns * curColoumn + groupPosition + min;
    }

    /**
     * Unique only within one group, which is consistent with hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {

        // Reuses a recycled row when the list supplies one.
        if (convertView == null) {
            convertView = getInflate().inflate(R.layout.guide_parent_list_item, parent,
                    false);
        }
        // Recomputed on every bind so the padding follows the current orientation and column.
        setRootLayoutPadding(convertView);

        ImageView ivIcon = (ImageView) convertView
                .findViewById(R.id.iv_parent_icon);
        ImageView ivArrow = (ImageView) convertView
                .findViewById(R.id.iv_parent_arrow);
        TextView tvTitle = (TextView) convertView
                .findViewById(R.id.tv_parent_title);

        long positionInLst = getGroupId(groupPosition);
        // The app-list row is recognised by its position rather than by an item, since getGroup
        // returns null for it.
        if (hasPreloadApps && positionInLst == parentList.size()) {
            ivIcon.setImageResource(R.drawable.cotsui_manualtips_applist_icon);
            ivArrow.setVisibility(View.INVISIBLE);
        } else {
            ManualItem item = (ManualItem) getGroup(groupPosition);
            // A position with no item returns the row without binding any data.
            if (item == null) {
                return convertView;
            }
            // A remote icon URL takes precedence; when GuideMgr has no bitmap for it, the icon
            // keeps whatever it already showed.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                Bitmap bm = GuideMgr.INST.getRootnodeIcon(item.getIconUrl());
                if (bm != null) {
                    ivIcon.setImageBitmap(bm);
                }
            } else {
                // A resource id of -1 means no local icon is set.
                if (item.getResId() != -1) {
                    ivIcon.setImageResource(item.getResId());
                }
            }
            // The arrow is shown again because a recycled row may have been the app-list row,
            // which hides it.
            ivArrow.setVisibility(View.VISIBLE);
            if (isExpanded) {
                ivArrow.setImageResource(R.drawable.guide_listview_arrow_up);
            } else {
                ivArrow.setImageResource(R.drawable.guide_listview_arrow_down);
            }
            tvTitle.setText(item.getTitle());
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // A missing child renders as an empty title with the video tag hidden.
        String title = "";
        String hasVedio = "0";
        ManualItem item = (ManualItem) getChild(groupPosition, childPosition);
        if (item != null) {
            title = item.getTitle();
            hasVedio = item.getHasVideo();
        }

        if (convertView == null) {
            convertView = getInflate().inflate(R.layout.guide_child_list_item,
                    parent, false);
        }
        setRootLayoutPadding(convertView);

        TextView tvTitle = (TextView) convertView
                .findViewById(R.id.tv_child_title);
        tvTitle.setText(title);

        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_child_tag);
        // Only the exact string "1" marks a child that has video.
        ivImage.setVisibility("1".equals(hasVedio) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Changes padding only on tablets and keeps the existing top and bottom values. In landscape
     * the outer edge of the first and last column gets FW_S_LEFT and inner edges get FW_E_LEFT_1;
     * in portrait both sides get FW_S_LEFT. Relative padding makes start and end follow layout
     * direction.
     */
    private void setRootLayoutPadding(View convertView){
        Context context = AppContext.getInstance().getApplication();
        View rootLayout = convertView.findViewById(R.id.group_item_container);
        if(rootLayout != null) {
            if (UiUtils.isPad(context)) {
                int pTop = rootLayout.getPaddingTop();
                int pBottom = rootLayout.getPaddingBottom();
                int between = context.getResources().getDimensionPixelSize(
                        R.dimen.FW_E_LEFT_1);
                int startEnd = context.getResources().getDimensionPixelSize(
                        R.dimen.FW_S_LEFT);
                if(UiUtils.isScreenLandscape(context)) {
                    int pStart =  curColoumn == 0 ? startEnd : between;
                    int pEnd =  curColoumn == totalColumns - 1 ? startEnd : between;
                    rootLayout.setPaddingRelative(pStart, pTop, pEnd, pBottom);
                }
                else {
                    rootLayout.setPaddingRelative(startEnd, pTop, startEnd, pBottom);
                }
            }

        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Falls back to an inflater built from the Application context if the stored one is null.
     */
    private LayoutInflater getInflate() {
        if (inflater != null) {
            return inflater;
        } else {
            return LayoutInflater.from(AppContext.getInstance().getApplication());
        }
    }
}
