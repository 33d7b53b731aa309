/*
 * Opens the manual page for a clicked search result through one shared instance, created lazily
 * under INST_LOCK so concurrent callers receive the same object.
 */
package com.huawei.android.tips.search;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.tips.ManualActivity;
import com.huawei.android.tips.serive.GuideMgr;
import com.huawei.android.tips.serive.ManualItem;
import com.huawei.android.tips.serive.ManualModule;
import com.huawei.android.tips.utils.LogUtils;

public class SearchIntentManager {
    private static final String TAG = "SearchIntentManager";

    private static final int ARTICLE = 2;

    private static SearchIntentManager instance;

    private static final Object INST_LOCK = new Object();

    public static SearchIntentManager getInstance() {
        synchronized (INST_LOCK) {
            if (instance == null) {
                instance = new SearchIntentManager();
            }
            return instance;
        }
    }

    /**
     * Opens the manual page of a search result when the manual is online.
     * @param packageContext context used to start the activity
     * @param item the clicked search result
     */
    public void showTypeItem(Context packageContext, SearchResultListItem item) {
        int contentType = item.getContentType();
        // Rows of any other content type, and any row while the manual is offline, are ignored.
        if (GuideMgr.INST.isManualOnline() && ARTICLE == contentType) {
            LogUtils.i(TAG, "showTypeItem() -> startManualActivity");
            startManualActivity(packageContext, item);
        }
    }

    /**
     * A null context starts nothing. The title comes from the row text, the url from the row, and
     * the language from ManualModule at the moment of the click.
     */
    private void startManualActivity(Context packageContext, SearchResultListItem item) {
        if (packageContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(packageContext, ManualActivity.class);
        ManualItem manualItem = new ManualItem();
        manualItem.setTitle(item.getContent());
        manualItem.setUrl(item.getUrl());
        manualItem.setLanguage(ManualModule.INST.getQueryLang());
        intent.putExtra("manual", manualItem);
        intent.putExtra("fromSearch", true);
        packageContext.startActivity(intent);
    }

}
