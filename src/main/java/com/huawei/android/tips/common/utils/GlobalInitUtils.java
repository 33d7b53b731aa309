/*
 * Starts each feature module's initialization by navigating ARouter to its init provider path, in
 * fixed order: detail, me, push, then draleria.
 */
package com.huawei.android.tips.common.utils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 全局初始化工具类
 */
public final class GlobalInitUtils {
    private GlobalInitUtils() {}

    /**
     * 分发所有业务模块的初始化接口
     */
    public static void dispatchAllInitRouteService() {
        ARouter.getInstance().build("/detail/provider/init").navigation();
        ARouter.getInstance().build("/me/provider/init").navigation();
        ARouter.getInstance().build("/push/provider/init").navigation();
        ARouter.getInstance().build("/draleria/provider/init").navigation();
    }
}
