/*
 * Backs the result ListView with a SearchResultList and turns each row into a title or item view.
 * A row's show type is its view type, so the ListView only recycles a view into a row of the same
 * type. getView inflates a layout per type once and keeps its TextView in a ViewHolder tag. Rows
 * of show type 1 and 3 are highlighted against SearchActivity's static keyword, so highlighting
 * follows whichever search ran last.
 */
package com.huawei.android.tips.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.Utils;

public class SearchResultListAdapter extends BaseAdapter {
    /**
     * Show types run from 0 to 3, giving four view types; getItemViewType must stay below this
     * count for ListView recycling.
     */
    private static final int TYPE_COUNT = 4;

    private static final int TITLE = 0;

    private static final int HAS_EXPEND_ITEM = 1;

    private static final int NO_ITEM = 2;

    private static final int NOEXPEND_ITEM = 3;

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    private int mPriorityType = 2;

    private SearchResultList mSearchResultList = null;

    private static class ViewHolder {
        public TextView textView;
    }

    public SearchResultListAdapter(Context context) {
        mSearchResultList = new SearchResultList();
        this.mContext = context;
    }

    public SearchResultListAdapter(Context context, SearchResultList lstSearchResult, int priorityType) {
        this.mContext = context;
        // Copies the restored list, so the adapter does not share it with the object taken from
        // the bundle.
        this.mSearchResultList = new SearchResultList(lstSearchResult.getList());
        mPriorityType = priorityType;
    }

    /**
     * @Title: setmPriorityType
     * @Description: set the value of mPriorityType with attribute mPriorityType
     * @param mPriorityType the mPriorityType to set
     */
    public void setmPriorityType(int mPriorityType) {
        this.mPriorityType = mPriorityType;
    }

    public SearchResultList getList() {
        return mSearchResultList;
    }

    public void addItem(int contentType, String content, String url, Object obj) {
        mSearchResultList.addItem(contentType, content, url, obj);
    }

    public void addFirstItem(int contentType, String content, String url, Object obj) {
        mSearchResultList.addFirstItem(contentType, content, url, obj);
    }

    public void addTitle(int contentType, String content) {
        mSearchResultList.addTitle(contentType, content);
    }

    /**
     * Returns null instead of throwing for a position outside the list; the click handler in
     * SearchActivity relies on this.
     */
    public SearchResultListItem get(int position) {
        SearchResultListItem item;
        try {
            item = mSearchResultList.getList().get(position);
        } catch (IndexOutOfBoundsException e) {
            item = null;
            LogUtils.e("SearchResultListAdapter", "IndexOutOfBoundsException ..");
        }

        return item;
    }

    public void clear() {
        mSearchResultList.clear();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int pos) {
        return mSearchResultList.getList().get(pos).getShowType();
    }

    @Override
    public int getCount() {
        return mSearchResultList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row; use get for the row.
        return position;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        SearchResultListItem item = mSearchResultList.getList().get(position);

        int type = item.getShowType();
        ViewHolder holder;
        if (conView == null) {
            holder = new ViewHolder();
            // The inflater is created when the first new view is needed, since neither constructor
            // sets it.
            mInflater = LayoutInflater.from(mContext);
            if (type == TITLE) {
                conView = mInflater.inflate(2130968605, null);
                holder.textView = (TextView) conView.findViewById(2131427414);
            } else if (NOEXPEND_ITEM == type) {
                conView = mInflater.inflate(2130968602, null);
                holder.textView = (TextView) conView.findViewById(2131427411);
            } else if (NO_ITEM == type) {
                conView = mInflater.inflate(2130968604, null);
                holder.textView = (TextView) conView.findViewById(2131427411);
            } else {
                conView = mInflater.inflate(2130968603, null);
                holder.textView = (TextView) conView.findViewById(2131427411);
            }

            conView.setTag(holder);
        } else {
            holder = (ViewHolder) conView.getTag();
        }

        // Title rows get plain text; rows of show type 2 keep whatever text the inflated layout
        // holds.
        if (HAS_EXPEND_ITEM == type || NOEXPEND_ITEM == type) {
            holder.textView.setText(Utils.highlightText(mContext, item.getContent(), SearchActivity.getKeyword()));
        } else if (NO_ITEM != type) {
            holder.textView.setText(item.getContent());
        }
        return conView;
    }

}
