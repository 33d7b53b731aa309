/*
 * Single-method callback interface that hands its implementer a List of strings once preloaded
 * apps have been loaded.
 */
package com.huawei.android.tips.serive.common;

import java.util.List;

public interface PreloadAppsLoadCallBack {
    void onPreloadAppsLoaded(List<String> strings);
}
