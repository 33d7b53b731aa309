/*
 * Opens DetailActivity with different jump extras and checks which fragment it places under the
 * detail_fragment tag. A group JSON or a card function number gives the card pages, ug-home gives
 * the web home fragment, and f100 gives the web article fragment.
 */
package com.huawei.android.tips.detail.ui;

import static com.huawei.android.tips.detail.ui.DetailUiSupport.open;
import static com.huawei.android.tips.detail.ui.DetailUiSupport.page;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DetailActivity picks its page from the jump bundle: a card group, the "more tips" home, a web article.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailPageChoiceTest {
    @Before
    public void setUp() throws Exception {
        DetailUiSupport.prepare();
    }

    @Test
    public void groupOpensCardPages() {
        // The group extra is a JSON string that carries the group number and its title.
        assertTrue(page(open("group", "{\"groupNum\":\"31\",\"title\":\"New features\"}")) instanceof CardDetailFragment);
    }

    @Test
    public void cardFunctionNumberOpensCardPages() {
        assertTrue(page(open("funNum", "SF-10044_f001")) instanceof CardDetailFragment);
    }

    @Test
    public void ugHomeOpensTheMoreTipsWebHome() {
        assertTrue(page(open("funNum", "ug-home")) instanceof H5WebFragment);
    }

    @Test
    public void webArticleFunctionNumberOpensTheArticlePage() {
        assertTrue(page(open("funNum", "SF-10044_f100")) instanceof H5DetailFragment);
    }
}
