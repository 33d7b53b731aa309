/*
 * Passes one bridge command on to the subject activity, which withdraws its praise.
 */
package com.huawei.android.tips;

import com.huawei.android.tips.web.JsBridge;

/**
 * Page command "cancelPraise:": the subject's praise is withdrawn.
 */
final class SubjectCancelPraiseHandler implements JsBridge.Handler {
    private final SubjectWebActivity activity;

    SubjectCancelPraiseHandler(SubjectWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data) {
        // The command's data is not read, so any payload has the same effect.
        activity.cancelSubjectPraise();
    }
}
