// Stand-in for EMUI framework widget huawei.android.widget.HwTextView: a working view on android.widget.TextView.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.TextView;

public class HwTextView extends TextView {
    public HwTextView(Context context) {
        this(context, null);
    }

    public HwTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
