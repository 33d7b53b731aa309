// Stand-in for the EMUI framework's ResLoaderUtil: looks a resource up by name, first in the app,
// then in the platform ("android" package); 0 when neither has it.
package huawei.android.widget.loader;

import android.content.Context;
import android.content.res.Resources;

public final class ResLoaderUtil {
    private ResLoaderUtil() {
    }

    public static int getResId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            id = resources.getIdentifier(name, type, "android");
        }
        return id;
    }

    public static int getDimensionPixelSize(Context context, String name) {
        int id = getResId(context, name, "dimen");
        if (id == 0) {
            return 0;
        }
        try {
            return context.getResources().getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }
}
