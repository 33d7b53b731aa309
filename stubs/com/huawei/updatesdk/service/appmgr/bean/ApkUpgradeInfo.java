// Stand-in for the AppGallery update SDK's ApkUpgradeInfo: a newer version offered by the store
// (the stand-in store never offers one).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String package_;
    private String version_;
    private int versionCode_;
    private int isCompulsoryUpdate_;

    public String getPackage_() {
        return package_;
    }

    public String getVersion_() {
        return version_;
    }

    public int getVersionCode_() {
        return versionCode_;
    }

    /** 1: the update must be installed. */
    public int getIsCompulsoryUpdate_() {
        return isCompulsoryUpdate_;
    }
}
