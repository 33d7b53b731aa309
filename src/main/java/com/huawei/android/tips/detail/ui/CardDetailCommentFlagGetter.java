/*
 * Maps a detail fragment to its comment-visibility flag by reading the "isShowComment" parameter
 * from the fragment's params, with true as the second argument; the one shared INSTANCE holds no
 * state.
 */
package com.huawei.android.tips.detail.ui;

import java.util.function.Function;

/**
 * 从 CardDetailFragment 中获取评论显示标志位
 *
 */
public final class CardDetailCommentFlagGetter implements Function<CardDetailFragment, Boolean> {
    public static final CardDetailCommentFlagGetter INSTANCE = new CardDetailCommentFlagGetter();

    private CardDetailCommentFlagGetter() {}

    @Override
    public Boolean apply(CardDetailFragment cardDetailFragment) {
        return cardDetailFragment.getParams().getBooleanParam("isShowComment", true);
    }
}
