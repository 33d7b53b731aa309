// Stand-in for the Huawei UI kit's phone HwSearchView: AndroidX's SearchView whose inner views carry
// the UI kit's ids: the text field is searchSrcTextView, its frame searchBoxLayout, the whole bar
// search_constraint_layout. Its editor's keyboard action key is "done", an action that the app's editor
// listener handles.
package com.huawei.uikit.phone.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.SearchView;

import com.huawei.android.tips.R;

public class HwSearchView extends SearchView {
    public HwSearchView(Context context) {
        this(context, null);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.searchViewStyle);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        renameInner(androidx.appcompat.R.id.search_src_text, R.id.searchSrcTextView);
        renameInner(androidx.appcompat.R.id.search_plate, R.id.searchBoxLayout);
        renameInner(androidx.appcompat.R.id.search_bar, R.id.search_constraint_layout);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    private void renameInner(int from, int to) {
        View view = findViewById(from);
        if (view != null) {
            view.setId(to);
        }
    }
}
