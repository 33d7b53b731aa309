package com.huawei.android.tips.commentpanel;

import com.huawei.android.tips.data.bean.ReportInfo;

/**
 * Gives a comment panel the caller of its page for the reports of its clicks.
 */
@FunctionalInterface
public interface CallerInfoSupplier {
    /**
     * The caller of the page now.
     *
     * @return report info, never null
     */
    ReportInfo get();
}
