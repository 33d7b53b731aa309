/*
 * Stateless singleton consumer that clears the check flag on a comment tag entity, so passing
 * INSTANCE to forEach over tags unchecks each one.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.detail.db.entity.CommentTagEntity;

import java.util.function.Consumer;

/**
 * 标签取消勾选动作
 *
 */
public final class CommentTagUncheckAction implements Consumer<CommentTagEntity> {
    public static final CommentTagUncheckAction INSTANCE = new CommentTagUncheckAction();

    private CommentTagUncheckAction() {
    }

    @Override
    public void accept(CommentTagEntity entity) {
        entity.setCheck(false);
    }
}
