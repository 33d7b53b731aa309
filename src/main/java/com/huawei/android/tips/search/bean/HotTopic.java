/*
 * Parcelable holder for a hot-topic search result: resource type, feature number, title, CDN URL
 * and an integer resource id.
 */
package com.huawei.android.tips.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热门主题
 *
 */
public class HotTopic extends SearchResultItem implements Parcelable {
    private String resourceType;
    private String funNum;
    private String title;
    private String cdnUrl;

    private int resourceId;

    public HotTopic() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them (type, funNum, title, cdnUrl,
     * resourceId); changing one order without the other misaligns every later field. A null parcel
     * leaves all fields at their defaults.
     */
    protected HotTopic(Parcel in) {
        if (in != null) {
            resourceType = in.readString();
            funNum = in.readString();
            title = in.readString();
            cdnUrl = in.readString();
            resourceId = in.readInt();
        }
    }

    public static final Creator<HotTopic> CREATOR = new Creator<HotTopic>() {
        @Override
        public HotTopic createFromParcel(Parcel in) {
            return new HotTopic(in);
        }

        @Override
        public HotTopic[] newArray(int size) {
            return new HotTopic[size];
        }
    };

    @Override
    public final String getResourceType() {
        return resourceType;
    }

    public final void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public final String getFunNum() {
        return funNum;
    }

    public final void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getCdnUrl() {
        return cdnUrl;
    }

    public final void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    /**
     * resourceId has no getter here and is used only when parceling.
     */
    public final void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null destination writes nothing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest != null) {
            dest.writeString(resourceType);
            dest.writeString(funNum);
            dest.writeString(title);
            dest.writeString(cdnUrl);
            dest.writeInt(resourceId);
        }
    }
}
