// Stand-in for EMUI framework widget huawei.android.widget.ListView: a working view on android.widget.ListView.
package huawei.android.widget;

import android.content.Context;
import android.util.AttributeSet;


public class ListView extends android.widget.ListView {
    public ListView(Context context) {
        this(context, null);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
