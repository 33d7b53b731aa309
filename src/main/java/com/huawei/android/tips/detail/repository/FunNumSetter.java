/*
 * Consumer that writes one fixed function number into each comment tag it receives.
 * CommentTagFunNumMapper passes it to forEach.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.db.entity.CommentTagEntity;

import java.util.function.Consumer;

/**
 * 对评价标签设置功能编号
 *
 */
public final class FunNumSetter implements Consumer<CommentTagEntity> {
    private final String funNum;

    /**
     * 创建设置对象
     *
     * @param funNum 功能编号
     */
    public FunNumSetter(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public void accept(CommentTagEntity commentTagEntity) {
        // Overwrites any value the entity already holds.
        commentTagEntity.setFunNum(funNum);
    }
}
