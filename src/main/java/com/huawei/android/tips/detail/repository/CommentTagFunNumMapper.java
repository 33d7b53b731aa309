/*
 * RxJava mapping step that stamps one function number onto every tag in a list. It passes the same
 * list instance on, changed in place.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.entity.CommentTagEntity;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * 对评价标签的功能编号复制
 *
 */
public final class CommentTagFunNumMapper implements Function<List<CommentTagEntity>, List<CommentTagEntity>> {
    private final String funNum;

    /**
     * 创建功能编号适配
     *
     * @param funNum 功能编号
     */
    public CommentTagFunNumMapper(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public List<CommentTagEntity> apply(List<CommentTagEntity> commentTagEntities) {
        // Each element gets the same value through FunNumSetter, and an empty list passes through
        // unchanged.
        commentTagEntities.forEach(new FunNumSetter(funNum));
        return commentTagEntities;
    }
}
