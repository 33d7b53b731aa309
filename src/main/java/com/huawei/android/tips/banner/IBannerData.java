/*
 * Accessors a banner item exposes: type, URLs and title.
 */
package com.huawei.android.tips.banner;

public interface IBannerData {
    int getItemType();

    String getUrl();

    String getBitmapUrl();

    String getTitle();
}
