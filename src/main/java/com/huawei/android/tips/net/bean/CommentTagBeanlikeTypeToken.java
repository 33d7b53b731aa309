/*
 * Subclassed so the generic type List<CommentTagBean.TagBean> survives erasure when the like list
 * is read or written.
 */
package com.huawei.android.tips.net.bean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CommentTagBeanlikeTypeToken extends TypeToken<List<CommentTagBean.TagBean>> {
}
