/*
 * One search result, passed between components as a Parcelable and serialized to JSON by toJson.
 * The five-argument constructor leaves detailUrl, funNum and searchId null until their setters
 * run.
 */
package com.huawei.android.tips.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.android.tips.base.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单个搜索结果的数据模型
 *
 */
public class SearchItem extends SearchResultItem implements Parcelable {
    private String resourceType;
    private int resourceId;
    private String title;
    private String highlightTitle;
    private String cdnUrl;
    /**
     * Set through setDetailUrl and parceled, but has no getter and is left out of toJson.
     */
    private String detailUrl;
    private String funNum;
    /**
     * Parceled but not part of toJson.
     */
    private String searchId;

    public SearchItem(String resourceType, int resourceId, String title, String highlightTitle, String cdnUrl) {
        this.resourceType = resourceType;
        this.resourceId = resourceId;
        this.title = title;
        this.highlightTitle = highlightTitle;
        this.cdnUrl = cdnUrl;
    }

    public SearchItem() {

    }

    /**
     * Field order must match writeToParcel exactly: type, resourceId, title, highlightTitle,
     * cdnUrl, detailUrl, funNum, searchId; a null parcel leaves defaults.
     */
    protected SearchItem(Parcel in) {
        if (in != null) {
            resourceType = in.readString();
            resourceId = in.readInt();
            title = in.readString();
            highlightTitle = in.readString();
            cdnUrl = in.readString();
            detailUrl = in.readString();
            funNum = in.readString();
            searchId = in.readString();
        }
    }

    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };

    @Override
    public final String getResourceType() {
        return resourceType;
    }

    public final void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public final int getResourceId() {
        return resourceId;
    }

    public final void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getHighlightTitle() {
        return highlightTitle;
    }

    public final void setHighlightTitle(String highlightTitle) {
        this.highlightTitle = highlightTitle;
    }

    @Override
    public final String getCdnUrl() {
        return cdnUrl;
    }

    public final void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public final void setDetailUrl(String url) {
        detailUrl = url;
    }

    @Override
    public final String getFunNum() {
        return funNum;
    }

    public final void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    public final String getSearchId() {
        return searchId;
    }

    public final void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null destination writes nothing; any new field must be written here and read in the Parcel
     * constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(resourceType);
            dest.writeInt(resourceId);
            dest.writeString(title);
            dest.writeString(highlightTitle);
            dest.writeString(cdnUrl);
            dest.writeString(detailUrl);
            dest.writeString(funNum);
            dest.writeString(searchId);
        }
    }

    /**
     * Builds a JSON view of six fields, omitting detailUrl and searchId. JSONObject.put with a
     * null value removes the key, so unset string fields are absent, e.g. an item from the
     * five-argument constructor has no funNum key. On a JSONException the partly filled object is
     * still returned.
     */
    public final JSONObject toJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("resourceType", resourceType);
            data.put("resourceId", resourceId);
            data.put("title", title);
            data.put("highlightTitle", highlightTitle);
            data.put("cdnUrl", cdnUrl);
            data.put("funNum", funNum);
        } catch (JSONException e) {
            Logger.e("SearchItem: Occur JSONException");
        }
        return data;
    }
}
