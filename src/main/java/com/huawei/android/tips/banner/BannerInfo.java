package com.huawei.android.tips.banner;

/**
 * A banner as the function page hands it on when it is tapped: its data plus the function number
 * reported as the caller of the page it opens.
 */
public interface BannerInfo extends IBannerData {
    String getFunNum();
}
