/*
 * Tests only the share text captured at construction and ignores the toolbar passed in; it returns
 * true when StringUtils reports that text as non-empty.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;

import java.util.function.Predicate;

/**
 * 断言字符串不为空
 *
 */
public final class StringNotEmptyPredicate implements Predicate<MenuToolbar> {
    public final String text;

    @Override
    public boolean test(MenuToolbar toolbar) {
        return !StringUtils.isEmpty(text);
    }

    public StringNotEmptyPredicate(String shareText) {
        text = shareText;
    }
}
