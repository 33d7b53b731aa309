/*
 * Shared stateless function that reads the "caller" entry from a RouteBuilder and returns whatever
 * object is stored under that key.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.common.router.RouteBuilder;

import java.util.function.Function;

public final class GetCallerRouteFunction implements Function<RouteBuilder, Object> {
    public static final GetCallerRouteFunction INSTANCE = new GetCallerRouteFunction();

    private GetCallerRouteFunction() {
    }

    @Override
    public final Object apply(RouteBuilder routeBuilder) {
        return routeBuilder.get("caller");
    }
}
