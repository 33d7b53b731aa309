// Stand-in for the EMUI framework's HwShadowEngine: draws a soft shadow around a view's bounds
// (before the view's own content) while enabled.
package huawei.android.widget.effect.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class HwShadowEngine {
    private final View view;
    private final ShadowType type;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean enable;

    public HwShadowEngine(View view, ShadowType type) {
        this.view = view;
        this.type = type == null ? ShadowType.Small : type;
        paint.setColor(0xFFFFFFFF);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (view != null) {
            view.setWillNotDraw(!enable && view.willNotDraw());
            view.invalidate();
        }
    }

    public void renderShadow(Canvas canvas) {
        if (!enable || canvas == null || view == null) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float radius = type.radiusDp * density;
        paint.setShadowLayer(radius, 0, radius / 3f, 0x33000000);
        canvas.drawRoundRect(0, 0, view.getWidth(), view.getHeight(), 8 * density, 8 * density, paint);
    }

    /** Shadow sizes. */
    public enum ShadowType {
        Small(4),
        Medium(8),
        Large(16);

        private final float radiusDp;

        ShadowType(float radiusDp) {
            this.radiusDp = radiusDp;
        }
    }
}
