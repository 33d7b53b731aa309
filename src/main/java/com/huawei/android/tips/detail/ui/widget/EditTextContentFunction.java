/*
 * Function singleton that maps an EditText to its current text, trimmed by StringUtils.trim.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.EditText;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.function.Function;

public final class EditTextContentFunction implements Function {
    public static final EditTextContentFunction INSTANCE = new EditTextContentFunction();

    private EditTextContentFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The Editable is converted to a String first, so the result is a snapshot that later
        // typing does not change.
        return StringUtils.trim(((EditText) obj).getText().toString());
    }
}
