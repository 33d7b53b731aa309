/*
 * Builds a TipsWebView inside a Robolectric activity, feeds JSON messages straight to its bridge
 * and reads the JavaScript the shadow web view last evaluated. The main looper is idled after each
 * invoke, before checking the answer.
 */
package com.huawei.android.tips.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.android.tips.common.jsbridge.TipsJsBridge;
import com.huawei.android.tips.common.widget.webview.TipsWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web bridge: a page's nativeSdk.invoke of a method the common module knows is answered through
 * the page's callback index; an unknown method is not answered.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    @Test
    public void knownMethodAnsweredThroughCallbackIndexUnknownRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipsWebView page = new TipsWebView(activity);
        activity.setContentView(page);
        TipsJsBridge bridge = page.getJsBridge().get();
        ShadowWebView webView = shadowOf(page.getWebView());

        // The unknown method is sent first, because after any answer the last evaluated script
        // would no longer be null.
        bridge.invoke("{\"methodName\":\"fooBar\",\"args\":\"\",\"index\":\"3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(webView.getLastEvaluatedJavascript());

        bridge.invoke("{\"methodName\":\"getPlatformInfo\",\"args\":\"\",\"index\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = webView.getLastEvaluatedJavascript();
        // The callback carries the request's index 7 and a JSON object as its second argument.
        assertTrue(answer, answer.startsWith("javascript:tipsSdk.callback('7','{"));
        assertTrue(answer, answer.endsWith("',0)"));

        // A one-element array lets the lambda change the count.
        int completes[] = {0};
        page.requestJsComplete(() -> completes[0]++);
        // No looper idle here, so the assertion relies on the completion callback having run
        // inside invoke.
        bridge.invoke("{\"methodName\":\"onJsComplete\",\"args\":\"\",\"index\":\"8\"}");
        assertEquals(1, completes[0]);
    }
}
