/*
 * Shared stateless function that fetches the object stored under the "from" key of a RouteBuilder,
 * returned untyped.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.common.router.RouteBuilder;

import java.util.function.Function;

public final class GetFromRouteFunction implements Function<RouteBuilder, Object> {
    public static final GetFromRouteFunction INSTANCE = new GetFromRouteFunction();

    private GetFromRouteFunction() {
    }

    @Override
    public final Object apply(RouteBuilder routeBuilder) {
        return routeBuilder.get("from");
    }
}
