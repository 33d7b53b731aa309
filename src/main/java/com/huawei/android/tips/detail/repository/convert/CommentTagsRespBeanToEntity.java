/*
 * Turns a comment-tags response into a flat list of tag entities to be cached. The response's tag
 * value is a JSON string that is parsed into like and dislike groups. Each usable tag is copied by
 * bean2Entity, stamped with the current config and labelled with its group. A null source, an
 * empty string or a failed parse all yield an empty list rather than null.
 */
package com.huawei.android.tips.detail.repository.convert;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.functions.Function;

import com.google.gson.JsonParseException;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.CommentTagsRespBean;
import com.huawei.android.tips.common.data.bean.MultiTagsBean;
import com.huawei.android.tips.common.data.bean.SingleTagBean;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class CommentTagsRespBeanToEntity implements Function<CommentTagsRespBean, List<CommentTagEntity>> {
    /**
     * Copies the tag's id and value and stamps the entity with the language, EMUI, doc version and
     * product region read from the config at call time. The tag type is left unset, so each caller
     * in apply must set it.
     */
    @NonNull
    private CommentTagEntity bean2Entity(@NonNull SingleTagBean tagBean) {
        CommentTagEntity entity = new CommentTagEntity();
        entity.setTagId(tagBean.getId());
        entity.setTagValue(tagBean.getValue());
        entity.setLang(ConfigUtils.getConfig().getLanguage());
        entity.setEmui(ConfigUtils.getConfig().getCloudEmui());
        entity.setDocVersion(ConfigUtils.getConfig().getCloudDocVersion());
        entity.setProductRegion(ConfigUtils.getConfig().getProductRegion());

        return entity;
    }

    /**
     * Result list order is all like tags first, then all dislike tags, each in source order.
     */
    @NonNull
    @Override
    public List<CommentTagEntity> apply(CommentTagsRespBean source) {
        // A null source gives a new empty list, so callers never see null.
        if (Objects.isNull(source)) {
            return CollectionUtils.newList();
        }

        List<CommentTagEntity> entities = CollectionUtils.newList();
        if (StringUtils.isEmpty(source.getTagValue())) {
            return entities;
        }

        MultiTagsBean multiTags = null;
        // A malformed JSON string is only logged, by exception class name, and leaves multiTags
        // null, which the next check turns into an empty list.
        try {
            multiTags = JsonUtils.get().fromJson(source.getTagValue(), MultiTagsBean.class);
        } catch (JsonParseException e) {
            Logger.error("convert MultiTagsBean failed. {}", e.getClass().getSimpleName());
        }
        if (multiTags == null) {
            return entities;
        }

        List<SingleTagBean> likeTags = multiTags.getLike();
        List<SingleTagBean> dislikeTags = multiTags.getDislike();

        // The like and dislike lists are each skipped on their own when null. Tags with an empty
        // value are dropped, so like [a, ""] with dislike [b] yields two entities, a as like and b
        // as dislike.
        List<CommentTagEntity> tagEntityList = CollectionUtils.newList();
        Optional.ofNullable(likeTags).ifPresent(list -> list.forEach(singleTagBean -> {
            if (StringUtils.isEmpty(singleTagBean.getValue())) {
                return;
            }
            CommentTagEntity entity = bean2Entity(singleTagBean);
            entity.setTagType("like");
            tagEntityList.add(entity);
        }));
        Optional.ofNullable(dislikeTags).ifPresent(list -> list.forEach(singleTagBean -> {
            if (StringUtils.isEmpty(singleTagBean.getValue())) {
                return;
            }
            CommentTagEntity entity = bean2Entity(singleTagBean);
            entity.setTagType("dislike");
            tagEntityList.add(entity);
        }));

        return tagEntityList;
    }
}
