// Stand-in for the EMUI framework's column grid (huawei.android.widget.columnsystem.HwColumnSystem):
// the same grid as the UI kit's HwColumnSystem.
package huawei.android.widget.columnsystem;

import android.content.Context;

public class HwColumnSystem extends com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem {
    public HwColumnSystem(Context context) {
        super(context);
    }

    public HwColumnSystem(Context context, String pattern) {
        super(context, pattern);
    }
}
