package com.huawei.android.tips.web.jshook;

import android.content.Context;

import com.huawei.android.tips.web.jshook.core.JsHook;

/**
 * Makes a {@link JsHookHelper}: {@code JsHookBuilder.with(context).setJsHook(hook).build()}.
 */
public final class JsHookBuilder {
    private final Context context;

    private JsHook jsHook;

    private JsHookBuilder(Context context) {
        this.context = context;
    }

    /**
     * Starts a helper for a screen.
     *
     * @param context screen
     * @return builder
     * @throws IllegalArgumentException when the context is null
     */
    public static JsHookBuilder with(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        return new JsHookBuilder(context);
    }

    /**
     * The page's hook.
     *
     * @param jsHook hook
     * @return this
     */
    public JsHookBuilder setJsHook(JsHook jsHook) {
        this.jsHook = jsHook;
        return this;
    }

    /**
     * Makes the helper.
     *
     * @return helper
     * @throws IllegalStateException when no hook was set
     */
    public JsHookHelper build() {
        if (jsHook == null) {
            throw new IllegalStateException("setJsHook was not called");
        }
        return new JsHookHelper(context, jsHook);
    }
}
