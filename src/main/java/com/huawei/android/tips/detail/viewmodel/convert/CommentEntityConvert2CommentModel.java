/*
 * Splits a list of comment tag entities into like and dislike groups inside a CommentModel, as an
 * RxJava Function that can sit in a reactive chain. Each group is found by its own pass over the
 * input.
 */
package com.huawei.android.tips.detail.viewmodel.convert;

import io.reactivex.rxjava3.functions.Function;

import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.detail.db.entity.CommentTagEntity;
import com.huawei.android.tips.detail.model.CommentModel;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * convert CommentTagEntity to CommentModel
 */
public class CommentEntityConvert2CommentModel implements Function<List<CommentTagEntity>, CommentModel> {
    @Override
    public CommentModel apply(List<CommentTagEntity> entities) {
        CommentModel model = new CommentModel();
        // An empty or null list returns an empty model rather than failing.
        if (CollectionUtils.isEmpty(entities)) {
            return model;
        }

        // Null entries, tags of other types and tags with an empty value are dropped; the kept
        // entities stay as they are, in input order.
        List<CommentTagEntity> likeEntities = entities.stream().filter(Objects::nonNull)
                .filter(tag -> StringUtils.isEqual(tag.getTagType(), "like"))
                .filter(tag -> !StringUtils.isEmpty(tag.getTagValue()))
                .collect(Collectors.toList());
        List<CommentTagEntity> dislikeEntities = entities.stream().filter(Objects::nonNull)
                .filter(tag -> StringUtils.isEqual(tag.getTagType(), "dislike"))
                .filter(tag -> !StringUtils.isEmpty(tag.getTagValue()))
                .collect(Collectors.toList());
        model.setLikeTags(likeEntities);
        // The dislike group is stored as the model's unlike tags.
        model.setUnlikeTags(dislikeEntities);
        return model;
    }
}
