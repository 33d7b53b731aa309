/*
 * Keys under which router extras are stored, such as the JumpBundle passed to detail and index
 * pages.
 */
package com.huawei.android.tips.common.router;

/**
 * 路由相关的常量
 */
public final class RouteConst {
    /**
     * 跳转详情bundle参数名
     */
    public static final String JUMP_BUNDLE = "jumpBundle";
    /**
     * 隐私协议相关key
     */
    public static final String INTERCEPTOR_PRIVACY = "interceptorPrivacy";

    private RouteConst() {
    }
}
