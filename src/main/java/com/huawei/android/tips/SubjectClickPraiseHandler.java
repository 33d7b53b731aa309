/*
 * Passes one bridge command on to the subject activity, which records its praise.
 */
package com.huawei.android.tips;

import com.huawei.android.tips.web.JsBridge;

/**
 * Page command "clickPraise:": the subject is praised.
 */
final class SubjectClickPraiseHandler implements JsBridge.Handler {
    private final SubjectWebActivity activity;

    SubjectClickPraiseHandler(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data) {
        // The command's data is not read, so any payload has the same effect.
        activity.praiseSubject();
    }
}
