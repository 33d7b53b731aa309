package com.huawei.android.tips.testing;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host-side help: ARouter's state is static and outlives a Robolectric test, whose application is new each
 * time. The first init runs as on a phone; later ones hand ARouter the current application.
 */
@Implements(ARouter.class)
public class ShadowARouter {
    private static final String INNER = "com.alibaba.android.arouter.launcher._ARouter";

    @Implementation
    protected static void init(Application application) {
        if (!(Boolean) ReflectionHelpers.getStaticField(ARouter.class, "hasInit")) {
            Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
        }
        try {
            ReflectionHelpers.setStaticField(Class.forName(INNER), "mContext", application);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
