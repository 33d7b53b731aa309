package com.huawei.android.tips.commentpanel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.comment.CommentManager;
import com.huawei.android.tips.comment.model.Praise;
import com.huawei.android.tips.data.bean.ReportInfo;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The native comment bar under a page (card, subject): a "write a comment" entry, which asks the
 * page's screen to open the comment page, and a praise button, both kept in
 * {@link CommentManager}. Clicks are reported with the page's caller.
 */
public class CommentPresenter2 {
    /**
     * Event: the comment entry was clicked.
     */
    private static final int EVENT_OPEN_COMMENT = 1017;

    /**
     * Event: the praise button was clicked.
     */
    private static final int EVENT_PRAISE = 1016;

    protected final Activity activity;

    protected final ViewGroup container;

    private final String resourceType;

    private String funNum;

    private CallerInfoSupplier callerInfoSupplier = ReportInfo::new;

    private View panel;

    private View praiseView;

    /**
     * A bar for a page.
     *
     * @param activity     screen
     * @param container    where the bar goes
     * @param funNum       function number of the page's resource
     * @param resourceType resource type ("card", "subject" …)
     */
    public CommentPresenter2(Activity activity, ViewGroup container, String funNum, String resourceType) {
        this.activity = activity;
        this.container = container;
        this.funNum = funNum;
        this.resourceType = resourceType;
    }

    /**
     * Puts the bar into its container.
     */
    public void init() {
        if (activity == null || container == null || panel != null) {
            return;
        }
        panel = LayoutInflater.from(activity).inflate(R.layout.layout_comment_panel, container, false);
        container.removeAllViews();
        container.addView(panel);
        TextView entry = panel.findViewById(R.id.tv_comment_entry);
        entry.setOnClickListener(view -> openComment());
        praiseView = panel.findViewById(R.id.iv_comment_praise);
        praiseView.setOnClickListener(view -> togglePraise());
        updatePraiseView();
    }

    /**
     * Gives the caller of the page for the reports.
     *
     * @param supplier supplier, null keeps the "na" caller
     */
    public void setCallerInfoSupplier(CallerInfoSupplier supplier) {
        this.callerInfoSupplier = supplier == null ? ReportInfo::new : supplier;
    }

    /**
     * The resource's function number, once the page has told it.
     *
     * @param funNum function number
     */
    public void setFunNum(String funNum) {
        this.funNum = funNum;
        updatePraiseView();
    }

    protected final View getPanel() {
        return panel;
    }

    private void openComment() {
        report(EVENT_OPEN_COMMENT, null);
        CommentManager.getInstance().openCommentPage(resourceType, funNum);
    }

    private void togglePraise() {
        boolean praised = isPraised();
        Praise praise = new Praise();
        praise.setResourceType(resourceType);
        praise.setFunNum(funNum);
        praise.setLang(UiUtils.getLanguage());
        praise.setStatus(praised ? 0 : 1);
        CommentManager.getInstance().updatePraise(praise, true);
        report(EVENT_PRAISE, String.valueOf(praise.getStatus()));
        updatePraiseView();
    }

    private boolean isPraised() {
        Optional<Praise> praise = CommentManager.getInstance()
                .queryPraise(resourceType, funNum, UiUtils.getLanguage(), "commentPanel");
        return praise.filter(Praise::isValid).map(value -> value.getStatus() == 1).orElse(false);
    }

    private void updatePraiseView() {
        if (praiseView != null) {
            praiseView.setSelected(isPraised());
        }
    }

    private void report(int eventId, String status) {
        ReportInfo info = Optional.ofNullable(callerInfoSupplier.get()).orElseGet(ReportInfo::new);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("srctype", AnalyticsUtils.getSrcType(resourceType));
        params.put("id", funNum);
        params.put("caller", info.getCaller());
        params.put("from", info.getFrom());
        params.put("type", info.getType());
        if (status != null) {
            params.put("status", status);
        }
        AnalyticsUtils.onEvent(activity, eventId, AnalyticsUtils.toReportParam(params));
    }
}
