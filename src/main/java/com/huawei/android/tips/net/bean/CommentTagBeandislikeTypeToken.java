/*
 * Subclassed so the generic type List<CommentTagBean.TagBean> survives erasure when the dislike
 * list is read or written.
 */
package com.huawei.android.tips.net.bean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CommentTagBeandislikeTypeToken extends TypeToken<List<CommentTagBean.TagBean>> {
}
