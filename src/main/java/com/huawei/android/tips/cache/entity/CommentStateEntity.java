/*
 * Mutable record that pairs a funNum and language with two flags, isPraise and isUnLike, plus a
 * nullable Long id, through constructors and plain accessors.
 */
package com.huawei.android.tips.cache.entity;

public class CommentStateEntity {
    /**
     * Boxed so it can stay null until set, as it does with the two-argument and no-argument
     * constructors.
     */
    private Long id;
    private String funNum;
    private boolean isPraise;
    private boolean isUnLike;
    private String lang;

    /**
     * Leaves id null and both flags false.
     */
    public CommentStateEntity(String funNum, String lang) {
        this.funNum = funNum;
        this.lang = lang;
    }

    public CommentStateEntity(Long id, String funNum, boolean isPraise, boolean isUnLike, String lang) {
        this.id = id;
        this.funNum = funNum;
        this.isPraise = isPraise;
        this.isUnLike = isUnLike;
        this.lang = lang;
    }

    public CommentStateEntity() {}

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFunNum() {
        return this.funNum;
    }

    public void setFunNum(String funNum) {
        this.funNum = funNum;
    }

    /**
     * Accessors keep the is prefix, so the names are getIsPraise and setIsPraise rather than
     * isPraise.
     */
    public boolean getIsPraise() {
        return this.isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean getIsUnLike() {
        return this.isUnLike;
    }

    public void setIsUnLike(boolean isUnLike) {
        this.isUnLike = isUnLike;
    }

    public String getLang() {
        return this.lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
