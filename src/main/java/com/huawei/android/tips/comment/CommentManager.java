package com.huawei.android.tips.comment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.huawei.android.tips.CommentActivity;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.category.repository.CategoryRepository;
import com.huawei.android.tips.comment.model.BaseComment;
import com.huawei.android.tips.comment.model.Comment;
import com.huawei.android.tips.comment.model.CommentTag;
import com.huawei.android.tips.comment.model.Praise;
import com.huawei.android.tips.data.bean.CardInfo;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * The user's praises and comments of pages (cards, subjects, banners), kept on the device, and
 * the comment tags offered per resource type and language. Values are stored as JSON in the
 * "tips_comment" preferences: a praise per resource type, function number and language, the last
 * comment per resource type and function number, the tags per resource type and language.
 * A card's comment page is its {@link CommentActivity}. After a praise or comment is stored,
 * "updatePraiseFinish" / "submitCommentFinish" is posted with the "status" (1 stored, 0 not) for
 * the pages waiting for it.
 */
public final class CommentManager {
    /**
     * Posted after a praise was stored.
     */
    public static final String MESSAGE_PRAISE_FINISH = "updatePraiseFinish";

    /**
     * Posted after a comment was stored.
     */
    public static final String MESSAGE_COMMENT_FINISH = "submitCommentFinish";

    /**
     * Posted when a page asks for the comment page of a resource; the bundle holds "resourceType"
     * and "funNum".
     */
    public static final String MESSAGE_OPEN_COMMENT_PAGE = "openCommentPage";

    private static final String TAG = "CommentManager";

    private static final String PREFS_NAME = "tips_comment";

    private static final String PREFIX_PRAISE = "praise_";

    private static final String PREFIX_COMMENT = "comment_";

    private static final String PREFIX_TAG = "tag_";

    private static final int EVENT_PRAISE = 1016;

    private static final int EVENT_COMMENT = 1018;

    private static final CommentManager INSTANCE = new CommentManager();

    private CommentManager() {
    }

    /**
     * The one store.
     *
     * @return store
     */
    public static CommentManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stored praise of a resource.
     *
     * @param resourceType resource type ("card", "subject" …)
     * @param funNum       function number of the resource
     * @param lang         content language
     * @param identifier   identifier the page gives for the praise button (logged only: a praise
     *                     belongs to the resource)
     * @return the praise, empty when the user has not praised it
     */
    public Optional<Praise> queryPraise(String resourceType, String funNum, String lang, String identifier) {
        LogUtils.info("[queryPraise] {} {} {}", resourceType, funNum, identifier);
        return read(PREFIX_PRAISE + BaseComment.genId(resourceType, funNum, lang)).map(json -> {
            Praise praise = new Praise();
            fill(praise, json);
            praise.setStatus(json.has("status") ? json.optInt("status") : null);
            return praise;
        });
    }

    /**
     * Stores a praise (or its withdrawal, status 0) and posts {@link #MESSAGE_PRAISE_FINISH}.
     *
     * @param praise   the praise, stored only when valid
     * @param noReport true when the page reports the click itself
     */
    public void updatePraise(Praise praise, boolean noReport) {
        int status = 0;
        if (praise != null && praise.isValid()) {
            JSONObject json = base(praise);
            put(json, "status", praise.getStatus());
            write(PREFIX_PRAISE + praise.getId(), json);
            status = 1;
            if (!noReport) {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("srctype", AnalyticsUtils.getSrcType(praise.getResourceType()));
                params.put("id", praise.getFunNum());
                params.put("status", String.valueOf(praise.getStatus()));
                AnalyticsUtils.onEvent(UiUtils.getContext(), EVENT_PRAISE, AnalyticsUtils.toReportParam(params));
            }
        }
        postFinish(MESSAGE_PRAISE_FINISH, status);
    }

    /**
     * The comment tags offered for a resource type in a language.
     *
     * @param resourceType resource type
     * @param lang         content language
     * @return the tags (their JSON as content), empty when none are stored
     */
    public Optional<CommentTag> queryCommentTag(String resourceType, String lang) {
        return read(PREFIX_TAG + resourceType + lang).map(json -> {
            CommentTag tag = new CommentTag();
            tag.setResourceType(resourceType);
            tag.setLang(lang);
            tag.setContent(json.optString("content"));
            return tag;
        });
    }

    /**
     * The user's last comment of a resource.
     *
     * @param resourceType resource type
     * @param funNum       function number
     * @return the comment, empty when the user has not commented it
     */
    public Optional<Comment> queryComment(String resourceType, String funNum) {
        return read(PREFIX_COMMENT + resourceType + funNum).map(json -> {
            Comment comment = new Comment();
            fill(comment, json);
            comment.setComment(json.optString("comment"));
            return comment;
        });
    }

    /**
     * Stores a comment as the resource's last one and posts {@link #MESSAGE_COMMENT_FINISH}.
     *
     * @param comment  the comment, stored only when valid
     * @param noReport true when the page reports the submission itself
     */
    public void submitComment(Comment comment, boolean noReport) {
        int status = 0;
        if (comment != null && comment.isValid()) {
            JSONObject json = base(comment);
            put(json, "comment", comment.getComment());
            write(PREFIX_COMMENT + comment.getResourceType() + comment.getFunNum(), json);
            status = 1;
            if (!noReport) {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("srctype", AnalyticsUtils.getSrcType(comment.getResourceType()));
                params.put("id", comment.getFunNum());
                AnalyticsUtils.onEvent(UiUtils.getContext(), EVENT_COMMENT, AnalyticsUtils.toReportParam(params));
            }
        }
        postFinish(MESSAGE_COMMENT_FINISH, status);
    }

    /**
     * Opens the comment page of a resource: a stored card's comment screen; for other resources
     * the screen showing it is asked ({@link #MESSAGE_OPEN_COMMENT_PAGE}).
     *
     * @param resourceType resource type
     * @param funNum       function number
     */
    public void openCommentPage(String resourceType, String funNum) {
        CardInfo card = "card".equals(resourceType) ? CategoryRepository.queryCardByFeatureId(funNum) : null;
        if (card != null) {
            Context context = UiUtils.getContext();
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("tipid", card.getCid());
            intent.putExtra("title", card.getTitle());
            intent.putExtra("type", queryComment(resourceType, funNum).filter(Comment::isValid).isPresent() ? 2 : 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WebUtils.startActivity(context, intent);
            return;
        }
        NormalMessage message = new NormalMessage(MESSAGE_OPEN_COMMENT_PAGE);
        Bundle bundle = new Bundle();
        bundle.putString("resourceType", resourceType);
        bundle.putString("funNum", funNum);
        message.setBundle(bundle);
        MessageBus.getInstance().postNormalMessage(message);
    }

    private static void postFinish(String name, int status) {
        NormalMessage message = new NormalMessage(name);
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        message.setBundle(bundle);
        MessageBus.getInstance().postNormalMessage(message);
    }

    private static JSONObject base(BaseComment comment) {
        JSONObject json = new JSONObject();
        put(json, "resourceType", comment.getResourceType());
        put(json, "funNum", comment.getFunNum());
        put(json, "lang", comment.getLang());
        return json;
    }

    private static void fill(BaseComment comment, JSONObject json) {
        comment.setResourceType(json.optString("resourceType"));
        comment.setFunNum(json.optString("funNum"));
        comment.setLang(json.optString("lang"));
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtils.e(TAG, "put " + key + " failed");
        }
    }

    private static SharedPreferences prefs() {
        Context context = UiUtils.getContext();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static Optional<JSONObject> read(String key) {
        String raw = prefs().getString(key, null);
        if (raw == null) {
            return Optional.empty();
        }
        try {
            return Optional.of(new JSONObject(raw));
        } catch (JSONException e) {
            LogUtils.e(TAG, "stored value is no json: " + key);
            return Optional.empty();
        }
    }

    private static void write(String key, JSONObject value) {
        synchronized (INSTANCE) {
            prefs().edit().putString(key, value.toString()).apply();
        }
    }
}
