package com.huawei.android.tips.detail.ui;

import static com.huawei.android.tips.detail.ui.DetailUiSupport.await;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.open;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.huawei.android.tips.detail.R;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.android.tips.common.widget.webview.TipsWebView;
import com.huawei.android.tips.me.db.dao.LegalDaoImpl;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A web article by function number: the server's page, with its anchor; offline the no-network page, retry loads.
 */
@RunWith(RobolectricTestRunner.class)
public class WebArticleTest {
    private static final String PAGE = "http://127.0.0.1:18090/cards/SF-10044_f002/index.html";

    @Before
    public void setUp() throws Exception {
        DetailUiSupport.prepare();
        // Web pages load only after the (signed-out) user agreed to the current legal texts, as the
        // launch's consent page records it.
        LegalDaoImpl dao = (LegalDaoImpl) LegalDaoImpl.getInstance();
        dao.clearTbl();
        for (LegalEntity legal : new LegalEntity[] {LegalEntity.legalStatement(), LegalEntity.legalAgreement()}) {
            legal.setIsAgree(true);
            legal.setUserHash("noUser");
            dao.addLegal(legal);
        }
        PrivacyUtils.setLegalAgreed(true);
        TestModeFlag.setTestMode(true);
    }

    private static String loaded(DetailActivity activity) {
        WebView webView = ((TipsWebView) activity.findViewById(R.id.content_web_view)).getWebView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void articleLoadsTheServersPageWithItsAnchor() {
        DetailActivity activity = open("funNum", "SF-10044_f100", "anchor", "step2");
        assertTrue(page(activity) instanceof H5DetailFragment);
        assertTrue(await(() -> (PAGE + "#step2").equals(loaded(activity))));
        assertEquals(PAGE + "#step2", activity.getHelper().getStringParam("url"));
        // the page shows once loading ended: its toolbar and its web view
        assertTrue(activity.findViewById(R.id.tb_page_toolbar).isShown());
        assertTrue(((TipsWebView) activity.findViewById(R.id.content_web_view)).getWebView().isShown());
    }

    @Test
    public void offlineShowsNoNetworkPageAndRetryLoads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        DetailActivity activity = open("funNum", "SF-10044_f100");
        TipsWebView webView = activity.findViewById(R.id.content_web_view);
        assertNull(loaded(activity));
        assertEquals("no-network page instead of the web page", android.view.View.GONE,
            webView.getWebView().getVisibility());
        assertTrue("the no-network page shows", webView.isShown());

        shadowOf(cm).setActiveNetworkInfo(active);
        new ErrorClickRetry((H5DetailFragment) page(activity)).onClick(webView);
        assertTrue(await(() -> PAGE.equals(loaded(activity))));
        assertTrue(await(() -> webView.getWebView().isShown()));
    }
}
