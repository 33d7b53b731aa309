/*
 * Turns detail-page user actions into analytics events through Reporter's chained builders. Each
 * public method checks its input and returns silently on null or empty required fields. Where
 * needed, it resolves a source type from the content's funNum through ResourceManager, adds the
 * fields and calls report(). Comment events carry a status of "1" (like) or "0" (dislike), and the
 * two tag-carrying events flatten the checked tags into one string.
 */
package com.huawei.android.tips.detail;

import android.text.TextUtils;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.model.BrowserReportInfo;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.SimpleAnonymize;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.model.CommentReportInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Report helper for detail
 *
 */
public class DetailReportHelper {
    /**
     * 评论点赞状态，用于上报
     */
    public static final String COMMENT_BTN_LIKE = "1";

    /**
     * 评论点踩状态，用于上报
     */
    public static final String COMMENT_BTN_UNLIKE = "0";

    /**
     * Cap on the characters of free-text comment passed on by reportSayMore, applied before
     * filtering.
     */
    private static final int MAX_INPUT_LENGTH = 200;

    /**
     * Threshold for reportHtmlLoadTime: a load time of 999 is dropped, while 1000 or more is
     * reported.
     */
    private static final long LOAD_TIME_REPORT_MIN = 1000L;

    private DetailReportHelper() {
    }

    /**
     * 评论文本过滤
     *
     * @param inputStr 需要过滤的字符串
     * @return 结果
     */
    private static String filterOpenCommentMessage(String inputStr) {
        return SimpleAnonymize.filterSensitiveContent(inputStr);
    }

    /**
     * Joins the values of checked tags with ';' in list order: tags A (checked), B (unchecked), C
     * (checked) give "A;C". A list CollectionUtils counts as empty, or one with no checked tag,
     * gives an empty string.
     */
    private static String generateTagsText(List<CommentTagEntity> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return StringUtils.empty();
        }

        int size = tags.size();
        List<String> tagList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            CommentTagEntity tag = tags.get(i);
            if (tag.isCheck()) {
                tagList.add(tag.getTagValue());
            }
        }
        return TextUtils.join(";", tagList);
    }

    /**
     * 上报评论点赞或点踩
     *
     * @param commentReportInfo 评论上报信息
     *
     * */
    public static void reportClickCommentBtn(CommentReportInfo commentReportInfo) {
        if (commentReportInfo == null) {
            return;
        }
        String funNum = commentReportInfo.getFunNum();
        String commentBtnState = commentReportInfo.getStatus();
        if (StringUtils.isEmpty(funNum) || StringUtils.isEmpty(commentBtnState)) {
            return;
        }

        // Status "0" sends the dislike event with type "1". Status "1" sends the praise event with
        // status "1" and the configured product region. Any other non-empty status reports
        // nothing.
        switch (commentBtnState) {
            case COMMENT_BTN_UNLIKE:
                Reporter.bd(BdEventType.NEGATIVE_COMMENT_CLICK)
                    .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
                    .putId(funNum)
                    .putType("1")
                    .report();
                break;
            case COMMENT_BTN_LIKE:
                Reporter.bd(BdEventType.PRAISE_BTN_CLICK)
                    .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
                    .putId(funNum)
                    .putStatus("1")
                    .putProductRegion(ConfigUtils.getConfig().getProductRegion())
                    .report();
                break;
            default:
        }
    }

    /**
     * 上报评价选中的 Tag
     *
     * @param commentReportInfo commentReportInfo
     * @param tags tags
     */
    public static void reportCommentTag(CommentReportInfo commentReportInfo,
        List<CommentTagEntity> tags) {
        if (commentReportInfo == null) {
            return;
        }
        String funNum = commentReportInfo.getFunNum();
        String commentBtnState = commentReportInfo.getStatus();

        if (StringUtils.isEmpty(funNum) || StringUtils.isEmpty(commentBtnState)) {
            return;
        }

        // Unlike the click event, the status is passed through as given, so any non-empty value is
        // reported.
        Reporter.bd(BdEventType.COMMENT_SUMMIT)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .putId(funNum)
            .putStatus(commentBtnState)
            .putTags(generateTagsText(tags))
            .report();
    }

    /**
     * 上报单条内容的浏览信息
     *
     * @param browserReportInfo 上报参数
     */
    public static void reportContentBrowseInfo(BrowserReportInfo browserReportInfo) {
        if (browserReportInfo == null) {
            return;
        }

        // Looks the source type up from funNum, then delegates to the overload that takes it
        // explicitly.
        String resourceCode = ResourceManager.getInstance().getResourceCode(browserReportInfo.getFunNum());
        reportContentBrowseInfo(browserReportInfo, resourceCode);
    }


    /**
     * html加载时间的上报
     *
     * @param funNum funNum
     * @param loadTime loadTime
     */
    public static void reportHtmlLoadTime(String funNum, long loadTime) {
        if (StringUtils.isEmpty(funNum)) {
            return;
        }

        if (loadTime >= LOAD_TIME_REPORT_MIN) {
            Reporter.bd(BdEventType.HTML_LOAD_TIME)
                .putId(funNum)
                .putTime(String.valueOf(loadTime))
                .report();
        }
    }

    /**
     * 上报发表意见的埋点
     *
     * @param commentReportInfo commentReportInfo
     * @param tags tags
     */
    public static void reportSayMore(CommentReportInfo commentReportInfo,
        List<CommentTagEntity> tags) {
        if (commentReportInfo == null) {
            return;
        }
        String funNum = commentReportInfo.getFunNum();
        String commentBtnState = commentReportInfo.getStatus();
        String content = commentReportInfo.getContent();
        if (StringUtils.isEmpty(funNum) || StringUtils.isEmpty(commentBtnState)) {
            return;
        }

        // 最多上报前200个字符，防止过长
        String inputStr = (content.length() <= MAX_INPUT_LENGTH) ? content : content.substring(0, MAX_INPUT_LENGTH);

        // 上报前给内容过滤
        String processedText = filterOpenCommentMessage(inputStr);

        // Content is cut to 200 characters before filtering: a 250-character comment is reduced to
        // its first 200, then filtered. This event also carries caller, type, origin and the
        // checked tags, while reportCommentTag sends only the tags.
        Reporter.ha(HaEventType.COMMENT_SUBMIT)
            .putSrcType(ResourceManager.getInstance().getResourceCode(funNum))
            .putId(funNum)
            .putStatus(commentBtnState)
            .putContent(processedText)
            .putCaller(commentReportInfo.getCaller())
            .putType(String.valueOf(commentReportInfo.getType()))
            .putFrom(commentReportInfo.getFrom())
            .putTags(generateTagsText(tags))
            .report();
    }

    /**
     * ug首页点击进去某一个分组的上报埋点
     *
     * @param homeTitle 进入的分组名称
     */
    public static void reportUgHomeGroupBrowse(String homeTitle) {
        if (StringUtils.isEmpty(homeTitle)) {
            return;
        }
        // The id is the fixed value "ug-home"; only the group title varies.
        Reporter.bd(BdEventType.UG_ITEM_CLICK)
            .putId("ug-home")
            .putTitle(homeTitle)
            .report();
    }

    /**
     * ug首页点击搜索埋点
     */
    public static void reportUgHomeOpenSearch() {
        Reporter.bd(BdEventType.SEARCH_CLICK)
            .putFrom("3")
            .report();
    }

    /**
     * 上报单条内容的浏览信息，可指定srcType
     *
     * @param browserReportInfo 上报参数
     * @param srcType 内容类型
     */
    public static void reportContentBrowseInfo(BrowserReportInfo browserReportInfo, String srcType) {
        // Reports the content view with a caller-supplied source type; all other fields come
        // straight from the info object without further checks.
        if (browserReportInfo == null) {
            return;
        }
        Reporter.bd(BdEventType.CONTENT_VIEW)
            .putId(browserReportInfo.getFunNum())
            .putSrcType(srcType)
            .putTitle(browserReportInfo.getTitle())
            .putType(browserReportInfo.getType())
            .putFrom(browserReportInfo.getFrom())
            .putProductRegion(browserReportInfo.getProductRegion())
            .putCaller(browserReportInfo.getCaller())
            .report();
    }
}
