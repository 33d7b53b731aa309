/*
 * Fills a FrameLayout with an inflated icon-and-message layout and offers setters for the message
 * text and for switching the icon to a search drawable. All constructors chain to the
 * four-argument one, which inflates the layout and looks up both views.
 */
package com.huawei.android.tips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.android.tips.R;

public class EmptyPage extends FrameLayout {
    private ImageView iconView;
    private TextView contentView;

    public EmptyPage(Context context) {
        this(context, null);
    }

    public EmptyPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyPage(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EmptyPage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflated straight into this view; the two lookups below find their views only if those
        // ids are in that layout.
        LayoutInflater.from(context).inflate(R.layout.empty_page_layout, this, true);
        iconView = findViewById(R.id.hwemptypage_iv_icon);
        contentView = findViewById(R.id.hwemptypage_tv_content);
    }

    public final void setContent(CharSequence value) {
        // contentView is null if the inflated layout lacks the id, and the setter then does
        // nothing; setSearchIcon guards iconView the same way.
        if (contentView != null) {
            contentView.setText(value);
        }
    }

    public final void setSearchIcon() {
        if (iconView != null) {
            iconView.setImageResource(R.drawable.ic_search);
        }
    }
}
