package com.huawei.android.tips.data;

import android.os.Bundle;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.category.repository.CategoryRepository;
import com.huawei.android.tips.comment.CommentManager;
import com.huawei.android.tips.comment.model.Comment;
import com.huawei.android.tips.data.bean.CardInfo;
import com.huawei.android.tips.data.bean.TipComment;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments of the older card page: the page's comment data, the comment sheet and submitting.
 * After a submission "message_tip_submit_comment" is posted with the card id
 * ("submit_comment_tipid") and the result code ("submit_comment_result_code": 1001 stored,
 * 1002 not).
 */
public final class CommentHelper {
    /**
     * Result code of a stored comment.
     */
    public static final int RESULT_SUCCESS = 1001;

    /**
     * Result code of a comment that was not stored.
     */
    public static final int RESULT_FAILED = 1002;

    private static final String TAG = "CommentHelper";

    private static final String RESOURCE_TYPE = "card";

    private CommentHelper() {
    }

    /**
     * The card's comment state for the page: {"commentState":0|1,"comment":"…"}, made safe inside
     * a single-quoted page string.
     *
     * @param tip card
     * @return encoded JSON, "{}" without a card
     */
    public static String getCommentData(CardInfo tip) {
        JSONObject data = new JSONObject();
        if (tip != null) {
            TipComment comment = CategoryRepository.queryComment(tip);
            boolean hasComment = comment != null && comment.isValid();
            try {
                data.put("commentState", hasComment ? 1 : 0);
                data.put("comment", hasComment ? comment.getComment() : "");
            } catch (JSONException e) {
                LogUtils.e(TAG, "comment data not built");
            }
        }
        return WebUtils.encodeParam(data.toString());
    }

    /**
     * Opens the comment page of the card ("roast" sheet).
     *
     * @param tip card, null is ignored
     */
    public static void showRoastSheet(CardInfo tip) {
        if (tip != null) {
            CommentManager.getInstance().openCommentPage(RESOURCE_TYPE, tip.getFeatureId());
        }
    }

    /**
     * Stores the page's comment of the card and tells the card pages the result.
     *
     * @param tip     card
     * @param comment the comment as the page sends it
     */
    public static void submitComment(CardInfo tip, String comment) {
        if (tip == null) {
            return;
        }
        Comment bean = new Comment();
        bean.setResourceType(RESOURCE_TYPE);
        bean.setFunNum(tip.getFeatureId());
        bean.setLang(UiUtils.getLanguage());
        bean.setComment(comment);
        CommentManager.getInstance().submitComment(bean, false);
        NormalMessage message = new NormalMessage("message_tip_submit_comment");
        Bundle bundle = new Bundle();
        bundle.putString("submit_comment_tipid", tip.getCid());
        bundle.putInt("submit_comment_result_code", bean.isValid() ? RESULT_SUCCESS : RESULT_FAILED);
        message.setBundle(bundle);
        MessageBus.getInstance().postNormalMessage(message);
    }
}
