/*
 * Holds, under the single instance INST, the Application and IMethodToCommon passed to init.
 * getOutData throws IllegalArgumentException until init has run.
 */
package com.huawei.android.tips.serive;

import android.app.Application;

public class CommonModule {
    public static final CommonModule INST = new CommonModule();
    private Application app = null;
    private IMethodToCommon dataIn = null;

    /**
     * Both arguments are required; calling again replaces both stored values.
     */
    public void init(Application application, IMethodToCommon in) {
        if (application == null || in == null) {
            throw new IllegalArgumentException("Common module init param cannot be null!!");
        }
        this.app = application;
        this.dataIn = in;
    }

    public IMethodToCommon getOutData() {
        if(dataIn == null){
            throw new IllegalArgumentException("Common module data has not inited !!");
        }
        return dataIn;
    }
}
