/*
 * Maps a detail fragment to a comment-state query by calling buildCommentStateQuery on the
 * fragment's params, which does all the assembly; the shared INSTANCE holds no state.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.model.CommentStateQueryInfo;

import java.util.function.Function;

/**
 * 从 CardDetailFragment 中获取评论状态查询信息
 *
 */
public final class CardDetailCommentStateGetter implements Function<CardDetailFragment, CommentStateQueryInfo> {
    public static final CardDetailCommentStateGetter INSTANCE = new CardDetailCommentStateGetter();

    private CardDetailCommentStateGetter() {}

    @Override
    public CommentStateQueryInfo apply(CardDetailFragment cardDetailFragment) {
        return cardDetailFragment.getParams().buildCommentStateQuery();
    }
}
