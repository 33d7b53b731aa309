/*
 * Keeps the Application and the callback interface passed at startup and forwards language and
 * root URL lookups to GuideMgr. init must run before getOutData, which throws otherwise.
 */
package com.huawei.android.tips.serive;

import android.app.Application;

public class ManualModule {
    public static final ManualModule INST = new ManualModule();

    /**
     * Rejects null arguments; a second call replaces the stored values.
     */
    public void init(Application app, IMethodToManual dataIn) {
        if (app == null || dataIn == null) {
            throw new IllegalArgumentException("Manual module init param cannot be null!!");
        }
        this.app = app;
        this.dataIn = dataIn;
        GuideMgr.INST.init();
    }

    public IMethodToManual getOutData() {
        if (dataIn == null) {
            throw new IllegalArgumentException("Manual module data has not inited !!");
        }
        return dataIn;
    }

    public String getQueryLang() {
        return GuideMgr.INST.getQueryLang();
    }

    public String getManualRootUrl() {
        return GuideMgr.INST.getRootUrl();
    }

    private Application app;

    private IMethodToManual dataIn;
}
