package com.huawei.android.tips.web.jshook.core;

import android.webkit.WebView;

/**
 * Makes {@link JsHook}s: {@code JsHookFactory.newBuilder().setWebView(webView).build()}.
 */
public final class JsHookFactory {
    private JsHookFactory() {
    }

    /**
     * Starts a new hook.
     *
     * @return builder
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Collects what a hook needs.
     */
    public static final class Builder {
        private WebView webView;

        private Builder() {
        }

        /**
         * The WebView whose page the hook talks to.
         *
         * @param webView WebView, JavaScript must be enabled on it for the page to reach the app
         * @return this builder
         */
        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * Makes the hook and registers its object in the WebView.
         *
         * @return the hook
         * @throws IllegalStateException when no WebView was given
         */
        public JsHook build() {
            if (webView == null) {
                throw new IllegalStateException("setWebView was not called");
            }
            return new JsHook(webView);
        }
    }
}
