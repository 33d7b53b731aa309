/*
 * Builds one comment report from the captured function number, status, content and tags, then
 * sends it through the detail report helper as a tag report followed by a say-more report. When
 * the activity is a DetailActivity, caller, source and type are copied from its helper; otherwise
 * a warning is logged and those fields stay unset.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.detail.DetailReportHelper;
import com.huawei.android.tips.detail.model.CommentReportInfo;

import java.util.List;
import java.util.function.Consumer;

/**
 * 上报用户评论信息事件
 *
 */
public final class CommentReportConsumer implements Consumer<BaseActivity> {

    public final String funNum;

    /**
     * Passed unchanged into the report info; the comment dialog supplies "1" or "0".
     */
    public final String status;

    public final String content;

    public final List tags;

    public CommentReportConsumer(String funNum, String status, String content, List tags) {
        this.funNum = funNum;
        this.status = status;
        this.content = content;
        this.tags = tags;
    }

    @Override
    public void accept(BaseActivity activity) {
        CommentReportInfo reportBean = new CommentReportInfo(funNum, status);
        reportBean.setContent(content);
        if (activity instanceof DetailActivity) {
            reportBean.setCaller(((DetailActivity) activity).getHelper().getCaller());
            reportBean.setFrom(((DetailActivity) activity).getHelper().getFrom());
            reportBean.setType(((DetailActivity) activity).getHelper().getType());
        } else {
            Logger.warn("no comment page");
        }
        // The tag report runs before the say-more report, and both calls use the same info object.
        DetailReportHelper.reportCommentTag(reportBean, tags);
        DetailReportHelper.reportSayMore(reportBean, tags);
    }
}
