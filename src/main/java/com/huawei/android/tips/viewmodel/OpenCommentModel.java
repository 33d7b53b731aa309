/*
 * Loads the like and dislike tags offered when commenting on a function number, and reports
 * comment actions to analytics. loadCommentTags reads the cached tags. When none exist, or they
 * predate the stored tag update time, it falls back to fetchCommentTags. fetchCommentTags
 * downloads the tags, parseCommentTags turns them into entities stamped with that time and
 * replaces the cached set, and the resulting list reaches the callback. A failed cache read and a
 * failed download both call the callback with null. The static helpers query or change a function
 * number's stored comment state and send analytics events built from a CommentReportInfo.
 */
package com.huawei.android.tips.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.android.tips.app.AppContext;
import com.huawei.android.tips.cache.entity.CommentStateEntity;
import com.huawei.android.tips.cache.entity.CommentTagEntity;
import com.huawei.android.tips.cache.gd.DaoManager;
import com.huawei.android.tips.cache.gd.dao.CommentTagEntityDao;
import com.huawei.android.tips.cache.manager.CacheManager;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.json.GsonHolder;
import com.huawei.android.tips.net.ApiClient;
import com.huawei.android.tips.net.api.CommentService;
import com.huawei.android.tips.net.bean.CommentTagBean;
import com.huawei.android.tips.net.bean.CommentTagsBean;
import com.huawei.android.tips.reporter.CommentReportInfo;
import com.huawei.android.tips.utils.AnalyticsUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.DeepLinkUtils;
import com.huawei.android.tips.utils.ListUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Comment viewmodel
 *
 */
public class OpenCommentModel extends BaseViewModel {

    public OpenCommentModel(@NonNull Application application) {
        super(application);
    }

    public final void loadCommentTags(String funNum, String lang, CommentTagsCallback callBack) {
        // Nothing happens, and the callback is never called, when funNum or lang is empty.
        if (!TextUtils.isEmpty(funNum) && !TextUtils.isEmpty(lang)) {
            addDisposable(Observable.create((ObservableOnSubscribe<List<CommentTagEntity>>) emitter -> emitter.onNext(
                    CacheManager.getInstance()
                    .getCommentCache()
                    .getCommentTags(funNum, lang)))
                    .b(Schedulers.RK())
                    .a(Schedulers.RK())
                    .subscribe(tags -> {
                        // An empty cache triggers a download. Otherwise only the first tag's saved
                        // time is checked: for example, a tag time of 5 against a stored time of 7
                        // downloads again, while 7 against 7 uses the cache.
                        if (ListUtils.isEmpty(tags)) {
                            fetchCommentTags(funNum, callBack);
                        } else if (tags.get(0).getUpdateTime() < getCommentUpdateTime()) {
                            fetchCommentTags(funNum, callBack);
                        } else {
                            LogUtils.i("OpenCommentModel", "getCommentTags from db");
                            callBack.onTagsLoaded(tags);
                        }
                    }, throwable -> onCommentTagsDbError(callBack)));
        }
    }

    /**
     * Reports a failed cache read as null, so callbacks must accept a null list.
     */
    static final void onCommentTagsDbError(CommentTagsCallback callBack) throws Exception {
        LogUtils.w("OpenCommentModel", "getCommentTags from db Exception");
        callBack.onTagsLoaded(null);
    }

    private void fetchCommentTags(String funNum, CommentTagsCallback callBack) {
        // Needs a non-empty funNum and a callback. The request language is the current UI
        // language, not the lang passed to loadCommentTags.
        if (!TextUtils.isEmpty(funNum) && callBack != null) {
            Map<String, String> optionMap = ListUtils.newMap();
            optionMap.put("emui", CommonConfig.getEmui());
            optionMap.put("productRegion", CommonConfig.getInstance().getProductRegion());
            optionMap.put("lang", UiUtils.getLang());
            optionMap.put("docVersion", CommonConfig.getInstance().getRomVersion());
            // The lambda below passes the downloaded bean to parseCommentTags, and the list it
            // returns is what the callback receives.
            addDisposable(ApiClient.getInstance()
                    .create(CommentService.class)
                    .getCommentTags(optionMap, funNum)
                    .b(Schedulers.RK())
                    .a(Schedulers.RJ())
                    .a(commentTagsBean -> parseCommentTags(funNum, commentTagsBean))
                    .a(Schedulers.RK())
                    .subscribe(list -> {
                        LogUtils.i("OpenCommentModel", "getCommentTags from net");
                        callBack.onTagsLoaded(list);
                    }, throwable -> onFetchCommentTagsError(callBack)));
        }
    }

    /**
     * Converts the downloaded tags to entities and replaces the stored tags of this function number.
     */
    static List<CommentTagEntity> parseCommentTags(String funNum, CommentTagsBean tagsBean) throws Exception {
        // Starts empty, so a null response or an unparsable tag value yields an empty list and
        // leaves the cache untouched.
        List<CommentTagEntity> commentTags = ListUtils.newArrayList();
        if (tagsBean != null) {
            String tagValue = tagsBean.getTagValue();
            // The tags arrive as JSON inside tagValue. Gson returns null for a null string, which
            // leads to the empty-list path.
            CommentTagBean tagBean = GsonHolder.getGson().fromJson(tagValue, CommentTagBean.class);
            if (tagBean != null) {
                // Every entity gets the same stored tag update time, which is the value
                // loadCommentTags later compares against.
                long updateTime = getCommentUpdateTime();
                // Dislike tags are added before like tags, so the first entity is a dislike tag
                // whenever any exist.
                Optional.ofNullable(tagBean.getDislike()).ifPresent(dislikes -> dislikes.forEach(item -> {
                    CommentTagEntity entity = new CommentTagEntity(item.getId(), item.getValue(), "dislike", funNum,
                            updateTime);
                    entity.setLang(UiUtils.getLang());
                    commentTags.add(entity);
                }));
                Optional.ofNullable(tagBean.getLike()).ifPresent(likes -> likes.forEach(item -> {
                    CommentTagEntity entity = new CommentTagEntity(item.getId(), item.getValue(), "like", funNum,
                            updateTime);
                    entity.setLang(UiUtils.getLang());
                    commentTags.add(entity);
                }));
                // The old tags for this funNum in the current language are looked up and handed to
                // the DAO even when the new list is empty. In that case nothing new is saved
                // afterwards.
                List<CommentTagEntity> oldTags = QueryBuilder.internalCreate(DaoManager.getInstance()
                        .getCommentTagEntityDao())
                        .where(CommentTagEntityDao.Properties.FunNum.aU(funNum),
                                CommentTagEntityDao.Properties.Lang.aU(UiUtils.getLang()))
                        .Wf();
                DaoManager.getInstance().getCommentTagEntityDao().a(oldTags);
                if (!ListUtils.isEmpty(commentTags)) {
                    CacheManager.getInstance().getCommentCache().saveCommentTags(commentTags);
                }
                return commentTags;
            }
        }
        return commentTags;
    }

    /**
     * Download failures reach the callback as null, matching the cache error path.
     */
    static final void onFetchCommentTagsError(CommentTagsCallback callBack) throws Exception {
        LogUtils.e("OpenCommentModel", "fetchCommentTags Exception");
        callBack.onTagsLoaded(null);
    }

    /**
     * Shared by the freshness check and the parser, so tags saved after a download match this
     * value until the stored time changes.
     */
    static long getCommentUpdateTime() {
        return CacheManager.getInstance()
                .getUpdateTimeCache()
                .getCommentTagUpdateTime();
    }

    /**
     * A null or empty funNum gives an empty Optional without touching the cache.
     */
    public static Optional<CommentStateEntity> getCommentState(String funNum) {
        if (StringUtils.isNullOrEmpty(funNum)) {
            return Optional.empty();
        }
        return CacheManager.getInstance()
                .getCommentCache()
                .queryCommentState(funNum);
    }

    public static void removeCommentState(String funNum) {
        // An empty funNum is ignored.
        if (!TextUtils.isEmpty(funNum)) {
            CacheManager.getInstance()
                    .getCommentCache()
                    .deleteCommentStateRecord(funNum);
        }
    }

    public static void resetCommentState(String funNum) {
        if (!TextUtils.isEmpty(funNum)) {
            CacheManager.getInstance()
                    .getCommentCache()
                    .resetCommentStateRecord(funNum);
        }
    }

    public static void reportCommentStatus(CommentReportInfo report) {
        // Reports only when srcType, funNum and status are all non-empty.
        if (report == null) {
            return;
        }
        String srcType = report.getSrcType();
        String funNum = report.getFunNum();
        String status = report.getStatus();
        if (StringUtils.isNullOrEmpty(srcType) || StringUtils.isNullOrEmpty(funNum)
                || StringUtils.isNullOrEmpty(status)) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the parameters stay in the order srctype, id,
        // then the status-specific keys.
        LinkedHashMap<String, String> map = ListUtils.newLinkedHashMap();
        map.put("srctype", srcType);
        map.put("id", funNum);

        // Status "0" sends event 1017 with type=1; status "1" sends event 1059 with state=1 and
        // the product region; any other status sends nothing.
        switch (status) {
            case "0":
                map.put("type", "1");
                AnalyticsUtils.onEvent(AppContext.getContext(), 1017, AnalyticsUtils.toParamString(map));
                break;
            case "1":
                map.put("state", "1");
                map.put("product", CommonConfig.getInstance().getProductRegion());
                AnalyticsUtils.onEvent(AppContext.getContext(), 1059, AnalyticsUtils.toParamString(map));
                break;
            default:
                break;
        }
    }

    public static void reportCommentTags(CommentReportInfo report, List<CommentTagEntity> tags) {
        if (report == null) {
            return;
        }
        String srcType = report.getSrcType();
        String funNum = report.getFunNum();
        String status = report.getStatus();
        if (StringUtils.isNullOrEmpty(srcType) || StringUtils.isNullOrEmpty(funNum)
                || StringUtils.isNullOrEmpty(status)) {
            return;
        }
        LinkedHashMap<String, String> map = ListUtils.newLinkedHashMap();
        map.put("srctype", srcType);
        map.put("id", funNum);
        // Unlike reportCommentStatus, every non-empty status is sent, together with the joined
        // values of the checked tags.
        map.put("status", status);
        map.put("tags", joinCheckedTagValues(tags));
        AnalyticsUtils.onEvent(AppContext.getContext(), 1020, AnalyticsUtils.toParamString(map));
    }

    public static void reportCommentFeedback(CommentReportInfo report, List<CommentTagEntity> tags) {
        if (report == null) {
            return;
        }
        String srcType = report.getSrcType();
        String funNum = report.getFunNum();
        String status = report.getStatus();
        String content = report.getContent();
        if (StringUtils.isNullOrEmpty(srcType) || StringUtils.isNullOrEmpty(funNum)
                || StringUtils.isNullOrEmpty(status)) {
            return;
        }
        // Content is cut to its first 200 characters before encoding, so a 250-character text
        // loses its last 50; the encoded value can still be longer than 200.
        if (content.length() > 200) {
            content = content.substring(0, 200);
        }
        content = DeepLinkUtils.encode(content);
        LinkedHashMap<String, String> map = ListUtils.newLinkedHashMap();
        map.put("srctype", srcType);
        map.put("id", funNum);
        map.put("status", status);
        map.put("content", content);
        map.put("tags", joinCheckedTagValues(tags));
        // caller, type and from are taken as they are, with no emptiness checks.
        map.put("caller", report.getCaller());
        map.put("type", report.getType());
        map.put("from", report.getFrom());
        // Sent through reportEvent with level 0 and id "2020", rather than through onEvent with
        // the application context.
        AnalyticsUtils.reportEvent(0, "2020", map);
    }

    /**
     * Example: tags A checked, B unchecked and C checked give "A;C". A null or empty list, or one
     * with nothing checked, gives an empty string.
     */
    private static String joinCheckedTagValues(List<CommentTagEntity> tags) {
        String tagValues;
        if (ListUtils.isEmpty(tags)) {
            tagValues = "";
        } else {
            int length = tags.size();
            List<String> tagValueList = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                CommentTagEntity tag = tags.get(i);
                if (tag.isCheck()) {
                    tagValueList.add(tag.getTagValue());
                }
            }
            tagValues = TextUtils.join(";", tagValueList);
        }
        return tagValues;
    }
}
